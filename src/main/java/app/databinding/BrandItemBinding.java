/*
 * Holds typed references to the views of one list row. inflate builds the row from its layout and
 * passes the root to bind. bind finds a logo image, a check image and a text by ID, and stops at
 * the first one missing. The container field is not a child but the root itself, cast to
 * RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;

public final class BrandItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView brandLogo;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView brandNameText;

  @NonNull
  public final RelativeLayout containerLayout;

  private BrandItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView brandLogo, @NonNull ImageView checkImage,
      @NonNull TextView brandNameText, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.checkImage = checkImage;
    this.brandNameText = brandNameText;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public static BrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the row's own root rather than the
    // parent, and the parent still supplies layout params. Attaching is done by hand, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, and a break skips the return. So id still
    // holds the first missing ID. For example, if imgCheck is absent, the message names imgCheck
    // and tvBrandName is never looked up.
    missingId: {
      id = R.id.imgBrandLogo;
      AppCompatImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      TextView brandNameText = ViewBindings.findChildViewById(rootView, id);
      if (brandNameText == null) {
        break missingId;
      }

      // Aliases the root, so containerLayout and the private root field are the same view; the
      // cast fails if the root is not a RelativeLayout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new BrandItemBinding((RelativeLayout) rootView, brandLogo, checkImage, brandNameText,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
