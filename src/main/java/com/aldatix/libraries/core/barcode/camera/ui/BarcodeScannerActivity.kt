/*
 * Runs a full-screen camera preview with ML Kit barcode scanning and returns the first accepted
 * barcode to the caller. onCreate restores or resets the saved torch state, looks up the views and
 * checks the camera permission, either directly or through onRequestPermissionsResult, before
 * startScanning. startScanning wires a CameraSource to a BarcodeScanningProcessor. Once the camera
 * starts, the scan area is set from the tint view's frame and the flash button is set up. A scan
 * result finishes with RESULT_OK and a "barcode" extra, and a processing failure finishes with
 * RESULT_CANCELED and an "exception" extra. onResume and onPause restart and stop the preview, and
 * onDestroy releases the camera and the beep player.
 */
package com.aldatix.libraries.core.barcode.camera.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import com.aldatix.libraries.core.barcode.camera.common.CameraSource
import com.aldatix.libraries.core.barcode.camera.common.CameraSourceDelegate
import com.aldatix.libraries.core.barcode.camera.common.CameraSourcePreview
import com.aldatix.libraries.core.barcode.camera.common.FrameMetadata
import com.aldatix.libraries.core.barcode.camera.common.GraphicOverlay
import com.aldatix.libraries.core.barcode.camera.common.OverlayTintView
import com.aldatix.libraries.core.permissions.PermissionsHelper
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.aldatix.libraries.core.barcode.camera.processing.BarcodeScanningProcessor
import preferences.AppPreferences
import com.aldatix.customer.MAESTRAL.R.drawable as FlashIcons
import com.aldatix.customer.MAESTRAL.R.layout as Layouts
import com.aldatix.customer.MAESTRAL.R.id as ViewIds
import com.google.mlkit.vision.barcode.BarcodeScanning
import java.io.IOException

/**
 * Implementing CameraSourcePreview.Callbacks lets the preview report errors through onError.
 */
class BarcodeScannerActivity : AppCompatActivity(), CameraSourcePreview.Callbacks {

    private val tag = "BarcodeScannerActivity"

    private var graphicOverlay: GraphicOverlay? = null
    private var previewView: CameraSourcePreview? = null
    private var flashButton: AppCompatImageView? = null
    private var tintView: OverlayTintView? = null

    private var frameProcessor: BarcodeScanningProcessor? = null
    private var cameraSource: CameraSource? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Cleared after the first accepted barcode, so frames that arrive before finish() takes effect
     * can't set a second result or beep again.
     */
    private var scanEnabled: Boolean = true

    /**
     * The wanted torch state, saved under _kBarcodeScannerFlashStatus so that a later launch with
     * keepLatestFlashStatus can restore it.
     */
    private var flashOn = false

    override fun onCreate(savedInstanceState: Bundle?) {

        // The window flags are set before super.onCreate and setContentView; without a window the
        // scanner still runs, only not full screen.
        if (this.window != null) {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            Log.e(tag, "Barcode scanner could not go into fullscreen mode!")
        }
        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(Layouts.activity_barcode_scanner)

        // Only callers that pass keepLatestFlashStatus reuse the saved torch state. Otherwise the
        // saved state is reset to false, so flashOn stays off and the next opt-in launch also
        // starts dark.
        if (this.intent.getBooleanExtra("keepLatestFlashStatus", false)) {
            flashOn = AppPreferences.getInstance()?.getBoolean("_kBarcodeScannerFlashStatus", false) ?: false

        } else {
            AppPreferences.getInstance()?.putBoolean("_kBarcodeScannerFlashStatus", false)
        }

        graphicOverlay = findViewById(ViewIds.graphicOverlay)
        previewView = findViewById(ViewIds.cameraPreview)
        // Registers this activity so that preview failures reach onError.
        previewView!!.setCallbacks(this)
        flashButton = findViewById(ViewIds.flashButton)
        tintView = findViewById(ViewIds.overlayTintView)

        // This single player is reused by playBeep and released in onDestroy.
        mediaPlayer = MediaPlayer()

        // If the permission is missing, scanning starts later from onRequestPermissionsResult.
        checkCameraPermission()
    }

