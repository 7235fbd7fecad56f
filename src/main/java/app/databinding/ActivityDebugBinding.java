/*
 * Binds the debug screen: a button that leads to archived orders and two linear layouts for
 * database objects and maintenance operations. bind looks up the three views under the given root,
 * stopping at the first missing one and reporting its resource name. The inflate overloads build
 * the layout and feed its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldatix.customer.MAESTRAL.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDebugBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGoArchivedOrders;

  @NonNull
  public final LinearLayout layoutDbMaintenanceOperations;

  @NonNull
  public final LinearLayout layoutDbObjects;

  /**
   * Private; bind is the only caller, and it passes a view for every parameter.
   */
  private ActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGoArchivedOrders,
      @NonNull LinearLayout layoutDbMaintenanceOperations,
      @NonNull LinearLayout layoutDbObjects) {
    this.rootView = rootView;
    this.btnGoArchivedOrders = btnGoArchivedOrders;
    this.layoutDbMaintenanceOperations = layoutDbMaintenanceOperations;
    this.layoutDbObjects = layoutDbObjects;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so the returned binding wraps the layout
    // root itself. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order. The first null breaks out with id set to that view's id, and the
    // later lookups are skipped.
    missingId: {
      id = R.id.btnGoArchivedOrders;
      Button btnGoArchivedOrders = ViewBindings.findChildViewById(rootView, id);
      if (btnGoArchivedOrders == null) {
        break missingId;
      }

      id = R.id.layoutDbMaintenanceOperations;
      LinearLayout layoutDbMaintenanceOperations = ViewBindings.findChildViewById(rootView, id);
      if (layoutDbMaintenanceOperations == null) {
        break missingId;
      }

      id = R.id.layoutDbObjects;
      LinearLayout layoutDbObjects = ViewBindings.findChildViewById(rootView, id);
      if (layoutDbObjects == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException only at this point.
      return new ActivityDebugBinding((LinearLayout) rootView, btnGoArchivedOrders,
          layoutDbMaintenanceOperations, layoutDbObjects);
    }
    // Converts the numeric id to its resource name for the message; only ids tried in the block
    // reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
