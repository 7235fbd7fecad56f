/*
 * Binds an already inflated block whose root must be a LinearLayout, and gathers its ten required
 * children into one immutable holder. The children are three LinearLayouts, three lists, three
 * see-all texts and one message text. bind looks each up by ID in a fixed order, throws on the
 * first one absent, and otherwise builds the holder through the private constructor. The caller
 * does the inflating.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.ScrollDisabledRecyclerView;
import com.aldatix.shared.views.TranslatableTextView;

public final class HomeSectionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout discountedItemsLayout;

  @NonNull
  public final LinearLayout newItemsLayout;

  @NonNull
  public final LinearLayout preOrderCampaignsLayout;

  @NonNull
  public final TranslatableTextView messageText;

  @NonNull
  public final RecyclerView discountedItemsList;

  @NonNull
  public final RecyclerView newItemsList;

  @NonNull
  public final ScrollDisabledRecyclerView preOrderCampaignHeadersList;

  @NonNull
  public final TranslatableTextView seeAllDiscountedItemsText;

  @NonNull
  public final TranslatableTextView seeAllNewItemsText;

  @NonNull
  public final TranslatableTextView seeAllPreOrderCampaignText;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once one
   * exists.
   */
  private HomeSectionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discountedItemsLayout, @NonNull LinearLayout newItemsLayout,
      @NonNull LinearLayout preOrderCampaignsLayout, @NonNull TranslatableTextView messageText,
      @NonNull RecyclerView discountedItemsList, @NonNull RecyclerView newItemsList,
      @NonNull ScrollDisabledRecyclerView preOrderCampaignHeadersList,
      @NonNull TranslatableTextView seeAllDiscountedItemsText,
      @NonNull TranslatableTextView seeAllNewItemsText,
      @NonNull TranslatableTextView seeAllPreOrderCampaignText) {
    this.rootView = rootView;
    this.discountedItemsLayout = discountedItemsLayout;
    this.newItemsLayout = newItemsLayout;
    this.preOrderCampaignsLayout = preOrderCampaignsLayout;
    this.messageText = messageText;
    this.discountedItemsList = discountedItemsList;
    this.newItemsList = newItemsList;
    this.preOrderCampaignHeadersList = preOrderCampaignHeadersList;
    this.seeAllDiscountedItemsText = seeAllDiscountedItemsText;
    this.seeAllNewItemsText = seeAllNewItemsText;
    this.seeAllPreOrderCampaignText = seeAllPreOrderCampaignText;
  }

  @NonNull
  public static HomeSectionsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, and a break jumps past the return to the throw, so the
    // error names the first child not found. If layoutPreOrderCampaigns is absent, for example,
    // the two layouts before it were found and the remaining seven lookups are skipped.
    missingId: {
      id = R.id.layoutDiscountedItems;
      // The lookup casts its result to the declared type, so a view with this ID but another class
      // fails with ClassCastException instead of reaching the null check.
      LinearLayout discountedItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountedItemsLayout == null) {
        break missingId;
      }

      id = R.id.layoutNewItems;
      LinearLayout newItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newItemsLayout == null) {
        break missingId;
      }

      id = R.id.layoutPreOrderCampaigns;
      LinearLayout preOrderCampaignsLayout = ViewBindings.findChildViewById(rootView, id);
      if (preOrderCampaignsLayout == null) {
        break missingId;
      }

      // The same message ID is also bound by LineDetailBinding. The search is limited to this
      // root's children, so it picks up this block's own view.
      id = R.id.message;
      TranslatableTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.rvDiscountedItems;
      RecyclerView discountedItemsList = ViewBindings.findChildViewById(rootView, id);
      if (discountedItemsList == null) {
        break missingId;
      }

      id = R.id.rvNewItems;
      RecyclerView newItemsList = ViewBindings.findChildViewById(rootView, id);
      if (newItemsList == null) {
        break missingId;
      }

      id = R.id.rvPreOrderCampaignHeaders;
      // The view under this ID must be a ScrollDisabledRecyclerView or a subclass; a plain
      // RecyclerView would fail the cast.
      ScrollDisabledRecyclerView preOrderCampaignHeadersList = ViewBindings.findChildViewById(rootView, id);
      if (preOrderCampaignHeadersList == null) {
        break missingId;
      }

      id = R.id.tvSeeAllDiscountedItems;
      TranslatableTextView seeAllDiscountedItemsText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllDiscountedItemsText == null) {
        break missingId;
      }

      id = R.id.tvSeeAllNewItems;
      TranslatableTextView seeAllNewItemsText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllNewItemsText == null) {
        break missingId;
      }

      id = R.id.tvSeeAllPreOrderCampaign;
      TranslatableTextView seeAllPreOrderCampaignText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllPreOrderCampaignText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root cast comes last, so a root that is not
      // a LinearLayout fails only after every child was found.
      return new HomeSectionsBinding((LinearLayout) rootView, discountedItemsLayout, newItemsLayout,
          preOrderCampaignsLayout, messageText, discountedItemsList, newItemsList,
          preOrderCampaignHeadersList, seeAllDiscountedItemsText, seeAllNewItemsText,
          seeAllPreOrderCampaignText);
    }
    // getResourceName returns the package-qualified name, for example package:id/rvNewItems when
    // that list is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