    /**
     * Check the permission to use the camera before using it in our app
     */
    private fun checkCameraPermission() {

        if (PermissionsHelper.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            startScanning()
        } else {
            PermissionsHelper.askPermissionsFor(this, Manifest.permission.CAMERA)
        }
    }

    /**
     * Set up the flash button once the camera has started
     */
    private fun setupFlashButton() {

        // If the flash is not available, don't show the flash button
        if (cameraSource!!.flashMode == null) {

            flashButton!!.visibility = View.GONE
        }

        // Each tap flips and saves the state, then updateFlashIcon applies it to both the icon and
        // the camera.
        flashButton!!.setOnClickListener {

            flashOn = !flashOn
            AppPreferences.getInstance()?.putBoolean("_kBarcodeScannerFlashStatus", flashOn)

            updateFlashIcon()
        }

        // Applies the starting state, so a restored true turns the torch on as soon as the camera
        // has started.
        updateFlashIcon()
    }

    /**
     * Update the flash icon based on the current state
     */
    private fun updateFlashIcon() {

        flashButton!!.setImageResource(if (flashOn) FlashIcons.ic_flash_on else FlashIcons.ic_flash_off)

        // Torch mode keeps the LED lit continuously instead of firing only when a picture is
        // taken.
        val flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF

        cameraSource!!.setFlashMode(flashMode)
    }

    /**
     * Start the camera to scan the barcodes
     */
    @SuppressLint("InlinedApi")
    private fun startScanning() {
        val barcodeOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        val barcodeScanner = BarcodeScanning.getClient(barcodeOptions)

        // The camera source needs the overlay; both are later handed to previewView.start.
        cameraSource = if (graphicOverlay != null) {
            CameraSource(this, graphicOverlay!!)
        } else {
            null
        }

        val listener = object : CameraSourceDelegate {
            // Called by the camera source once the camera is running. The frame's x, y, width and
            // height, taken relative to its parent, are passed together with the preview's width
            // and height.
            override fun onCameraStarted() {
                frameProcessor!!.setScanArea(
                    tintView!!.frame.x,
                    tintView!!.frame.y,
                    tintView!!.frame.width,
                    tintView!!.frame.height,
                    previewView!!.width,
                    previewView!!.height
                )
                // setupFlashButton reads cameraSource.flashMode, so it runs only after the camera
                // has started.
                setupFlashButton()
            }
        }

        with(cameraSource!!) {

            setDelegate(listener)
            setFacing(CameraSource.defaultFacing())

            // The processor is attached here, before startCameraPreview opens the preview, so
            // frames go straight to the scan listener.
            frameProcessor = BarcodeScanningProcessor(barcodeScanner)
            frameProcessor!!.setScanListener(createFrameListener())
            setMachineLearningFrameProcessor(frameProcessor!!)
        }

        // Start the preview
        startCameraPreview()
    }

    /**
     * Builds the callbacks that turn processing results into the activity's result.
     */
    private fun createFrameListener(): BarcodeScanningProcessor.ScanListener {
        return object : BarcodeScanningProcessor.ScanListener {

            /**
             * The exception travels back in the result intent under "exception".
             */
            override fun onScanFailure(e: Exception) {

                val i = Intent()
                i.putExtra("exception", e)
                setResult(RESULT_CANCELED, i)
                finish()
            }

            override fun onScanSuccess(
                bitmap: Bitmap?,
                barcodeList: List<Barcode>,
                frameMetadata: FrameMetadata,
                graphicOverlay: GraphicOverlay
            ) {
                // An empty list skips straight to setRunning below without a result.
                if (barcodeList.isNotEmpty()) {

                    // Only the first accepted frame gives a result, using the raw value of its
                    // first barcode. For example, the 12-character value 123456789012 becomes
                    // 0123456789012, while values of any other length are kept as they are.
                    if (scanEnabled) {
                        // We are interested only in the first barcode on the list
                        val code = barcodeList[0]
                            .rawValue!!
                            .let {

                                // Pad 12-digit codes with a leading zero
                                if (it.length == 12) {
                                    "0$it"
                                } else {
                                    it
                                }
                            }

                        // Cleared before the beep and finish so that later frames hit the guard
                        // above.
                        scanEnabled = false
                        playBeep()

                        val i = Intent()
                        i.putExtra("barcode", code)
                        setResult(RESULT_OK, i)
                        finish()
                    }

                }

                // Reached for every successful frame result, whether or not a barcode was found or
                // accepted.
                cameraSource!!.setRunning(false)
            }
        }
    }

