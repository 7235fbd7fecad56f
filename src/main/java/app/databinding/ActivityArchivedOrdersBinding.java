/*
 * Holds typed references to the views of the archived orders layout so callers do not look them up
 * by id again. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * the header filter and the list view under that root. If either is missing, it throws with the
 * resource name of the absent id. The root view is exposed twice: as the private rootView returned
 * by getRoot, and as the public root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.HeaderFilterLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityArchivedOrdersBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final HeaderFilterLayout listHeaderLayout;

  @NonNull
  public final ListView listView;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityArchivedOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull HeaderFilterLayout listHeaderLayout,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.root = root;
    this.listHeaderLayout = listHeaderLayout;
    this.listView = listView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchivedOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchivedOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the inflated layout
    // root, not the parent, is what gets bound. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_archived_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchivedOrdersBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.listHeaderLayout;
      HeaderFilterLayout listHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ActivityArchivedOrdersBinding((RelativeLayout) rootView, root, listHeaderLayout,
          listView);
    }
    // Reached only through a break, with id holding the last id tried. For example, if the header
    // is found but the list is not, id is R.id.listView and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
