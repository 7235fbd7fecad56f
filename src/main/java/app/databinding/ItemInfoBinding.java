/*
 * Holds direct references to the three children of item_info, whose root is a LinearLayout.
 * inflate builds the layout without attaching it and adds it to the parent itself when asked, then
 * hands the root to bind. bind looks up each child by id in order and keeps the id it is checking,
 * so the exception names the first child that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import com.aldatix.customer.MAESTRAL.R;

/**
 * View binding for item_info, the new item card's picture, number and name (its viewItemInfo
 * include). All children are required, or bind throws.
 */
public final class ItemInfoBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemImage;

  @NonNull
  public final AppCompatTextView tvItemId;

  @NonNull
  public final AppCompatTextView tvItemName;

  private ItemInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgItemImage,
      @NonNull AppCompatTextView tvItemId,
      @NonNull AppCompatTextView tvItemName) {
    this.rootView = rootView;
    this.imgItemImage = imgItemImage;
    this.tvItemId = tvItemId;
    this.tvItemName = tvItemName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params. Attaching is done separately
    // below, and attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child breaks out of this block while id still holds that child's id. If tvItemId
    // is missing, for example, the message names tvItemId.
    missingId: {
      id = R.id.imgItemImage;
      AppCompatImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.tvItemId;
      AppCompatTextView tvItemId = ViewBindings.findChildViewById(rootView, id);
      if (tvItemId == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      AppCompatTextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout. Any other root type throws ClassCastException.
      return new ItemInfoBinding((LinearLayout) rootView, imgItemImage, tvItemId, tvItemName);
    }
    // getResourceName gives the full "package:type/name" form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
