/*
 * Sends text changes from many EditTexts to one shared callback. Each registered field gets its
 * own watcher, which forwards afterTextChanged together with that field. The map keeps each
 * field's watcher so it can be detached later. The callback is read on every change, so it may be
 * set or swapped after registering, and while it is null changes are ignored.
 */
package com.aldatix.shared.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MultiTextWatcher {
    interface TextEditedCallback {
        fun onEditTextChanged(editText: EditText, editable: Editable)
    }

    private val editTextWatchers = HashMap<EditText, TextWatcher>()
    var callback: TextEditedCallback? = null

    fun registerEditText(editText: EditText) {
        val textWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the final text is forwarded; the other two hooks do nothing.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    callback?.onEditTextChanged(editText, s)
                }
            }

        }
        editText.addTextChangedListener(textWatcher)
        // Keyed by the field instance, so fields sharing a view id keep separate entries.
        editTextWatchers.put(editText, textWatcher)?.let {
            editText.removeTextChangedListener(it)
        }
    }

    /**
     * Fields stay referenced by the map until unregistered. Unregistering a field that was never
     * registered does nothing.
     */
    fun unregisterEditText(editText: EditText) {
        val textWatcher = editTextWatchers.remove(editText)
        if (textWatcher != null) {
            // The map entry is dropped together with the listener.
            editText.removeTextChangedListener(textWatcher)
        }
    }
}
