/*
 * Downloads the PDF of a posted invoice header and shows it, with share and print actions. launch
 * passes the header as a Serializable extra. onCreate reads it, shows a progress dialog and
 * requests the bytes from the customer's invoice pdf endpoint. On success the bytes are stored,
 * written to a temp file in the cache directory and rendered. On failure an error dialog closes
 * the activity. Sharing and printing both depend on pdfBytes set by that callback, and onDestroy
 * deletes the temp file.
 */
package com.aldatix.shared.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.libraries.core.permissions.PermissionsHelper;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.PostedHeader;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class PdfViewerActivity extends BaseActivity {

    PDFView pdfView;
    AppCompatTextView titleView;
    /**
     * Null until the download succeeds. Sharing and printing both check it.
     */
    byte[] pdfBytes;
    PostedHeader postedHeader;
    /**
     * Set by saveTempFile, reused by shareFile and deleted in onDestroy.
     */
    File tempFile;


    private void showPdf() {
        pdfView.fromBytes(pdfBytes).load();
    }

    /**
     * Writes pdfBytes to the app's own cache folder with a name like "C1-INV7-2<random digits>.pdf"
     * (customerId-postedHeaderId-type). Errors are only printed, so tempFile may stay null.
     */
    private void saveTempFile() {
        try {

            File path = getCacheDir();
            tempFile = File.createTempFile(postedHeader.getCustomerId() + "-" + postedHeader.getPostedHeaderId() + "-" + postedHeader.getType(), ".pdf", path);
            // try-with-resources closes the stream even when write throws, and the exception then
            // reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(pdfBytes);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(PostedHeader header, Activity activity) {
        final Intent intent = new Intent(activity, PdfViewerActivity.class);
        intent.putExtra("invoice", header);
        activity.startActivity(intent);
    }

    public boolean checkStoragePermission() {

        // Runtime permission checks only exist from API 23. Older versions grant permissions at
        // install time, so true is returned directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("PDF_VIEWER", "Permission is granted");
                return true;
            } else {
                Log.v("PDF_VIEWER", "Permission is revoked");
                // Returns false at once. The answer arrives later in onRequestPermissionsResult,
                // which calls shareFile if the permission was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v("PDF_VIEWER", "Permission is granted");
            return true;
        }
    }

    public void shareFile() {

        try {
            // Retries the save only when there is no temp file but the bytes are present. If both
            // are null, Uri.fromFile receives null, and the resulting exception is caught and
            // printed below.
            if (tempFile == null && pdfBytes != null) {
                saveTempFile();
            }
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("application/pdf");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
            // Uses the header id as the subject of the share.
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, postedHeader.getPostedHeaderId());
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intentShareFile, "Share File"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickDocumentPrint(View view) {
        // Printing checks the permission through PermissionsHelper, not checkStoragePermission.
        // When it is not granted, the code only asks for it, and the user has to tap print again
        // afterwards.
        if (PermissionsHelper.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (pdfBytes != null) {
                DialogManager.showToast(TranslationManager.translate("MessagePleaseWait"));
                // The file name joins the header id and type with '_', so header INV7 with type 2
                // gives "INV7_2".
                KotlinUtils.preparePdfFile(pdfBytes, postedHeader.getPostedHeaderId() + "_" + postedHeader.getType());
            } else {
                dialogManager.showErrorWithCallback(TranslationManager.translate("CouldNotFindInvoice"), new DialogManager.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
        } else {
            PermissionsHelper.askPermissionsFor(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }


    public void clickShare(View view) {
        if (checkStoragePermission()) {
            shareFile();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        pdfView = findViewById(R.id.pdfView);
        titleView = findViewById(R.id.title);

        postedHeader = (PostedHeader) getIntent().getSerializableExtra("invoice");
        titleView.setText(postedHeader.getPostedHeaderId());

        // Both the success and the error callback dismiss this dialog.
        dialogManager.showProgressWithMessage("");

        Response.Listener<byte[]> succesCallBack = new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                handleResponse(response);
            }

            // Stores the bytes before saving and rendering, because both read pdfBytes. Saving
            // comes first so that a share afterwards finds tempFile already set.
            public void handleResponse(byte[] responseBytes) {
                dialogManager.dismissDialog();
                pdfBytes = responseBytes;
                saveTempFile();
                showPdf();
            }
        };


        // no-cache asks for a fresh copy of the document rather than a cached response.
        HashMap<String, String> header = new HashMap<>();
        header.put("Cache-Control", "no-cache");
        header.put("Content-Type", "application/pdf");

        // For customer 12, header INV7 and type 2, the path is
        // "customers/12/invoices/INV7/pdf?type=2".
        ApiClient.getBytes("customers/" + AppHelper.getCurrentCustomer().id + "/invoices/" + postedHeader.getPostedHeaderId() + "/pdf?type=" + postedHeader.getType(), header, succesCallBack, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogManager.dismissDialog();
                dialogManager.showErrorWithCallback(TranslationManager.translate("CouldNotFindInvoice"), new DialogManager.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Deletes the cached copy when the activity goes away, so shared files do not pile up in
        // the cache directory.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is not. Any granted request that
        // returns here leads straight to sharing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("PDF_VIEWER", "Permission: " + permissions[0] + "was " + grantResults[0]);
            shareFile();
        }
    }
}
