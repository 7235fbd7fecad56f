/*
 * A ConstraintLayout that inflates the tint overlay layout into itself and exposes its inner frame
 * view, whose position and size the scanner activity reads to set the scan area.
 */
package com.aldatix.libraries.core.barcode.camera.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.aldatix.customer.MAESTRAL.R.layout as Layouts
import com.aldatix.customer.MAESTRAL.R.id as ViewIds

class OverlayTintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This runs before the lookups below because Kotlin runs init blocks and property initializers
     * in declaration order; otherwise each findViewById would search an empty layout.
     */
    init {
        View.inflate(context, Layouts.view_overlay_tint, this)
    }

    private val overlayTop: View = findViewById(ViewIds.overlayTop)
    private val overlayBottom: View = findViewById(ViewIds.overlayBottom)
    private val overlayStart: View = findViewById(ViewIds.overlayStart)
    private val overlayEnd: View = findViewById(ViewIds.overlayEnd)
    private val frameView: View = findViewById(ViewIds.frame)

    val frame: View get() = frameView
}
