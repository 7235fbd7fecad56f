/*
 * Binds an already inflated toolbar block whose root is an AppBarLayout, and collects its eleven
 * required children into one holder. These are three RelativeLayout containers, three images, a
 * MaterialButton, a search EditText, two LinearLayouts and a title text. bind checks them in a
 * fixed order and throws on the first one absent, naming its ID. The toolbar field is the root
 * itself, so it and the private root field are the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class SearchToolbarBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final RelativeLayout backButtonContainer;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final RelativeLayout closeSearchContainer;

  @NonNull
  public final AppCompatImageView leftImage;

  /**
   * Needs the Material components class; a plain Button under rightButton would fail the lookup's
   * cast.
   */
  @NonNull
  public final MaterialButton rightButton;

  @NonNull
  public final RelativeLayout rightButtonContainer;

  /**
   * Not a child view: bind assigns the cast root here, so this matches rootView.
   */
  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final AppCompatImageView titleAccessoryImage;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so instances come only from bind, with every field already checked as non-null.
   */
  private SearchToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull RelativeLayout backButtonContainer, @NonNull AppCompatImageView closeImage,
      @NonNull RelativeLayout closeSearchContainer, @NonNull AppCompatImageView leftImage,
      @NonNull MaterialButton rightButton, @NonNull RelativeLayout rightButtonContainer,
      @NonNull AppBarLayout toolbar, @NonNull LinearLayout searchContainer,
      @NonNull EditText searchEditText, @NonNull AppCompatImageView titleAccessoryImage,
      @NonNull LinearLayout titleContainer, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.backButtonContainer = backButtonContainer;
    this.closeImage = closeImage;
    this.closeSearchContainer = closeSearchContainer;
    this.leftImage = leftImage;
    this.rightButton = rightButton;
    this.rightButtonContainer = rightButtonContainer;
    this.toolbar = toolbar;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.titleAccessoryImage = titleAccessoryImage;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left untouched by a break, so the exception names the first
    // missing child. If searchEditText is absent, for example, seven lookups have passed and the
    // last three are never tried.
    missingId: {
      id = R.id.backButtonContainerLayout;
      // The lookup's result is cast to the declared type, so a view with this ID but another class
      // fails with ClassCastException rather than at the null check.
      RelativeLayout backButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (backButtonContainer == null) {
        break missingId;
      }

      id = R.id.closeImage;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.closeSearchImageViewContainerLayout;
      RelativeLayout closeSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchContainer == null) {
        break missingId;
      }

      id = R.id.leftImageView;
      AppCompatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.rightButton;
      MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rightButtonContainerLayout;
      RelativeLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      // Needs no ID and does not touch id, so its position does not change which missing ID is
      // reported. It does make a root that is not an AppBarLayout fail here, after six successful
      // lookups.
      AppBarLayout toolbar = (AppBarLayout) rootView;

      id = R.id.searchContainerLayout;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.titleAccessoryView;
      AppCompatImageView titleAccessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (titleAccessoryImage == null) {
        break missingId;
      }

      id = R.id.titleContainerLayout;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Three RelativeLayouts and three AppCompatImageViews sit next to each other in the
      // parameter list. A swapped argument still compiles and binds the wrong view, so keep this
      // order matched to the constructor.
      return new SearchToolbarBinding((AppBarLayout) rootView, backButtonContainer, closeImage,
          closeSearchContainer, leftImage, rightButton, rightButtonContainer, toolbar,
          searchContainer, searchEditText, titleAccessoryImage, titleContainer, titleText);
    }
    // getResourceName yields the package-qualified name, for example package:id/titleTextView when
    // only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
