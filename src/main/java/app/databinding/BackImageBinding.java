/*
 * Wraps a RelativeLayout root and its one required child image. bind finds the image once, so
 * callers reach it as a field, and it fails at bind time if the image is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;

public final class BackImageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  private BackImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage) {
    this.rootView = rootView;
    this.backImage = backImage;
  }

  @NonNull
  public static BackImageBinding bind(@NonNull View rootView) {
    ImageView backImage = ViewBindings.findChildViewById(rootView, R.id.img_back);
    if (backImage == null) {
      // The message uses the full resource name of the ID, so a missing view can be traced to its
      // layout entry.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.img_back)));
    }
    // Throws ClassCastException if the given root is not a RelativeLayout, even though the image
    // was found.
    return new BackImageBinding((RelativeLayout) rootView, backImage);
  }
}
