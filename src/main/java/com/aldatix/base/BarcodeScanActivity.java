/*
 * Base activity that gathers barcodes from several scanner sources into one abstract callback,
 * onBarcodeResult. Hardware key events from a non-virtual device are buffered digit by digit until
 * Enter. Vendor broadcast receivers pick decoded text out of intents, a reader-manager callback
 * delivers decodes through onDecodeComplete, and a result with request code 10 delivers a barcode
 * from another screen. onResume registers the receivers that match DeviceInfo.getVendor() and
 * claims the scanner service, and onPause undoes the same steps behind the same vendor checks.
 */
package com.aldatix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.device.DeviceInfo;
import app.reader.ReaderManager;
import app.scanner.BarcodeScannerDialog;
import readerservice.DecodeCallback;
import readerparams.ReadParams;
import input.InputSource;

public abstract class BarcodeScanActivity extends BaseActivity implements DecodeCallback {

    protected static final String ACTION_BARCODE_DATA = "com.honeywell.sample.action.BARCODE_DATA";
    protected static final String DATA_WEDGE_INTENT_KEY_DATA = "com.symbol.datawedge.data_string";
    private static String NEWLAND_INTENT_KEY_ACTION_SCANNER_TRIG = "nlscan.action.SCANNER_TRIG";
    private static String NEWLAND_INTENT_KEY_ACTION_BAR_SCANCFG = "ACTION_BAR_SCANCFG";
    private static String NEWLAND_INTENT_KEY_ACTION_BAR_SCANCFG_EXTRA = "EXTRA_SCAN_MODE";
    protected static final String NEWLAND_INTENT_KEY_ACTION_RESULT = "nlscan.action.SCANNER_RESULT";
    protected static final String ZEBRA_DATA_WEDGE_INTENT_KEY_ACTION = "com.aldatix.sales.zebra.ACTION";
    protected static final String ACTION_CLAIM_SCANNER = "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER";
    protected static final String EXTRA_SCANNER = "com.honeywell.aidc.extra.EXTRA_SCANNER";
    protected static final String EXTRA_PROFILE = "com.honeywell.aidc.extra.EXTRA_PROFILE";
    protected static final String EXTRA_PROPERTIES = "com.honeywell.aidc.extra.EXTRA_PROPERTIES";
    protected static final String ACTION_RELEASE_SCANNER = "com.honeywell.aidc.action.ACTION_RELEASE_SCANNER";
    protected static final String DATA_WEDGE_INTENT_KEY_SOURCE = "com.symbol.datawedge.source";
    protected static final String DATA_WEDGE_INTENT_KEY_LABEL_TYPE = "com.symbol.datawedge.label_type";
    private static String NEWLAND_INTENT_KEY_SCAN_STATE = "SCAN_STATE";
    private static String NEWLAND_INTENT_KEY_SCAN_STATE_OK = "ok";
    private static String NEWLAND_INTENT_KEY_SCAN_BARCODE1 = "SCAN_BARCODE1";
    private static String NEWLAND_MANUFACTURER_NAME = "Newland";
    /**
     * Characters typed by a key-event scanner since the last Enter; dispatchKeyEvent appends to it
     * and empties it after each flush.
     */
    protected String barCode = "";

    //CipherLab
    private ReaderManager mReaderManager;
    /**
     * Set to this activity by getCipherLabReaderManager, so decodes from the reader manager arrive
     * in onDecodeComplete; it stays null until that method runs.
     */
    private DecodeCallback mReaderCallback;



