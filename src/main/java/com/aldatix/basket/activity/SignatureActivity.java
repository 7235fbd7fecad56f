/*
 * Lets the user draw a signature and saves it as a PNG named after the current sales header's id.
 * ok() checks the storage permission, captures the drawing view into a bitmap and writes it. When
 * the permission has to be asked for first, onRequestPermissionsResult repeats the capture and the
 * save once it is granted. A successful write closes the screen with RESULT_OK, while a failed
 * write keeps the screen open.
 */
package com.aldatix.basket.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.mPaintView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignatureActivity extends BaseActivity {

    mPaintView paintView;

    /**
     * Draws the view's background, or plain white when it has none, and then the view itself into
     * a new ARGB bitmap of the view's size; the view must be laid out with a nonzero size for
     * createBitmap to succeed.
     */
    public Bitmap captureView(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        return bitmap;
    }


    /**
     * Below Android 6.0 the storage permission is granted at install, so true is returned.
     * Otherwise a missing grant starts a request with code 1 and returns false, and the answer
     * arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    void saveSignature(Bitmap bitmap) {

        FileOutputStream out = null;
        try {
            // mkdir creates only the last folder of the path, so its parent must already exist.
            java.io.File f = new java.io.File(AppHelper.getFolderPath());
            if (!f.exists()) {
                f.mkdir();
            }

            // The file is named by the sales header id, so a second signature for the same header
            // overwrites the first.
            out = new FileOutputStream(AppHelper.getFolderPath() + BasketManager.getSalesHeader().getId() + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On any failure the stack trace is printed and the screen stays open without a
            // result; the finally block still closes the stream.
            e.printStackTrace();
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The screen closes with RESULT_OK only when the write succeeded.
        setResult(RESULT_OK);
        finish();
    }

    public void cancel(View view) {
        // Closing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    public void ok(View v) {
        if (checkStoragePermission()) {
            Bitmap b = captureView(paintView);
            saveSignature(b);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature);

        paintView = findViewById(R.id.paintView);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The display metrics are passed on to set up the drawing canvas.
        paintView.setupCanvas(metrics);

        // do translations
        TranslationManager.translateButton((Button) findViewById(R.id.btnOk));
        TranslationManager.translateButton((Button) findViewById(R.id.btnCancel));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only the first result, the write permission, is checked. If it is refused
                // nothing happens, and the user can press OK again to ask once more.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap b = captureView(paintView);
                    saveSignature(b);
                }
                break;
            }
            default:
                break;
        }
    }
}
