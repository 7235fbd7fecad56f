package com.aldatix.managers

/** The text of key in the chosen language. */
fun translate(key: String?): String = TranslationManager.translate(key)
