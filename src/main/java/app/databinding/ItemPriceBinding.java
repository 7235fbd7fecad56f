package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.ScrollDisabledRecyclerView;

/**
 * View binding for item_price, the item card's price part (the new item card's viewItemPrice
 * include): prices, VAT, the custom price panel, minimum-quantity prices and deposits. All
 * children are required, or bind throws.
 */
public final class ItemPriceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPricePerBaseUnit;

  @NonNull
  public final AppCompatTextView tvTax;

  @NonNull
  public final LinearLayout layoutCustomPrice;

  @NonNull
  public final EditText edtCustomPriceBase;

  @NonNull
  public final EditText edtSelectedUnitCustomPrice;

  @NonNull
  public final EditText edtPercentage;

  @NonNull
  public final LinearLayout layoutMinimumQuantityPrices;

  @NonNull
  public final ScrollDisabledRecyclerView rvMinimumQuantityPrices;

  @NonNull
  public final LinearLayout layoutDeposit;

  @NonNull
  public final ScrollDisabledRecyclerView rvDeposit;

  private ItemPriceBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPricePerBaseUnit, @NonNull AppCompatTextView tvTax, @NonNull LinearLayout layoutCustomPrice, @NonNull EditText edtCustomPriceBase, @NonNull EditText edtSelectedUnitCustomPrice, @NonNull EditText edtPercentage, @NonNull LinearLayout layoutMinimumQuantityPrices, @NonNull ScrollDisabledRecyclerView rvMinimumQuantityPrices, @NonNull LinearLayout layoutDeposit, @NonNull ScrollDisabledRecyclerView rvDeposit) {
    this.rootView = rootView;
    this.tvPrice = tvPrice;
    this.tvPricePerBaseUnit = tvPricePerBaseUnit;
    this.tvTax = tvTax;
    this.layoutCustomPrice = layoutCustomPrice;
    this.edtCustomPriceBase = edtCustomPriceBase;
    this.edtSelectedUnitCustomPrice = edtSelectedUnitCustomPrice;
    this.edtPercentage = edtPercentage;
    this.layoutMinimumQuantityPrices = layoutMinimumQuantityPrices;
    this.rvMinimumQuantityPrices = rvMinimumQuantityPrices;
    this.layoutDeposit = layoutDeposit;
    this.rvDeposit = rvDeposit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPricePerBaseUnit;
      AppCompatTextView tvPricePerBaseUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerBaseUnit == null) {
        break missingId;
      }

      id = R.id.tvTax;
      AppCompatTextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.layoutCustomPrice;
      LinearLayout layoutCustomPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomPrice == null) {
        break missingId;
      }

      id = R.id.edtCustomPriceBase;
      EditText edtCustomPriceBase = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomPriceBase == null) {
        break missingId;
      }

      id = R.id.edtSelectedUnitCustomPrice;
      EditText edtSelectedUnitCustomPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtSelectedUnitCustomPrice == null) {
        break missingId;
      }

      id = R.id.edtPercentage;
      EditText edtPercentage = ViewBindings.findChildViewById(rootView, id);
      if (edtPercentage == null) {
        break missingId;
      }

      id = R.id.layoutMinimumQuantityPrices;
      LinearLayout layoutMinimumQuantityPrices = ViewBindings.findChildViewById(rootView, id);
      if (layoutMinimumQuantityPrices == null) {
        break missingId;
      }

      id = R.id.rvMinimumQuantityPrices;
      ScrollDisabledRecyclerView rvMinimumQuantityPrices = ViewBindings.findChildViewById(rootView, id);
      if (rvMinimumQuantityPrices == null) {
        break missingId;
      }

      id = R.id.layoutDeposit;
      LinearLayout layoutDeposit = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeposit == null) {
        break missingId;
      }

      id = R.id.rvDeposit;
      ScrollDisabledRecyclerView rvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (rvDeposit == null) {
        break missingId;
      }

      return new ItemPriceBinding((LinearLayout) rootView, tvPrice, tvPricePerBaseUnit, tvTax, layoutCustomPrice, edtCustomPriceBase, edtSelectedUnitCustomPrice, edtPercentage, layoutMinimumQuantityPrices, rvMinimumQuantityPrices, layoutDeposit, rvDeposit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
