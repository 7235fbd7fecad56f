package com.aldatix.libraries.core.barcode.camera.processing

import android.graphics.Bitmap
import android.graphics.RectF
import com.aldatix.libraries.core.barcode.camera.common.FrameMetadata
import com.aldatix.libraries.core.barcode.camera.common.GraphicOverlay
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

/**
 * Decodes camera frames with the ML Kit scanner and reports, per frame, the barcodes that lie in
 * the scan area (all of them while no area is set).
 */
class BarcodeScanningProcessor(private val scanner: BarcodeScanner) {

    interface ScanListener {
        fun onScanFailure(e: Exception)
        fun onScanSuccess(bitmap: Bitmap?, barcodeList: List<Barcode>, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay)
    }

    private var listener: ScanListener? = null

    /**
     * The scan area as fractions of the preview's width and height.
     */
    private var scanArea: RectF? = null

    fun setScanListener(listener: ScanListener) {
        this.listener = listener
    }

    fun setScanArea(x: Float, y: Float, width: Int, height: Int, previewWidth: Int, previewHeight: Int) {
        scanArea = if (previewWidth > 0 && previewHeight > 0)
            RectF(x / previewWidth, y / previewHeight, (x + width) / previewWidth, (y + height) / previewHeight)
        else null
    }

    fun process(data: ByteArray, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay, done: () -> Unit) {
        val image = InputImage.fromByteArray(data, frameMetadata.width, frameMetadata.height,
            frameMetadata.rotation, InputImage.IMAGE_FORMAT_NV21)
        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                listener?.onScanSuccess(null, barcodes.filter { isInScanArea(it, frameMetadata) }, frameMetadata, graphicOverlay)
            }
            .addOnFailureListener { e -> listener?.onScanFailure(e) }
            .addOnCompleteListener { done() }
    }

    /**
     * Bounding boxes are in the upright frame, whose sides swap when it is turned a quarter.
     */
    private fun isInScanArea(barcode: Barcode, frameMetadata: FrameMetadata): Boolean {
        val area = scanArea ?: return true
        val box = barcode.boundingBox ?: return true
        val turned = frameMetadata.rotation % 180 != 0
        val width = if (turned) frameMetadata.height else frameMetadata.width
        val height = if (turned) frameMetadata.width else frameMetadata.height
        return area.contains(box.exactCenterX() / width, box.exactCenterY() / height)
    }

    fun stop() {
        scanner.close()
    }
}
