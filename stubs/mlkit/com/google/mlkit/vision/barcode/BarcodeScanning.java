// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (ML Kit needs Play services
// and native code): getClient() returns a scanner that hands the decoding to zxing on a worker
// thread. The image's luminance is turned upright by its rotation, zxing finds every barcode of the
// wanted formats, and each is reported in ML Kit's terms (format flag, value type, bounding box).
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeScanning {
    // zxing's format for ML Kit's flag 1 << i (FORMAT_CODE_128 = 1 ... FORMAT_AZTEC = 4096)
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if (options.formats == Barcode.FORMAT_ALL_FORMATS || (options.formats & (1 << i)) != 0) wanted.add(FORMATS[i]);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                if (executor.isShutdown()) return Tasks.forException(new IllegalStateException("This detector is already closed!"));
                return Tasks.call(executor, () -> decode(image, hints));
            }

            @Override
            public void close() {
                executor.shutdown();
            }
        };
    }

    private static List<Barcode> decode(InputImage image, Map<DecodeHintType, Object> hints) {
        int w = image.getWidth(), h = image.getHeight(), rotation = image.getRotationDegrees();
        byte[] luminance = new byte[w * h];
        image.getByteBuffer().duplicate().get(luminance); // NV21: the Y plane comes first
        int uw = rotation % 180 == 0 ? w : h, uh = rotation % 180 == 0 ? h : w;
        byte[] upright = rotation == 0 ? luminance : new byte[w * h];
        if (rotation != 0) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int ux = rotation == 90 ? h - 1 - y : rotation == 180 ? w - 1 - x : y;
                    int uy = rotation == 90 ? x : rotation == 180 ? h - 1 - y : w - 1 - x;
                    upright[uy * uw + ux] = luminance[y * w + x];
                }
            }
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(upright, uw, uh, 0, 0, uw, uh, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            Rect box = null;
            // The box is the union of zxing's result points. For a linear barcode these lie along
            // the row zxing read, so the box can be a flat line, whereas ML Kit boxes the whole
            // code.
            for (ResultPoint p : result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints()) {
                if (box == null) box = new Rect((int) p.getX(), (int) p.getY(), (int) p.getX(), (int) p.getY());
                else box.union((int) p.getX(), (int) p.getY());
            }
            ParsedResult parsed = ResultParser.parseResult(result);
            barcodes.add(new Barcode(result.getText(), parsed.getDisplayResult(),
                    1 << Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat()), valueType(parsed), box));
        }
        return barcodes;
    }

    private static int valueType(ParsedResult parsed) {
        switch (parsed.getType()) {
            case ADDRESSBOOK: return Barcode.TYPE_CONTACT_INFO;
            case EMAIL_ADDRESS: return Barcode.TYPE_EMAIL;
            case ISBN: return Barcode.TYPE_ISBN;
            case TEL: return Barcode.TYPE_PHONE;
            case PRODUCT: return Barcode.TYPE_PRODUCT;
            case SMS: return Barcode.TYPE_SMS;
            case URI: return Barcode.TYPE_URL;
            case WIFI: return Barcode.TYPE_WIFI;
            case GEO: return Barcode.TYPE_GEO;
            case CALENDAR: return Barcode.TYPE_CALENDAR_EVENT;
            case TEXT: return Barcode.TYPE_TEXT;
            default: return Barcode.TYPE_UNKNOWN;
        }
    }
}
