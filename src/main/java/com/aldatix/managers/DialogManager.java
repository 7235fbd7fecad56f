package com.aldatix.managers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aldatix.EdafApplication;
import com.google.android.material.button.MaterialButton;

import dialogs.DialogHelper;

/**
 * The dialogs of one screen: one at a time, a new one replaces the one showing.
 */
public class DialogManager {
    public interface DialogCallback {
        void onConfirm();
    }

    private final Context context;
    private AlertDialog dialog;
    /** The OK button of the last message or error; callers may give it another click listener. */
    public Button okButton;

    public DialogManager(Context context) {
        this.context = context;
    }

    /** A short message over every screen; it replaces the toast before it. */
    public static void showToast(String message) {
        EdafApplication app = EdafApplication.getInstance();
        if (app.getToast() != null) app.getToast().cancel();
        Toast toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        app.setToast(toast);
        toast.show();
    }

    private AlertDialog show(AlertDialog.Builder builder) {
        dismissDialog();
        dialog = builder.create();
        dialog.show();
        okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public void showTitledMessage(String title, String message) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(TranslationManager.translate("OK"), null));
    }

    public void showMessage(String message) {
        showTitledMessage(null, message);
    }

    public void showError(String message) {
        showTitledMessage(TranslationManager.translate("Error"), message);
    }

    /** The callback runs when OK is pressed. */
    public void showErrorWithCallback(String message, DialogCallback callback) {
        show(new AlertDialog.Builder(context).setTitle(TranslationManager.translate("Error")).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TranslationManager.translate("OK"), (d, which) -> callback.onConfirm()));
    }

    public void showProgressWithMessage(String message) {
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        show(new AlertDialog.Builder(context).setView(layout).setCancelable(false));
    }

    public void showProgress() {
        showProgressWithMessage(TranslationManager.translate("MessagePleaseWait"));
    }

    /** A view of the caller's, e.g. a confirmation with its own buttons. */
    public void showView(View view) {
        detach(view);
        show(new AlertDialog.Builder(context).setView(view));
    }

    /** A view with an input field: the keyboard opens with it. */
    public void showInputDialog(View view) {
        showView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /** A view that resizes above the keyboard. */
    public void showDialogAdjustInput(View view) {
        showView(view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showFullScreen(View view) {
        showView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A line note: a field holding the note under the title. OK closes the dialog and hands the typed
     * note to the listeners given (the callers pass their note handler as cancelListener).
     */
    public void showLineNoteDialog(String note, String title, DialogHelper.ConfirmListener confirmListener, DialogHelper.CancelListener cancelListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(context);
        input.setText(note);
        input.setHint(TranslationManager.translate("OrderNote"));
        MaterialButton saveButton = new MaterialButton(context);
        saveButton.setText(TranslationManager.translate("OK"));
        layout.addView(input);
        layout.addView(saveButton);
        show(new AlertDialog.Builder(context).setTitle(title).setView(layout));
        saveButton.setOnClickListener(v -> {
            dismissDialog();
            String text = input.getText().toString();
            if (confirmListener != null) confirmListener.onResult(saveButton, text);
            if (cancelListener != null) cancelListener.onResult(saveButton, text);
        });
    }

    /** Views are reused by their screens, so one still inside an earlier dialog is taken out first. */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
