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
 * View binding for item_info, the item card's picture and descriptive part (the new item card's
 * viewItemInfo include). All children are required, or bind throws.
 */
public final class ItemInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemImage;

  @NonNull
  public final AppCompatImageView imgIsLiked;

  @NonNull
  public final AppCompatImageView imgWasSold;

  @NonNull
  public final AppCompatTextView tvItemId;

  @NonNull
  public final AppCompatTextView tvItemName;

  @NonNull
  public final AppCompatTextView tvItemDescription;

  @NonNull
  public final AppCompatTextView tvInventoryQuantity;

  @NonNull
  public final AppCompatTextView tvNewItemTag;

  @NonNull
  public final LinearLayout layoutBrand;

  @NonNull
  public final AppCompatImageView imgBrandLogo;

  @NonNull
  public final AppCompatTextView tvBrandName;

  private ItemInfoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imgItemImage, @NonNull AppCompatImageView imgIsLiked, @NonNull AppCompatImageView imgWasSold, @NonNull AppCompatTextView tvItemId, @NonNull AppCompatTextView tvItemName, @NonNull AppCompatTextView tvItemDescription, @NonNull AppCompatTextView tvInventoryQuantity, @NonNull AppCompatTextView tvNewItemTag, @NonNull LinearLayout layoutBrand, @NonNull AppCompatImageView imgBrandLogo, @NonNull AppCompatTextView tvBrandName) {
    this.rootView = rootView;
    this.imgItemImage = imgItemImage;
    this.imgIsLiked = imgIsLiked;
    this.imgWasSold = imgWasSold;
    this.tvItemId = tvItemId;
    this.tvItemName = tvItemName;
    this.tvItemDescription = tvItemDescription;
    this.tvInventoryQuantity = tvInventoryQuantity;
    this.tvNewItemTag = tvNewItemTag;
    this.layoutBrand = layoutBrand;
    this.imgBrandLogo = imgBrandLogo;
    this.tvBrandName = tvBrandName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgItemImage;
      AppCompatImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.imgIsLiked;
      AppCompatImageView imgIsLiked = ViewBindings.findChildViewById(rootView, id);
      if (imgIsLiked == null) {
        break missingId;
      }

      id = R.id.imgWasSold;
      AppCompatImageView imgWasSold = ViewBindings.findChildViewById(rootView, id);
      if (imgWasSold == null) {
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

      id = R.id.tvItemDescription;
      AppCompatTextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tvInventoryQuantity;
      AppCompatTextView tvInventoryQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryQuantity == null) {
        break missingId;
      }

      id = R.id.tvNewItemTag;
      AppCompatTextView tvNewItemTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNewItemTag == null) {
        break missingId;
      }

      id = R.id.layoutBrand;
      LinearLayout layoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrand == null) {
        break missingId;
      }

      id = R.id.imgBrandLogo;
      AppCompatImageView imgBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgBrandLogo == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      AppCompatTextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      return new ItemInfoBinding((LinearLayout) rootView, imgItemImage, imgIsLiked, imgWasSold, tvItemId, tvItemName, tvItemDescription, tvInventoryQuantity, tvNewItemTag, layoutBrand, imgBrandLogo, tvBrandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
