package com.aldatix.libraries.core.barcode.camera.common

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view laid over the camera preview; frames and scan results are reported together with it.
 */
class GraphicOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
