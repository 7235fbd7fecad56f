/*
 * Binds the item detail screen. It covers the add button, the basket count field, the layouts for
 * the add action and the added-to-basket state, lists for last prices, pre-order campaigns and
 * sales lines, a unit of measure tab layout, and three included sections. bind looks up each view
 * by id in field order. The included app bar, item info and item price sections are wrapped in
 * their own bindings as soon as each is found, so their inner lookups run in the middle of this
 * sequence. The first missing view ends the lookups with an error naming its resource id. The
 * inflate overloads build the layout and pass its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.utils.ScrollDisabledListView;
import com.aldatix.shared.views.ScrollDisabledRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityNewItemDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final ImageView btnShowPriceGroupPrices;

  @NonNull
  public final EditText edtBasketCount;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final LinearLayout layoutAddedToBasket;

  /**
   * A nested binding over the included search toolbar; its children are reached through it, not
   * through this class.
   */
  @NonNull
  public final SearchToolbarBinding layoutAppBar;

  @NonNull
  public final LinearLayout layoutLastPrices;

  @NonNull
  public final LinearLayout layoutPreOrderCampaignsForItemDetail;

  @NonNull
  public final ScrollDisabledRecyclerView rvLastPrices;

  /**
   * Typed as ScrollDisabledListView, unlike rvLastPrices and rvSalesLine, which are
   * ScrollDisabledRecyclerView. Code that fills it must go by this type, not by the prefix.
   */
  @NonNull
  public final ScrollDisabledListView rvPreOrderCampaigns;

  @NonNull
  public final ScrollDisabledRecyclerView rvSalesLine;

  @NonNull
  public final TabLayout tabLayoutUnitOfMeasure;

  /**
   * Nested binding for the included item info section, built by ItemInfoBinding.bind.
   */
  @NonNull
  public final ItemInfoBinding viewItemInfo;

  /**
   * Nested binding for the included item price section, built by ItemPriceBinding.bind.
   */
  @NonNull
  public final ItemPriceBinding viewItemPrice;

  /**
   * Private, and the parameter order must match the argument order of the single call in bind.
   */
  private ActivityNewItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAdd, @NonNull ImageView btnShowPriceGroupPrices,
      @NonNull EditText edtBasketCount, @NonNull LinearLayout layoutAdd,
      @NonNull LinearLayout layoutAddedToBasket, @NonNull SearchToolbarBinding layoutAppBar,
      @NonNull LinearLayout layoutLastPrices,
      @NonNull LinearLayout layoutPreOrderCampaignsForItemDetail,
      @NonNull ScrollDisabledRecyclerView rvLastPrices,
      @NonNull ScrollDisabledListView rvPreOrderCampaigns,
      @NonNull ScrollDisabledRecyclerView rvSalesLine, @NonNull TabLayout tabLayoutUnitOfMeasure,
      @NonNull ItemInfoBinding viewItemInfo, @NonNull ItemPriceBinding viewItemPrice) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnShowPriceGroupPrices = btnShowPriceGroupPrices;
    this.edtBasketCount = edtBasketCount;
    this.layoutAdd = layoutAdd;
    this.layoutAddedToBasket = layoutAddedToBasket;
    this.layoutAppBar = layoutAppBar;
    this.layoutLastPrices = layoutLastPrices;
    this.layoutPreOrderCampaignsForItemDetail = layoutPreOrderCampaignsForItemDetail;
    this.rvLastPrices = rvLastPrices;
    this.rvPreOrderCampaigns = rvPreOrderCampaigns;
    this.rvSalesLine = rvSalesLine;
    this.tabLayoutUnitOfMeasure = tabLayoutUnitOfMeasure;
    this.viewItemInfo = viewItemInfo;
    this.viewItemPrice = viewItemPrice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so the binding always wraps the layout
    // root. A true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewItemDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. Any view added to the layout as required needs its own step here and a constructor
    // parameter.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnShowPriceGroupPrices;
      ImageView btnShowPriceGroupPrices = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPriceGroupPrices == null) {
        break missingId;
      }

      id = R.id.edtBasketCount;
      EditText edtBasketCount = ViewBindings.findChildViewById(rootView, id);
      if (edtBasketCount == null) {
        break missingId;
      }

      id = R.id.layoutAdd;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.layoutAddedToBasket;
      LinearLayout layoutAddedToBasket = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddedToBasket == null) {
        break missingId;
      }

      // Found as a plain View first. A missing include breaks out here, while a missing child
      // inside it is reported by SearchToolbarBinding.bind.
      id = R.id.layoutAppBar;
      View layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }
      // Runs before the later lookups. An error inside the toolbar's own layout surfaces before
      // any absent view further down this list.
      SearchToolbarBinding binding_layoutAppBar = SearchToolbarBinding.bind(layoutAppBar);

      id = R.id.layoutLastPrices;
      LinearLayout layoutLastPrices = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastPrices == null) {
        break missingId;
      }

      id = R.id.layoutPreOrderCampaignsForItemDetail;
      LinearLayout layoutPreOrderCampaignsForItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreOrderCampaignsForItemDetail == null) {
        break missingId;
      }

      id = R.id.rvLastPrices;
      ScrollDisabledRecyclerView rvLastPrices = ViewBindings.findChildViewById(rootView, id);
      if (rvLastPrices == null) {
        break missingId;
      }

      id = R.id.rvPreOrderCampaigns;
      ScrollDisabledListView rvPreOrderCampaigns = ViewBindings.findChildViewById(rootView, id);
      if (rvPreOrderCampaigns == null) {
        break missingId;
      }

      id = R.id.rvSalesLine;
      ScrollDisabledRecyclerView rvSalesLine = ViewBindings.findChildViewById(rootView, id);
      if (rvSalesLine == null) {
        break missingId;
      }

      id = R.id.tabLayoutUnitOfMeasure;
      TabLayout tabLayoutUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutUnitOfMeasure == null) {
        break missingId;
      }

      // Same two-step pattern as the app bar: find the include root, then let ItemInfoBinding
      // check its children.
      id = R.id.viewItemInfo;
      View viewItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewItemInfo == null) {
        break missingId;
      }
      ItemInfoBinding binding_viewItemInfo = ItemInfoBinding.bind(viewItemInfo);

      // Last lookup. If it succeeds, every required view and nested binding exists.
      id = R.id.viewItemPrice;
      View viewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewItemPrice == null) {
        break missingId;
      }
      ItemPriceBinding binding_viewItemPrice = ItemPriceBinding.bind(viewItemPrice);

      // The root is cast to LinearLayout here, after all lookups. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityNewItemDetailBinding((LinearLayout) rootView, btnAdd,
          btnShowPriceGroupPrices, edtBasketCount, layoutAdd, layoutAddedToBasket,
          binding_layoutAppBar, layoutLastPrices, layoutPreOrderCampaignsForItemDetail, rvLastPrices,
          rvPreOrderCampaigns, rvSalesLine, tabLayoutUnitOfMeasure, binding_viewItemInfo,
          binding_viewItemPrice);
    }
    // Turns the failed id into its resource name, for example the name of viewItemPrice if only
    // that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
