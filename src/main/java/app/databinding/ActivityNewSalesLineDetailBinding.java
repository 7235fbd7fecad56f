/*
 * Binds the sales line detail screen: a plain click area view, an included dialog box and a scroll
 * view inside a ConstraintLayout root. bind finds the click area, then the dialog box, whose own
 * views are checked at once by LineDetailBinding.bind, and then the scroll view. A missing view
 * stops the sequence with its resource name in the error. The inflate overloads build the layout
 * and hand its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldatix.customer.MAESTRAL.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityNewSalesLineDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so only View members are reachable through this field.
   */
  @NonNull
  public final View clickArea;

  /**
   * A nested binding: the dialog's inner views come from LineDetailBinding, not from lookups in
   * this class.
   */
  @NonNull
  public final LineDetailBinding dialogBox;

  @NonNull
  public final ScrollView scrollView;

  private ActivityNewSalesLineDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View clickArea, @NonNull LineDetailBinding dialogBox,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.dialogBox = dialogBox;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSalesLineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSalesLineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when asked. A true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_sales_line_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSalesLineDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.clickArea;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.dialogBox;
      View dialogBox = ViewBindings.findChildViewById(rootView, id);
      if (dialogBox == null) {
        break missingId;
      }
      // Runs before the scroll view lookup, so an error inside the dialog layout is raised before
      // a missing scroll view would be.
      LineDetailBinding binding_dialogBox = LineDetailBinding.bind(dialogBox);

      // The field scrollView is bound from the layout id scrollView2. Renaming that id means
      // changing this line.
      id = R.id.scrollView2;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, after all three lookups.
      return new ActivityNewSalesLineDetailBinding((ConstraintLayout) rootView, clickArea,
          binding_dialogBox, scrollView);
    }
    // id holds whichever of the three ids failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