    /**
     * Receives intents with the action that claimScanner asks the scanner service to use. An
     * intent without a version extra reads as 0 and is dropped.
     */
    public BroadcastReceiver barcodeDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_BARCODE_DATA.equals(action)) {
                int version = intent.getIntExtra("version", 0);
                if (version >= 1) {
                    // Strips outer whitespace and every inner space, so " 12 34 " becomes "1234".
                    String data = intent.getStringExtra("data").trim().replace(" ", "");
                    onBarcodeResult(data, false);
                }
            }
        }
    };

    private final BroadcastReceiver cipherLabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent aIntent) {

            if (aIntent.getAction() == null) {
                return;
            }

            // Both data actions carry the decoded text under the same extra and are handled alike.
            if (aIntent.getAction().contentEquals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")) {
                String data = aIntent.getStringExtra("Decoder_Data");
                onBarcodeResult(data, false);

            } else if (aIntent.getAction().contentEquals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
                String data = aIntent.getStringExtra("Decoder_Data");
                onBarcodeResult(data, false);
            } else if (aIntent.getAction().contentEquals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
                // Once the reader service reports it is connected, this branch starts a read with
                // default parameters, then requests a single read with key-event input, and then
                // routes decodes to this activity's callback. The manager and callback are the
                // fields set in registerCipherLabReceiver.
                ReadParams param = new ReadParams();
                getReaderManager(BarcodeScanActivity.this).read(param);
                param.inputSource = InputSource.KeyEvent;
                getReaderManager(BarcodeScanActivity.this).readSingle(param);
                getReaderManager(BarcodeScanActivity.this).setReaderCallback(getReaderCallback(BarcodeScanActivity.this));
            }

        }
    };

    private final BroadcastReceiver zebraReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent aIntent) {

            if (aIntent.getAction() == null) {
                return;
            }

            if (aIntent.getAction().contentEquals(ZEBRA_DATA_WEDGE_INTENT_KEY_ACTION)) {
                String data = aIntent.getStringExtra(DATA_WEDGE_INTENT_KEY_DATA);
                onBarcodeResult(data, false);

            }

        }
    };

    private final BroadcastReceiver newlandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent aIntent) {

            if (aIntent.getAction() == null) {
                return;
            }

            // Only results whose scan-state extra equals the ok value are passed on; failed or
            // missing states are ignored.
            if (aIntent.getAction().contentEquals(NEWLAND_INTENT_KEY_ACTION_RESULT)) {
                String data = aIntent.getStringExtra(getNewlandBarcodeExtraKey());
                String scanStatus = aIntent.getStringExtra(getNewlandScanStateKey());
                if (getNewlandScanStateOkValue().equals(scanStatus)) {
                    onBarcodeResult(data, false);
                }

            }

        }
    };



    @Override
    public IBinder asBinder() {
        // Returns the callback stored by getCipherLabReaderManager, which is null before that
        // method has run.
        return (IBinder) mReaderCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Device id -1 is the virtual keyboard id, so soft-keyboard and injected keys skip the
        // buffering and go to the default dispatch.
        if (!String.valueOf(event.getDeviceId()).equalsIgnoreCase("-1")) {
            // Only Enter and the digit keys are intercepted; every other hardware key falls
            // through to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Enter on key-up flushes the buffer: digits 4, 0, 0 and then Enter deliver
                    // "400" and reset barCode. An Enter with nothing buffered delivers an empty
                    // string.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        barCode = barCode.trim();
                        barCode = barCode.replace(" ", "");
                        onBarcodeResult(barCode, false);
                        barCode = "";
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Digits are appended on key-up only, so each press adds exactly one
                        // character.
                        barCode += (char) event.getUnicodeChar();
                    }
                }
                // Key-down and key-up of intercepted keys are both consumed, so they never reach
                // the views.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Fetches the reader manager for the application context and makes this activity its callback.
     * The service-connected branch of cipherLabReceiver reads both fields.
     */
    public ReaderManager getCipherLabReaderManager() {
        mReaderManager = ReaderManager.getInstance(this.getApplicationContext());
        mReaderCallback = this;
        return mReaderManager;
    }

    /**
     * Every scan source ends here. fromResult is true only for the barcode returned through
     * onActivityResult.
     */
    protected abstract void onBarcodeResult(String barcode, boolean fromResult);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 carries a barcode extra. Other codes and cancelled, empty or
        // barcode-less results are ignored.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                String barcode = data.getStringExtra("barcode");
                if (barcode != null) {
                    onBarcodeResult(barcode, true);
                }
            }
        }
    }

    @Override
    public void onDecodeComplete(final String barcode) {
        // Newlines are removed, so "ABC" followed by a newline becomes "ABC".
        final String aData = barcode.replace("\n", "");

        // runOnUiThread runs the block at once on the main thread or posts it there, so subclasses
        // always get onBarcodeResult on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBarcodeResult(aData, false);
            }
        });
    }

        @Override
    protected void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch swallows it.
        try {
            unregisterReceiver(barcodeDataReceiver);
        } catch (Exception e) {
        }

        // Mirrors onResume: it releases what claimScanner claimed and unregisters the vendor
        // receivers, each behind the vendor check that registered it.
        releaseScanner();
        unregisterCipherLabReceiver();
        unregisterZebraReceiver();
        unregisterNewlandReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();

        registerCipherLabReceiver();
        registerZebraReceiver();
        registerNewlandReceiver();

        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as a scanner service, reach
        // this receiver.
        registerReceiver(barcodeDataReceiver, new IntentFilter(ACTION_BARCODE_DATA), Context.RECEIVER_EXPORTED);

        // The claim is sent on every resume whatever the vendor; the matching release is sent in
        // onPause.
        claimScanner();
    }

    private void claimScanner() {
        Bundle properties = new Bundle();
        // Asks the scanner service to deliver decodes as broadcasts with ACTION_BARCODE_DATA, the
        // action that barcodeDataReceiver filters on.
        properties.putBoolean("DPR_DATA_INTENT", true);
        properties.putString("DPR_DATA_INTENT_ACTION", ACTION_BARCODE_DATA);
        // setPackage limits delivery of the claim to that single package.
        sendBroadcast(new Intent(ACTION_CLAIM_SCANNER)
                .setPackage("com.intermec.datacollectionservice")
                .putExtra(EXTRA_SCANNER, "dcs.scanner.imager")
                .putExtra(EXTRA_PROFILE, "DEFAULT")
                .putExtra(EXTRA_PROPERTIES, properties));
    }

    private void registerCipherLabReceiver() {
        if (DeviceInfo.getVendor().equals("CipherLab")) {

            // Sets mReaderManager and mReaderCallback before the receiver is registered, because
            // its service-connected branch uses them.
            mReaderManager = getCipherLabReaderManager();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA");
            filter.addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP");
            filter.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
            registerReceiver(cipherLabReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }


    private void registerNewlandReceiver() {
        if (DeviceInfo.getVendor().equals("Newland")) {

            Intent configIntent = new Intent(NEWLAND_INTENT_KEY_ACTION_BAR_SCANCFG);
            // The scan-mode configuration is broadcast on each resume, before the result receiver
            // is registered.
            configIntent.putExtra(NEWLAND_INTENT_KEY_ACTION_BAR_SCANCFG_EXTRA, 3);
            sendBroadcast(configIntent);


            IntentFilter filter = new IntentFilter();
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addAction(NEWLAND_INTENT_KEY_ACTION_RESULT);
            registerReceiver(newlandReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    private void registerZebraReceiver() {
        if (DeviceInfo.getVendor().equals("Zebra")) {

            IntentFilter filter = new IntentFilter();
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addAction(ZEBRA_DATA_WEDGE_INTENT_KEY_ACTION);
            registerReceiver(zebraReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    private void unregisterCipherLabReceiver() {
        if (DeviceInfo.getVendor().equals("CipherLab")) {
            // The reader manager is released after the receiver is unregistered. mReaderManager is
            // null only if registerCipherLabReceiver never ran.
            unregisterReceiver(cipherLabReceiver);
            if (mReaderManager != null) {
                mReaderManager.release();
            }

        }
    }

    private void unregisterNewlandReceiver() {
        if (DeviceInfo.getVendor().equals("Newland")) {
            unregisterReceiver(newlandReceiver);
        }
    }

    private void releaseScanner() {
        sendBroadcast(new Intent(ACTION_RELEASE_SCANNER)
                .setPackage("com.intermec.datacollectionservice"));
    }

    private void unregisterZebraReceiver() {
        if (DeviceInfo.getVendor().equals("Zebra")) {
            unregisterReceiver(zebraReceiver);
        }
    }

    /**
     * These package-level accessors let the anonymous receivers read the outer instance's fields
     * and the private key constants.
     */
    static DecodeCallback getReaderCallback(BarcodeScanActivity barcodeScanActivity) {
        return barcodeScanActivity.mReaderCallback;
    }

    static ReaderManager getReaderManager(BarcodeScanActivity barcodeScanActivity) {
        return barcodeScanActivity.mReaderManager;
    }

    static String getNewlandBarcodeExtraKey() {
        return NEWLAND_INTENT_KEY_SCAN_BARCODE1;
    }

    static String getNewlandScanStateKey() {
        return NEWLAND_INTENT_KEY_SCAN_STATE;
    }

    static String getNewlandScanStateOkValue() {
        return NEWLAND_INTENT_KEY_SCAN_STATE_OK;
    }

    public void presentBarcodeScannerForShowroom() {
        // Shows BarcodeScannerDialog through the support fragment manager.
        BarcodeScannerDialog.show(getSupportFragmentManager());
    }
}
