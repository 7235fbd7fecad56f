/*
 * Scans barcodes through ML Kit on a camera preview inside a fragment. onViewCreated finds the
 * views, then calls startScanning at once if camera permission is already granted, and otherwise
 * asks for it. startScanning builds the frame processor and CameraSource, and startCameraPreview
 * attaches them to the preview from onResume or after the permission is granted. Once the camera
 * is running, the scan area is set from the tint view's frame and the flash button is set up.
 * Results and errors go to the ResultListener given through setListener, and the flash state is
 * kept in AppPreferences under "_kBarcodeScannerFlashStatus".
 */
package app.barcode

import android.Manifest
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.libraries.core.barcode.camera.common.CameraSource
import com.aldatix.libraries.core.barcode.camera.common.CameraSourceDelegate
import com.aldatix.libraries.core.barcode.camera.common.CameraSourcePreview
import com.aldatix.libraries.core.barcode.camera.common.FrameMetadata
import com.aldatix.libraries.core.barcode.camera.common.GraphicOverlay
import com.aldatix.libraries.core.barcode.camera.common.OverlayTintView
import com.aldatix.libraries.core.barcode.camera.processing.BarcodeScanningProcessor
import com.aldatix.libraries.core.permissions.PermissionsHelper
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import preferences.AppPreferences
import java.io.IOException

/**
 * The camera scanner of BarcodeScannerActivity as a fragment: it reports the first barcode it reads
 * (a 12-digit code with a leading zero) to its listener and then stops reading.
 */
class BarcodeScannerFragment : Fragment(), CameraSourcePreview.Callbacks {

    /**
     * Every onScanFailed call carries the fragment's isQrCode argument together with a readable
     * message.
     */
    interface ResultListener {
        fun onBarcodeDetected(barcode: String)
        fun onScanFailed(isQrCode: Boolean, error: String)
    }

