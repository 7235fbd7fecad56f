/*
 * Header row that inflates its own layout and exposes a title, a subtitle and an action button for
 * screens to fill in and wire up. It has no behaviour of its own.
 */
package com.aldatix.shared.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.aldatix.customer.MAESTRAL.R

class HeaderInfoActionLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // This must stay above the findViewById properties, because Kotlin runs initializers in
        // declaration order.
        inflate(context, R.layout.layout_header_info_action, this)
    }

    val titleTextView: AppCompatTextView = findViewById(R.id.titleTextView)
    val subtitleTextView: AppCompatTextView = findViewById(R.id.subtitleTextView)
    val actionButton: AppCompatImageButton = findViewById(R.id.actionButton)

}
