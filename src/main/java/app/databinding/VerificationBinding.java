/*
 * Inflates and binds a screen layout rooted at a ConstraintLayout. inflate builds the tree and
 * passes the root to bind. bind finds seven children in a fixed order, one of each type shown,
 * plus three AppCompatTextViews, and throws on the first one missing. getRoot returns the root so
 * the caller can attach or show it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.TranslatableTextView;

public final class VerificationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a TranslatableTextView, not a Button, so only that class's API is available on it.
   */
  @NonNull
  public final TranslatableTextView resendButton;

  @NonNull
  public final Button verifyButton;

  @NonNull
  public final AppCompatEditText codeEditText;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView timeText;

  private VerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TranslatableTextView resendButton, @NonNull Button verifyButton,
      @NonNull AppCompatEditText codeEditText, @NonNull LinearLayout codeLayout,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView timeText) {
    this.rootView = rootView;
    this.resendButton = resendButton;
    this.verifyButton = verifyButton;
    this.codeEditText = codeEditText;
    this.codeLayout = codeLayout;
    this.messageText = messageText;
    this.titleText = titleText;
    this.timeText = timeText;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a copy.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root for bind. Attaching is done
    // by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, and a break skips the return, so the throw reports the
    // first child not found. If edtAuthenticationCode is missing, for example, the two views
    // before it were found and the last four are never looked up.
    missingId: {
      id = R.id.btnResend;
      TranslatableTextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.edtAuthenticationCode;
      AppCompatEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      // The layout entry is linearLayout3, exposed here as codeLayout.
      id = R.id.linearLayout3;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvScreenTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTimeText;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a root that is not a ConstraintLayout
      // fails only once every child has been found.
      return new VerificationBinding((ConstraintLayout) rootView, resendButton, verifyButton,
          codeEditText, codeLayout, messageText, titleText, timeText);
    }
    // getResourceName yields the package-qualified name of the missing ID, for example
    // package:id/tvTimeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
