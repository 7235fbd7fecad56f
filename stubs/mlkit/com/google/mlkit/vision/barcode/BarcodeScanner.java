// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner: process() answers with a
// Play services Task (the real play-services-tasks) holding the barcodes found.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {
    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
