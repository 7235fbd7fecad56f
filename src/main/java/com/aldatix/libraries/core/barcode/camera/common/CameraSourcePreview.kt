/*
 * Places a SurfaceView as the first child and starts the given CameraSource on its holder once a
 * start request is pending and the surface exists, whichever of start() and surfaceCreated comes
 * last. A start() call can throw IOException straight to its caller, while a failure during
 * surfaceCreated goes to the Callbacks.
 */
package com.aldatix.libraries.core.barcode.camera.common

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException

/**
 * Holds the surface the camera preview is drawn on; its other children (the graphic overlay) are
 * laid over it at full size. The camera starts once both start() was called and the surface exists.
 */
class CameraSourcePreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs), SurfaceHolder.Callback {

    interface Callbacks {
        fun onError(ex: Throwable?)
    }

    private val surfaceView = SurfaceView(context)
    private var callbacks: Callbacks? = null
    private var cameraSource: CameraSource? = null
    /**
     * Cleared just before the camera starts, so a surface created again later does not reopen it
     * without a fresh start().
     */
    private var startRequested = false
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(this)
        addView(surfaceView, 0)
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, graphicOverlay: GraphicOverlay) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        startRequested = false
        // Clearing the request first keeps a surface created after stop() from starting the
        // camera.
        cameraSource?.stop()
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        val source = cameraSource ?: return
        if (startRequested && surfaceAvailable) {
            startRequested = false
            source.start(surfaceView.holder)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceAvailable = true
        try {
            startIfReady()
        } catch (e: Exception) {
            callbacks?.onError(e)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Only the flag changes; the camera is not stopped here, and stop() must be called for
        // that.
        surfaceAvailable = false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Every child, the surface included, gets the whole area in local coordinates, so the
        // overlay and the preview line up.
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, right - left, bottom - top)
    }
}
