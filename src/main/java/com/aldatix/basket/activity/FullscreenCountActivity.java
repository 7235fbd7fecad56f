/*
 * Full-screen view that shows four texts passed in the launching intent and treats hardware key
 * input as a barcode wedge. Its own dispatchKeyEvent buffers keystrokes until Enter, then sends
 * barcodes of at least eight characters to BarcodeLookup and closes the screen for shorter ones.
 * Barcodes from the base class's other sources arrive through onBarcodeResult and go to the same
 * lookup.
 */
package com.aldatix.basket.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aldatix.base.BarcodeScanActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.utils.BarcodeLookup;

public class FullscreenCountActivity extends BarcodeScanActivity {
    TextView firstTextView;
    TextView secondTextView;
    TextView thirdTextView;
    TextView fourthTextView;

    /**
     * Keystrokes since the last Enter; cleared on Enter, on Back, and when another source delivers
     * a barcode.
     */
    String barcodeBuffer = "";

    @Override
    public void clickBack(View sender) {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events from the virtual keyboard id -1 take the base path. All other devices are handled
        // here, so the base class's digit buffering never sees them.
        if (!String.valueOf(event.getDeviceId()).equalsIgnoreCase("-1")) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Eight characters is the threshold: "12345678" is looked up, while
                        // "1234567" or an empty buffer closes the screen.
                        if (barcodeBuffer.length() >= 8) {
                            BarcodeLookup.handleBarcode(this, barcodeBuffer);
                        } else {
                            finish();
                        }
                        barcodeBuffer = "";
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    finish();
                    barcodeBuffer = "";
                } else if (event.getUnicodeChar() != 0) {
                    barcodeBuffer += (char) event.getUnicodeChar();
                }
            }
            // Returns false after handling, so these events are not passed on to super.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initializeUIElements() {
        firstTextView = (TextView) findViewById(R.id.txt1);
        secondTextView = (TextView) findViewById(R.id.txt2);
        thirdTextView = (TextView) findViewById(R.id.txt3);
        fourthTextView = (TextView) findViewById(R.id.txt4);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onBarcodeResult(String barcode, boolean fromResult) {
        // Clears partial keystrokes so they cannot prefix the next wedge scan.
        barcodeBuffer = "";
        BarcodeLookup.handleBarcode(this, barcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_count);

        // Each text comes from an extra; a missing extra gives null, which setText shows as empty.
        String  strtxt1 = getIntent().getStringExtra("txt1s");
        String  strtxt2 = getIntent().getStringExtra("txt2s");
        String  strtxt3 = getIntent().getStringExtra("txt3s");
        String  strtxt4 = getIntent().getStringExtra("txt4s");

        firstTextView.setText(strtxt1);
        secondTextView.setText(strtxt2);
        thirdTextView.setText(strtxt3);
        fourthTextView.setText(strtxt4);
    }


}
