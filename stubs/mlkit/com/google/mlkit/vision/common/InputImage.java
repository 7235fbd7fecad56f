// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit needs Play services and
// native code): an NV21 camera frame, with the clockwise rotation that makes it upright.
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final ByteBuffer byteBuffer;
    private final int width, height, rotationDegrees, format;

    private InputImage(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        if (rotationDegrees % 90 != 0 || rotationDegrees < 0 || rotationDegrees > 270) {
            throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        }
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
        // Only NV21 is accepted here; ML Kit's fromByteArray also accepts YV12 data, which this
        // stub rejects with an exception.
        if (format != IMAGE_FORMAT_NV21) throw new IllegalArgumentException("Unsupported image format: " + format);
        if (byteArray.length < width * height) throw new IllegalArgumentException("Image data smaller than " + width + "x" + height);
        return new InputImage(ByteBuffer.wrap(byteArray), width, height, rotationDegrees, format);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }
}
