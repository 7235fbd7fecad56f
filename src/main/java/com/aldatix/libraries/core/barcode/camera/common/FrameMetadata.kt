package com.aldatix.libraries.core.barcode.camera.common

/**
 * Describes one preview frame: its size as the camera delivers it, the clockwise rotation in
 * degrees that makes it upright, and the facing of the camera it came from.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int, val facing: Int)
