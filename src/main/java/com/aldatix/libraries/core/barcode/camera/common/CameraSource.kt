package com.aldatix.libraries.core.barcode.camera.common

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import com.aldatix.libraries.core.barcode.camera.processing.BarcodeScanningProcessor
import java.io.IOException
import kotlin.math.abs

/**
 * Opens the camera of the chosen facing, shows its preview on a surface and hands the NV21
 * preview frames to the frame processor, one at a time: while a frame is being processed
 * (running is true) later frames go back to the camera unprocessed.
 */
@Suppress("DEPRECATION")
class CameraSource(private val activity: Activity, private val graphicOverlay: GraphicOverlay) {

    private var camera: Camera? = null
    private var facing = defaultFacing()
    private var delegate: CameraSourceDelegate? = null
    private var processor: BarcodeScanningProcessor? = null
    private var frameMetadata: FrameMetadata? = null

    @Volatile
    private var running = false

    /**
     * The camera's flash mode, or null when the camera is not open or has no flash.
     */
    val flashMode: String?
        get() = camera?.parameters?.flashMode

    fun setFlashMode(mode: String) {
        val camera = camera ?: return
        val parameters = camera.parameters
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            camera.parameters = parameters
        }
    }

    fun setDelegate(delegate: CameraSourceDelegate) {
        this.delegate = delegate
    }

    fun setFacing(facing: Int) {
        this.facing = facing
    }

    fun setMachineLearningFrameProcessor(processor: BarcodeScanningProcessor) {
        this.processor = processor
    }

    /**
     * The processor's listener clears this once it is done with a frame, so the next one is taken.
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * Does nothing while the camera is already open.
     */
    @Throws(IOException::class)
    fun start(holder: SurfaceHolder) {
        if (camera != null) return
        val count = Camera.getNumberOfCameras()
        if (count == 0) throw IOException("No camera on this device")
        val info = Camera.CameraInfo()
        val id = (0 until count).firstOrNull { Camera.getCameraInfo(it, info); info.facing == facing } ?: 0
        Camera.getCameraInfo(id, info)
        val camera = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            throw IOException("Camera could not be opened", e)
        } ?: throw IOException("Camera could not be opened")

        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // The frames need this clockwise turn to be upright; the preview is turned to match.
        val rotation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            (info.orientation + degrees) % 360 else (info.orientation - degrees + 360) % 360
        camera.setDisplayOrientation(if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - rotation) % 360 else rotation)

        val parameters = camera.parameters
        // The supported size nearest to 1280x720 keeps frames sharp enough and quick to decode.
        parameters.supportedPreviewSizes?.minByOrNull { abs(it.width - 1280) + abs(it.height - 720) }
            ?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        camera.parameters = parameters

        val size = camera.parameters.previewSize
        frameMetadata = FrameMetadata(size.width, size.height, rotation, info.facing)
        val bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
        repeat(2) { camera.addCallbackBuffer(ByteArray(bufferSize)) }
        camera.setPreviewCallbackWithBuffer { data, cam -> onFrame(data, cam) }
        try {
            camera.setPreviewDisplay(holder)
        } catch (e: IOException) {
            camera.release()
            throw e
        }
        camera.startPreview()
        this.camera = camera
        running = false
        delegate?.onCameraStarted()
    }

    private fun onFrame(data: ByteArray?, cam: Camera) {
        val processor = processor
        val metadata = frameMetadata
        if (data == null) return
        if (running || processor == null || metadata == null) {
            cam.addCallbackBuffer(data)
            return
        }
        running = true
        // The buffer goes back to the camera only once the processor is done reading it.
        processor.process(data, metadata, graphicOverlay) {
            if (camera === cam) cam.addCallbackBuffer(data)
        }
    }

    fun stop() {
        val camera = camera ?: return
        this.camera = null
        camera.setPreviewCallbackWithBuffer(null)
        camera.stopPreview()
        camera.release()
    }

    fun release() {
        stop()
        processor?.stop()
    }

    companion object {
        @JvmStatic
        fun defaultFacing(): Int = Camera.CameraInfo.CAMERA_FACING_BACK
    }
}
