package dialogs;

import com.google.android.material.button.MaterialButton;

/**
 * Listeners of the line note dialog (DialogManager.showLineNoteDialog). Each receives the button
 * that closed the dialog and the note typed in it.
 */
public final class DialogHelper {

    public interface ConfirmListener {
        void onResult(MaterialButton button, String note);
    }

    public interface CancelListener {
        void onResult(MaterialButton button, String note);
    }
}
