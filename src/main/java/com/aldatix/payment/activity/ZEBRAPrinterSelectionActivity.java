/*
 * Lets the user pick a paired Bluetooth device and prints a text label on it. On Android 12 or
 * later, onCreate first asks for the connect permission if it is missing. preparePrinters then
 * fills the list, either directly or from onRequestPermissionsResult. onSaveClicked reads the
 * selected row and shows a progress dialog. It connects and writes on a background thread, then
 * returns to the UI thread to close the screen on success or show the error. printersAdapter stays
 * null until the list is prepared, and the save path checks for that.
 */
package com.aldatix.payment.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.adapters.RecyclerViewSelectionAdapter;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lists the paired Bluetooth printers; saving sends the ZPL label of the STRING_TO_PRINT extra to
 * the chosen one over the serial port profile and closes the screen.
 */
public class ZEBRAPrinterSelectionActivity extends BaseActivity {

    /**
     * The service UUID passed to createRfcommSocketToServiceRecord when the printer socket is
     * opened.
     */
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private RecyclerView recyclerView;
    /**
     * Null until preparePrinters runs, e.g. while the permission prompt is still open.
     */
    private RecyclerViewSelectionAdapter printersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_for_selections);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        MaterialButton saveButton = findViewById(R.id.saveButton);
        saveButton.setText(TranslationManager.translate("Print"));
        saveButton.setAllCaps(false);
        // Tapping before a printer is chosen returns at once inside onSaveClicked.
        saveButton.setOnClickListener(v -> onSaveClicked());

        // From Android 12 on, reading the paired devices needs the connect permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which fills the list if the
            // permission was granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            preparePrinters();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first result decides, whatever the request code; an empty result array, as from an
        // interrupted prompt, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePrinters();
        } else {
            dialogManager.showError(TranslationManager.translate("BluetoothPermissionIsNeeded"));
        }
    }

    private void preparePrinters() {
        List<RecyclerViewSelectionAdapter.Section> printers = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth switched off, the list is set up empty after the
        // error.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            dialogManager.showError(TranslationManager.translate("BluetoothIsNotEnabled"));
        } else {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Every bonded device is listed, printer or not; the address is what printing uses
                // later.
                printers.add(new NameAddressItem(device.getName(), device.getAddress()));
            }
        }
        // No printer is preselected, so saving does nothing until one is picked.
        printersAdapter = new RecyclerViewSelectionAdapter(printers, null);
        recyclerView.setAdapter(printersAdapter);
    }

    private void onSaveClicked() {
        // Returns silently when the list is not ready or the selected row is not a device entry.
        if (printersAdapter == null || !(printersAdapter.getSelectedRowData() instanceof NameAddressItem)) {
            return;
        }
        // The address is read before the thread starts, so the worker does not touch the adapter.
        String address = ((NameAddressItem) printersAdapter.getSelectedRowData()).getAddress();
        // The label is encoded as UTF-8 bytes and sent to the printer unchanged.
        byte[] label = String.valueOf(getIntent().getStringExtra("STRING_TO_PRINT")).getBytes(StandardCharsets.UTF_8);
        dialogManager.showProgress();
        // Connecting and writing block, so they run off the UI thread; the progress dialog stays
        // until one of the runOnUiThread callbacks dismisses it.
        new Thread(() -> {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // try-with-resources closes the socket after the write and pause, or after a failure.
            try (BluetoothSocket socket = bluetoothAdapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE)) {
                // A running discovery slows the connection down.
                try {
                    bluetoothAdapter.cancelDiscovery();
                } catch (SecurityException ignored) {
                    // Without the scan permission the discovery cannot be cancelled; connect anyway.
                }
                // Blocks until connected or throws an IOException, which ends in the error dialog.
                socket.connect();
                OutputStream output = socket.getOutputStream();
                output.write(label);
                output.flush();
                // The printer drops what it has not read yet when the link closes at once.
                Thread.sleep(500);
                // Dialogs and finish must run on the UI thread.
                runOnUiThread(() -> {
                    dialogManager.dismissDialog();
                    finish();
                });
            } catch (IOException | InterruptedException e) {
                // The screen stays open after an error, so another printer can be picked and
                // tried.
                runOnUiThread(() -> {
                    dialogManager.dismissDialog();
                    dialogManager.showError(TranslationManager.translate("PrinterConnectionError") + ": " + e.getLocalizedMessage());
                });
            }
        }).start();
    }
}
