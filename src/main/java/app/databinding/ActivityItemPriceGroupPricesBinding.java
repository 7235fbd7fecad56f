/*
 * Binds the item price group prices screen: a back image, a top bar, and a list view and a
 * recycler view for price groups. Both are scroll-disabled types from the shared library. bind
 * resolves the four views by id under the root and throws with the resource name of the first one
 * missing. The inflate overloads build the layout and delegate to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.utils.ScrollDisabledListView;
import com.aldatix.shared.views.ScrollDisabledRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityItemPriceGroupPricesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout layoutTopBar;

  /**
   * Typed as ScrollDisabledListView, while rvPriceGroup beside it is a ScrollDisabledRecyclerView;
   * each takes the adapter its own type expects.
   */
  @NonNull
  public final ScrollDisabledListView lvPriceGroup;

  @NonNull
  public final ScrollDisabledRecyclerView rvPriceGroup;

  private ActivityItemPriceGroupPricesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBack, @NonNull RelativeLayout layoutTopBar,
      @NonNull ScrollDisabledListView lvPriceGroup,
      @NonNull ScrollDisabledRecyclerView rvPriceGroup) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.layoutTopBar = layoutTopBar;
    this.lvPriceGroup = lvPriceGroup;
    this.rvPriceGroup = rvPriceGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemPriceGroupPricesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemPriceGroupPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view if asked, so bind sees the layout's own root. A
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_item_price_group_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemPriceGroupPricesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The layout ids here are snake case, such as img_back, while the fields are camel case.
      // Renames on either side must keep this mapping in step.
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      RelativeLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      // The list view and the recycler view are both required. Dropping either from the layout
      // makes bind throw, even if the screen uses only one.
      id = R.id.lv_price_group;
      ScrollDisabledListView lvPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (lvPriceGroup == null) {
        break missingId;
      }

      id = R.id.rv_price_group;
      ScrollDisabledRecyclerView rvPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvPriceGroup == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout runs only after every lookup has succeeded.
      return new ActivityItemPriceGroupPricesBinding((LinearLayout) rootView, imgBack, layoutTopBar,
          lvPriceGroup, rvPriceGroup);
    }
    // id is the one whose lookup returned null, since each break happens right after its
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
