package com.aldatix.libraries.core.barcode.camera.common

/**
 * Told by CameraSource once the camera is open and its preview runs.
 */
interface CameraSourceDelegate {
    fun onCameraStarted()
}