    /**
     * Start the camera preview on the view
     */
    private fun startCameraPreview() {

        // Without the preview view nothing can be shown, so the scanner closes with a toast and
        // sets no result.
        if (previewView == null) {

            Toast.makeText(this, "Camera surface could not be created.", Toast.LENGTH_LONG)
                .show()

            this.finish()
            return
        }

        // Local copies allow smart casts on these mutable fields.
        val cameraSource = cameraSource
        val graphicOverlay = graphicOverlay
        if (cameraSource != null && graphicOverlay != null) {
            try {
                previewView!!.start(cameraSource, graphicOverlay)
            } catch (e: IOException) {
                if (this.cameraSource != null) {
                    if (this.cameraSource!!.flashMode != null) {
                        this.cameraSource!!.setFlashMode("off")
                    }
                }

                this.cameraSource!!.release()
                this.cameraSource = null
            }

        }


    }

    /**
     * Android callback method once the user accept or reject the permissions
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning()
        } else {
            // Without the permission, offer to ask again or leave the scanner.
            AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("To scan barcode with camera, permission is needed.")
                .setPositiveButton("Ok") { _, _ ->

                    checkCameraPermission()
                }
                .setNegativeButton("Cancel") { _, _ ->

                    finish()
                }
                .show()
        }
    }

    /**
     * Show the error in a dialog; confirming it cancels the scan
     */
    override fun onError(ex: Throwable?) {
        // Closing the dialog with Ok finishes the activity with RESULT_CANCELED and no extras.
        val builder = AlertDialog.Builder(this)
        builder
            .setMessage(ex!!.localizedMessage)
            .setPositiveButton("Ok") { _, _ ->

                setResult(RESULT_CANCELED)
                finish()
            }
            .show()
    }

    /**
     * Android callback method to start the preview when it was disabled by stop()
     */
    override fun onResume() {
        super.onResume()

        // On a first launch with the permission already granted, this runs after startScanning has
        // already started the preview, so the start is asked for twice.
        if (previewView !== null) {
            startCameraPreview()
        }
    }

    /**
     * Android callback method when the application is suspended by the OS
     */
    override fun onPause() {
        super.onPause()

        if (previewView !== null) {
            // The preview is only stopped here; the camera itself is released in onDestroy.
            previewView!!.stop()
        }
    }

    /**
     * Android callback method to release the camera once this view is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()

        if (cameraSource != null) {
            cameraSource!!.release()
        }

        // Nulling the player after release keeps the safe call here from releasing it twice.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Plays beep.mp3 from the assets once. It is called just before the result is set.
     */
    fun playBeep() {

        try {

            // Restart the player if a beep is still playing
            if (mediaPlayer!!.isPlaying) {

                // setDataSource needs an idle player, so a beep still playing is stopped and the
                // player is replaced by a new instance.
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = MediaPlayer()
            }

            val descriptor = assets.openFd("beep.mp3")
            mediaPlayer!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset,
                descriptor.length
            )
            // The descriptor can be closed once setDataSource has returned, because the player has
            // taken its own reference.
            descriptor.close()

            // prepare() is synchronous, so start() can follow at once.
            mediaPlayer!!.prepare()
            mediaPlayer!!.setVolume(1f, 1f)
            mediaPlayer!!.isLooping = false

            // Play
            mediaPlayer!!.start()
        } catch (e: Exception) {
            // Any playback failure is only logged, so a missing or unplayable sound never stops
            // the scan result from being returned.
            e.printStackTrace()
        }
    }
}
