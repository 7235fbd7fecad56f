/*
 * Binds the brand filter screen: an apply button, a clear button, a brand list and an included top
 * app bar. bind resolves each view by id in field order and stops at the first one that is absent.
 * The app bar is itself bound through BackImageBinding, so that binding's own lookups also run
 * when this one is built. The inflate overloads only create the hierarchy and delegate to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.TranslatableTextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityBrandFilterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TranslatableTextView btnApply;

  @NonNull
  public final TranslatableTextView btnClear;

  @NonNull
  public final RecyclerView brandList;

  /**
   * A nested binding over the included bar, not a plain view; its child views are reached through
   * it.
   */
  @NonNull
  public final BackImageBinding appBar;

  private ActivityBrandFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TranslatableTextView btnApply, @NonNull TranslatableTextView btnClear,
      @NonNull RecyclerView brandList, @NonNull BackImageBinding appBar) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClear = btnClear;
    this.brandList = brandList;
    this.appBar = appBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrandFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrandFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind receives the layout's own root. With
    // attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_brand_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrandFilterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnApply;
      TranslatableTextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TranslatableTextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      // The field name differs from the layout id lvBrand. Renaming the id in the layout means
      // changing this line.
      id = R.id.lvBrand;
      RecyclerView brandList = ViewBindings.findChildViewById(rootView, id);
      if (brandList == null) {
        break missingId;
      }

      // The include is first found as a plain View; BackImageBinding.bind then checks its inner
      // views and can throw its own missing-view error.
      id = R.id.view_top_app_bar_base;
      View viewTopAppBarBase = ViewBindings.findChildViewById(rootView, id);
      if (viewTopAppBarBase == null) {
        break missingId;
      }
      BackImageBinding appBar = BackImageBinding.bind(viewTopAppBarBase);

      // The root is cast only after all lookups succeed, so a root of another type fails here with
      // ClassCastException.
      return new ActivityBrandFilterBinding((RelativeLayout) rootView, btnApply, btnClear, brandList,
          appBar);
    }
    // id still holds the failed lookup's id, which becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