    companion object FACTORY {
        private const val kKeepLatestFlashStatus = "keepLatestFlashStatus"
        private const val kIsQrCode = "isQrCode"

        /**
         * Both flags travel in the fragment's arguments, so they are still present when the
         * fragment is recreated.
         */
        fun newInstance(keepLatestFlashStatus: Boolean, isQrCode: Boolean): BarcodeScannerFragment {
            return BarcodeScannerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(kKeepLatestFlashStatus, keepLatestFlashStatus)
                    putBoolean(kIsQrCode, isQrCode)
                }
            }
        }
    }

    /**
     * Every report goes through a safe call, so nothing is delivered while no listener is set.
     */
    private var listener: ResultListener? = null
    private var graphicOverlay: GraphicOverlay? = null
    private var previewView: CameraSourcePreview? = null
    private var flashButton: AppCompatImageView? = null
    private var tintView: OverlayTintView? = null
    private var cameraSource: CameraSource? = null
    private var frameProcessor: BarcodeScanningProcessor? = null
    /**
     * This is set to false after the first reported barcode and is never set back in this class,
     * so each instance reports at most one barcode.
     */
    private var scanEnabled = true
    /**
     * Starts off, unless onViewCreated loads the stored status. Each tap on the flash button flips
     * it.
     */
    private var flashOn = false

    /**
     * Falls back to false when there are no arguments, which selects all barcode formats.
     */
    private val isQrCode: Boolean get() = arguments?.getBoolean(kIsQrCode) ?: false

    /**
     * The launcher is registered while the fragment is being constructed, which AndroidX requires.
     * On grant both steps run here, because startCameraPreview does nothing while cameraSource is
     * still null.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            startScanning()
            startCameraPreview()
        } else {
            listener?.onScanFailed(isQrCode, "To scan barcode with camera, permission is needed.")
        }
    }

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_barcode_scanner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the last status is not kept, the stored value is reset to false. A later scanner
        // that does keep the status then starts with the flash off.
        if (arguments?.getBoolean(kKeepLatestFlashStatus) == true) {
            flashOn = AppPreferences.getInstance()?.getBoolean("_kBarcodeScannerFlashStatus", false) ?: false
        } else {
            AppPreferences.getInstance()?.putBoolean("_kBarcodeScannerFlashStatus", false)
        }
        graphicOverlay = view.findViewById(R.id.graphicOverlay)
        previewView = view.findViewById(R.id.cameraPreview)
        // The layout must contain cameraPreview, or this throws. Registering this fragment routes
        // preview errors to onError.
        previewView!!.setCallbacks(this)
        flashButton = view.findViewById(R.id.flashButton)
        tintView = view.findViewById(R.id.overlayTintView)

        if (PermissionsHelper.isPermissionGranted(requireContext(), Manifest.permission.CAMERA)) {
            // Only the source is built here. onResume runs after onViewCreated and starts the
            // preview.
            startScanning()
        } else {
            permissionRequest.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startScanning() {
        val formats = if (isQrCode) Barcode.FORMAT_QR_CODE else Barcode.FORMAT_ALL_FORMATS
        val processor = BarcodeScanningProcessor(BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(formats).build()))
        // graphicOverlay is set in onViewCreated, so this step needs the view to exist.
        val source = CameraSource(requireActivity(), graphicOverlay!!)
        processor.setScanListener(object : BarcodeScanningProcessor.ScanListener {
            override fun onScanFailure(e: Exception) {
                listener?.onScanFailed(isQrCode, e.localizedMessage ?: e.toString())
            }

            override fun onScanSuccess(bitmap: Bitmap?, barcodeList: List<Barcode>, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
                // Only the first barcode in a frame is used, and it must have a raw value.
                val rawValue = barcodeList.firstOrNull()?.rawValue
                if (rawValue != null && scanEnabled) {
                    // Cleared first, so frames already in flight report nothing more.
                    scanEnabled = false
                    // A 12-character value gets a leading zero: "123456789012" becomes
                    // "0123456789012". Values of any other length pass through unchanged.
                    listener?.onBarcodeDetected(if (rawValue.length == 12) "0$rawValue" else rawValue)
                }
                source.setRunning(false)
            }
        })
        source.setDelegate(object : CameraSourceDelegate {
            override fun onCameraStarted() {
                val tint = tintView
                val preview = previewView
                if (tint != null && preview != null) {
                    // The scan area is given in preview coordinates, together with the preview's
                    // size. It is skipped if either view is already gone.
                    processor.setScanArea(tint.frame.x, tint.frame.y, tint.frame.width, tint.frame.height, preview.width, preview.height)
                }
                setupFlashButton(source)
            }
        })
        source.setFacing(CameraSource.defaultFacing())
        source.setMachineLearningFrameProcessor(processor)
        frameProcessor = processor
        cameraSource = source
    }

    private fun setupFlashButton(source: CameraSource) {
        val button = flashButton ?: return
        // The button is hidden when the source reports no flash mode.
        button.visibility = if (source.flashMode == null) View.GONE else View.VISIBLE
        button.setOnClickListener {
            flashOn = !flashOn
            // The new state is saved on every tap, so a scanner that keeps the status reopens with
            // it.
            AppPreferences.getInstance()?.putBoolean("_kBarcodeScannerFlashStatus", flashOn)
            updateFlash(source)
        }
        // Applies the current flashOn at camera start, which restores a loaded status straight
        // away.
        updateFlash(source)
    }

    private fun updateFlash(source: CameraSource) {
        flashButton?.setImageResource(if (flashOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        // TORCH keeps the light on all the time rather than firing once per picture.
        source.setFlashMode(if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF)
    }

    private fun startCameraPreview() {
        // Returns early before permission is granted, after a failed start, or after
        // onDestroyView, because cameraSource is null in each of those cases.
        val source = cameraSource ?: return
        val overlay = graphicOverlay ?: return
        try {
            previewView?.start(source, overlay)
        } catch (e: IOException) {
            // The failed source is released and dropped, so later onResume calls skip starting it
            // again.
            source.release()
            cameraSource = null
            listener?.onScanFailed(isQrCode, e.localizedMessage ?: e.toString())
        }
    }

    override fun onError(ex: Throwable?) {
        // The message is an empty string when the error is null or has no message.
        listener?.onScanFailed(isQrCode, ex?.localizedMessage ?: "")
    }

    override fun onResume() {
        super.onResume()
        startCameraPreview()
    }

    override fun onPause() {
        super.onPause()
        // Only the preview stops here, and the source is kept so that onResume can start it again.
        previewView?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing and nulling the source here makes any later startCameraPreview call return
        // early.
        cameraSource?.release()
        cameraSource = null
    }
}
