/*
 * Holds typed references to the views of a line detail panel: two buttons, five edit fields, two
 * images, six linear layouts, two TranslatableTextViews and five AppCompatTextViews. bind takes an
 * already inflated root, looks up these twenty-one children by ID in a fixed order, and throws on
 * the first one missing. When all are found it passes them and the root to the private
 * constructor. contentLayout is the root itself, not a looked-up child.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.views.TranslatableTextView;

public final class LineDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private rootView; bind assigns the cast root here instead of searching for
   * a child.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final AppCompatButton updateButton;

  /**
   * The view under edtCount must be an AppCompatEditText. The other four edit fields only need to
   * be EditTexts.
   */
  @NonNull
  public final AppCompatEditText countEditText;

  @NonNull
  public final EditText customPriceBaseEditText;

  @NonNull
  public final EditText percentageEditText;

  @NonNull
  public final EditText selectedUnitPriceEditText;

  @NonNull
  public final EditText lineNoteEditText;

  @NonNull
  public final ImageView decreaseImage;

  @NonNull
  public final ImageView increaseImage;

  @NonNull
  public final LinearLayout changeCountLayout;

  @NonNull
  public final LinearLayout lineDetailLayout;

  @NonNull
  public final LinearLayout priceLayout;

  /**
   * A TranslatableTextView, unlike the AppCompatTextView title and value fields below, so the two
   * groups are not interchangeable.
   */
  @NonNull
  public final TranslatableTextView messageText;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final LinearLayout customPricePanel;

  @NonNull
  public final TranslatableTextView campaignTagText;

  @NonNull
  public final AppCompatTextView baseUnitOfMeasureTitle;

  @NonNull
  public final AppCompatTextView selectedPriceTitle;

  @NonNull
  public final AppCompatTextView priceForCampaignText;

  @NonNull
  public final AppCompatTextView unitOfMeasureCodeText;

  @NonNull
  public final AppCompatTextView unitPriceForCampaignText;

  /**
   * Private, so bind is the only way in, and every field is non-null once an instance exists.
   */
  private LineDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull AppCompatButton deleteButton,
      @NonNull AppCompatButton updateButton, @NonNull AppCompatEditText countEditText,
      @NonNull EditText customPriceBaseEditText, @NonNull EditText percentageEditText,
      @NonNull EditText selectedUnitPriceEditText, @NonNull EditText lineNoteEditText,
      @NonNull ImageView decreaseImage, @NonNull ImageView increaseImage,
      @NonNull LinearLayout changeCountLayout, @NonNull LinearLayout lineDetailLayout,
      @NonNull LinearLayout priceLayout, @NonNull TranslatableTextView messageText,
      @NonNull LinearLayout noteLayout, @NonNull LinearLayout customPricePanel,
      @NonNull TranslatableTextView campaignTagText,
      @NonNull AppCompatTextView baseUnitOfMeasureTitle,
      @NonNull AppCompatTextView selectedPriceTitle,
      @NonNull AppCompatTextView priceForCampaignText,
      @NonNull AppCompatTextView unitOfMeasureCodeText,
      @NonNull AppCompatTextView unitPriceForCampaignText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.deleteButton = deleteButton;
    this.updateButton = updateButton;
    this.countEditText = countEditText;
    this.customPriceBaseEditText = customPriceBaseEditText;
    this.percentageEditText = percentageEditText;
    this.selectedUnitPriceEditText = selectedUnitPriceEditText;
    this.lineNoteEditText = lineNoteEditText;
    this.decreaseImage = decreaseImage;
    this.increaseImage = increaseImage;
    this.changeCountLayout = changeCountLayout;
    this.lineDetailLayout = lineDetailLayout;
    this.priceLayout = priceLayout;
    this.messageText = messageText;
    this.noteLayout = noteLayout;
    this.customPricePanel = customPricePanel;
    this.campaignTagText = campaignTagText;
    this.baseUnitOfMeasureTitle = baseUnitOfMeasureTitle;
    this.selectedPriceTitle = selectedPriceTitle;
    this.priceForCampaignText = priceForCampaignText;
    this.unitOfMeasureCodeText = unitOfMeasureCodeText;
    this.unitPriceForCampaignText = unitPriceForCampaignText;
  }

  @NonNull
  public static LineDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, and a break leaves the block with that ID
    // intact. If btnUpdate is missing, id was last set to btnUpdate, the remaining nineteen
    // lookups are skipped, and the exception names btnUpdate.
    missingId: {
      // The cast runs before any lookup. A root that is not a RelativeLayout fails with
      // ClassCastException even if every child is present, and no missing-ID message is produced.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.btnDelete;
      // The lookup's result is cast to the declared type, so a child with this ID but an unrelated
      // class fails with ClassCastException here, not at the null check.
      AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.edtCount;
      AppCompatEditText countEditText = ViewBindings.findChildViewById(rootView, id);
      if (countEditText == null) {
        break missingId;
      }

      // Field names differ from IDs in this group. The layout entries are edtDbCustomPriceBase,
      // edtDbPercentage and edtDbSelectedUnitCustomPrice.
      id = R.id.edtDbCustomPriceBase;
      EditText customPriceBaseEditText = ViewBindings.findChildViewById(rootView, id);
      if (customPriceBaseEditText == null) {
        break missingId;
      }

      id = R.id.edtDbPercentage;
      EditText percentageEditText = ViewBindings.findChildViewById(rootView, id);
      if (percentageEditText == null) {
        break missingId;
      }

      id = R.id.edtDbSelectedUnitCustomPrice;
      EditText selectedUnitPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (selectedUnitPriceEditText == null) {
        break missingId;
      }

      id = R.id.edtLineNote;
      EditText lineNoteEditText = ViewBindings.findChildViewById(rootView, id);
      if (lineNoteEditText == null) {
        break missingId;
      }

      id = R.id.imgDecrease;
      ImageView decreaseImage = ViewBindings.findChildViewById(rootView, id);
      if (decreaseImage == null) {
        break missingId;
      }

      id = R.id.imgIncrease;
      ImageView increaseImage = ViewBindings.findChildViewById(rootView, id);
      if (increaseImage == null) {
        break missingId;
      }

      id = R.id.layoutChangeCount;
      LinearLayout changeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeCountLayout == null) {
        break missingId;
      }

      id = R.id.layoutLineDetail;
      LinearLayout lineDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailLayout == null) {
        break missingId;
      }

      id = R.id.layoutPrice;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      // The same ID is also bound by HomeSectionsBinding. The search covers only this root's
      // children, so it finds this panel's own view.
      id = R.id.message;
      TranslatableTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The field is noteLayout, but the layout entry to look for is noteView.
      id = R.id.noteView;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.panelCustomPricePanel;
      LinearLayout customPricePanel = ViewBindings.findChildViewById(rootView, id);
      if (customPricePanel == null) {
        break missingId;
      }

      id = R.id.tvCampaignTag;
      TranslatableTextView campaignTagText = ViewBindings.findChildViewById(rootView, id);
      if (campaignTagText == null) {
        break missingId;
      }

      id = R.id.tvDbCustomPriceBaseUnitOfMeasureTitle;
      AppCompatTextView baseUnitOfMeasureTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseUnitOfMeasureTitle == null) {
        break missingId;
      }

      id = R.id.tvDbSelectedPriceTitle;
      AppCompatTextView selectedPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceTitle == null) {
        break missingId;
      }

      id = R.id.tvPriceForCampaign;
      AppCompatTextView priceForCampaignText = ViewBindings.findChildViewById(rootView, id);
      if (priceForCampaignText == null) {
        break missingId;
      }

      id = R.id.tvUnitOfMeasureCode;
      AppCompatTextView unitOfMeasureCodeText = ViewBindings.findChildViewById(rootView, id);
      if (unitOfMeasureCodeText == null) {
        break missingId;
      }

      id = R.id.tvUnitPriceForCampaign;
      AppCompatTextView unitPriceForCampaignText = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceForCampaignText == null) {
        break missingId;
      }

      // The root is passed twice, as the private root and as contentLayout. Neighbouring
      // parameters share types, such as the four EditTexts and the five AppCompatTextViews, so
      // swapping two of them still compiles but binds the wrong views. Keep this order matched to
      // the constructor.
      return new LineDetailBinding((RelativeLayout) rootView, contentLayout, deleteButton,
          updateButton, countEditText, customPriceBaseEditText, percentageEditText,
          selectedUnitPriceEditText, lineNoteEditText, decreaseImage, increaseImage,
          changeCountLayout, lineDetailLayout, priceLayout, messageText, noteLayout, customPricePanel,
          campaignTagText, baseUnitOfMeasureTitle, selectedPriceTitle, priceForCampaignText,
          unitOfMeasureCodeText, unitPriceForCampaignText);
    }
    // The package-qualified resource name points to the exact layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
