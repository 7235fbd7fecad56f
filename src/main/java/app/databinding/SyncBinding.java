/*
 * Inflates and binds a screen layout whose RelativeLayout root holds an image and a text. inflate
 * builds the tree and passes its root to bind, which finds the two children by ID and throws on
 * the first one missing. getRoot returns the same root for the caller to place.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;

public final class SyncBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatImageView visualImage;

  @NonNull
  public final TextView loadingStateText;

  private SyncBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull AppCompatImageView visualImage, @NonNull TextView loadingStateText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.visualImage = visualImage;
    this.loadingStateText = loadingStateText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs. Attaching
    // is done by hand, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException at once.
      // contentLayout aliases the root and is not a child.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.imgVisual;
      AppCompatImageView visualImage = ViewBindings.findChildViewById(rootView, id);
      if (visualImage == null) {
        break missingId;
      }

      id = R.id.tvLoadingState;
      TextView loadingStateText = ViewBindings.findChildViewById(rootView, id);
      if (loadingStateText == null) {
        break missingId;
      }

      return new SyncBinding((RelativeLayout) rootView, contentLayout, visualImage,
          loadingStateText);
    }
    // Names the first missing ID. If imgVisual is absent, tvLoadingState is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
