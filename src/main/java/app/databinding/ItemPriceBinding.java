/*
 * Holds direct references to the two price text views of item_price, whose root is a LinearLayout.
 * inflate builds the layout without attaching it and adds it to the parent itself when asked, then
 * calls bind. bind checks each child in order and throws, naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import com.aldatix.customer.MAESTRAL.R;

/**
 * View binding for item_price, the new item card's unit price and price (its viewItemPrice
 * include). All children are required, or bind throws.
 */
public final class ItemPriceBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvUnitPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  private ItemPriceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvUnitPrice,
      @NonNull AppCompatTextView tvPrice) {
    this.rootView = rootView;
    this.tvUnitPrice = tvUnitPrice;
    this.tvPrice = tvPrice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML root's layout params are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id still set to it. If tvPrice is missing, for example, the
    // message names tvPrice.
    missingId: {
      id = R.id.tvUnitPrice;
      AppCompatTextView tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a LinearLayout.
      return new ItemPriceBinding((LinearLayout) rootView, tvUnitPrice, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
