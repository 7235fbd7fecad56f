/*
 * Binds a flat list of ListItem rows to three row layouts (category title, item card and search
 * sub-category title), chosen by each row's type, and reuses inflated views through a tag holder.
 * Item rows show price, stock and basket quantity, and they wire the plus and minus buttons to the
 * package's click listener classes. Those listeners call BasketManager, and their callbacks reach
 * this adapter's busy flag, count refresh and under-cost dialog through the package static
 * accessors. The add button opens a quantity dialog. A result that demands an under-cost reason
 * opens a second dialog, which resubmits the line with the chosen reason.
 */
package app.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ImageLoader;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Category;
import com.aldatix.models.Item;
import com.aldatix.models.ListItem;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KeyboardUtils;

import io.realm.Realm;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

    /**
     * When true, item rows hide price, stock, status marks and the add, plus and minus buttons;
     * only the second constructor sets it.
     */
    private boolean readOnly=false;
    private Context context;


    private LayoutInflater inflater;
    /**
     * Raw list; getItem and getItemViewType cast each element to ListItem, so every entry must be
     * one.
     */
    private ArrayList listItems;
    /**
     * Shared with IncreaseCallback through isBusy and setBusy: that callback sets it on a message
     * result and clears it after a check result.
     */
    private boolean busy;
    /**
     * Read once from the app settings at construction. When on, rows show "0" as the count, and
     * the minus button stays hidden unless negative quantities are allowed.
     */
    private boolean splitSalesLines;

    /**
     * Passed to Category.getSubDescription when binding category title rows.
     */
    private final Realm realm;

    /**
     * Hosts the under-cost reason dialog; showing it, cancelling and every result all go through
     * this one manager.
     */
    private DialogManager dialog;

    /**
     * Constructor for an editable list that also takes the basket lines used in category
     * descriptions; readOnly keeps its false default.
     */
    public ItemListAdapter(Context context, Realm realm, DialogManager dialog, ArrayList listItems, Boolean busy, ArrayList basketLines) {
        this.realm = realm;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.busy = busy;
        this.splitSalesLines = AppHelper.getAppSetting().splitSalesLinesEnabled;

        this.dialog = dialog;
        this.basketLines = basketLines;
    }
    /**
     * Constructor that sets read-only mode; basketLines stays the empty list from its field
     * initializer.
     */
    public ItemListAdapter(Context context, Realm realm, DialogManager dialog, ArrayList listItems, Boolean busy, boolean readOnly) {
        this.realm = realm;
        this.readOnly=readOnly;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.busy = busy;
        this.splitSalesLines = AppHelper.getAppSetting().splitSalesLinesEnabled;

        this.dialog = dialog;
    }
    /**
     * Field initializers run before either constructor body, so the first constructor's assignment
     * replaces this empty list.
     */
    private ArrayList basketLines = new ArrayList<>();

    // Accessors used by the click listeners and callbacks of this package
    static boolean isBusy(ItemListAdapter adapter) {
        return adapter.busy;
    }

    static Context getContext(ItemListAdapter adapter) {
        return adapter.context;
    }

    static DialogManager getDialog(ItemListAdapter adapter) {
        return adapter.dialog;
    }

    static int getPriceListId(ItemListAdapter adapter) {
        return adapter.priceListId;
    }

    static String getBasketCode(ItemListAdapter adapter) {
        return adapter.basketCode;
    }

    static void setBusy(ItemListAdapter adapter, boolean busy) {
        adapter.busy = busy;
    }

    /**
     * Lets IncreaseCallback and QuantityCallback open the private under-cost dialog.
     */
    static void promptUndercost(ItemListAdapter adapter, Item item, UnitOfMeasure unitOfMeasure, double quantity, double price, boolean recalculatePrice) {
        adapter.showUndercostDialog(item, unitOfMeasure, quantity, price, recalculatePrice);
    }

    /**
     * Lets DecreaseCallback and IncreaseCallback redraw a row's minus button and count after a
     * basket change.
     */
    static void refreshBasketCount(ItemListAdapter adapter, Button basketCount, TextView tvCount, Item item) {
        adapter.updateBasketCount(basketCount, tvCount, item);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * An element that is not a ListItem throws ClassCastException here.
     */
    @Override
    public ListItem getItem(int position) {
        return (ListItem) listItems.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the row's content when
        // the list changes.
        return position;
    }

    /**
     * The list hands getView a recycled view only of the same type; the value must lie in 0..2 to
     * match getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem listItem = (ListItem) listItems.get(position);

        return listItem.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // View types: 0 = category title, 1 = item, 2 = sub-category title
        final int viewType = getItemViewType(position);

        // The holder caches child views found once at inflation, so rebinding a reused row skips
        // findViewById; only the fields of the row's own type are filled.
        ItemViewHolder itemHolder;
        if (convertView == null) {
            itemHolder =  new ItemViewHolder();

            switch (viewType) {

                case 1:
                    // Inflated without a parent; the hosting list attaches the returned view
                    // itself.
                    convertView = inflater.inflate(R.layout.listitem_item, null, false);
                    itemHolder.visualImage = convertView.findViewById(R.id.imgVisual);
                    itemHolder.nameText = convertView.findViewById(R.id.tvName);
                    itemHolder.itemIdText = convertView.findViewById(R.id.tvItemId);
                    itemHolder.basketCountText = convertView.findViewById(R.id.txtItemsCountInBasket);
                    itemHolder.measurementText = convertView.findViewById(R.id.txtMeasurementDescription);
                    itemHolder.parentNameText = convertView.findViewById(R.id.txtFirstParentName);
                    itemHolder.inventoryText = convertView.findViewById(R.id.txtInventoryQuantity);
                    itemHolder.priceText = convertView.findViewById(R.id.txtPrice);

                    itemHolder.removeButton = convertView.findViewById(R.id.removeItemButton);
                    itemHolder.plusButton = convertView.findViewById(R.id.btnPlusToBasket);
                    itemHolder.addButton = convertView.findViewById(R.id.btnAddToBasket);
                    itemHolder.newTagText = convertView.findViewById(R.id.tvNewItemTag);
                    itemHolder.clickArea = convertView.findViewById(R.id.panelItemClickArea);

                    itemHolder.soldImage = convertView.findViewById(R.id.imgWasSold);
                    itemHolder.likedImage = convertView.findViewById(R.id.imgIsLiked);

                    itemHolder.campaignLayout = convertView.findViewById(R.id.layoutCampaignInfo);
                    itemHolder.orderDateText = convertView.findViewById(R.id.tvOrderStartEndDate);
                    itemHolder.shipmentDateText = convertView.findViewById(R.id.tvShipmentStartEndDate);

                    break;

                case 0:

                    convertView = inflater.inflate(R.layout.listitem_items_group_title, null, false);
                    itemHolder.parentNameText = convertView.findViewById(R.id.txtFirstParentName);
                    itemHolder.showSubCategoriesButton = convertView.findViewById(R.id.btnShowSubCategories);


                    itemHolder.categoryImage = convertView.findViewById(R.id.imageCategoryBackgroud);
                    itemHolder.categoryCountText = convertView.findViewById(R.id.txtCategoryItemCount);
                    // Category title text is clickable, unlike the sub-category title in type 2.
                    itemHolder.parentNameText.setClickable(true);
                    break;

                case 2:

                    convertView = inflater.inflate(R.layout.listitem_items_group_title_search, null, false);
                    itemHolder.parentNameText = convertView.findViewById(R.id.txtFirstParentName);
                    itemHolder.parentNameText.setClickable(false);

                    break;


            }

            // Storing the holder as the tag is what lets the else branch recover it when the row
            // is reused.
            convertView.setTag(itemHolder);
        } else {

            itemHolder = (ItemViewHolder) convertView.getTag();
        }


        // Any exception while binding is printed, and the row is returned with whatever was bound
        // before the failure.
        try {

            ListItem li = getItem(position);

            switch (viewType) {

                case 1:

                    final Item item = li.item;

                    // An item whose price text is "-" gets neither the plus nor the add button,
                    // and any other value shows both; both branches set visibility because reused
                    // rows keep the previous item's state.
                    if(item.getPriceForUnits().equals("-")) {

                        itemHolder.plusButton.setVisibility(View.GONE);
                        itemHolder.addButton.setVisibility(View.GONE);
                    } else {
                        itemHolder.plusButton.setVisibility(View.VISIBLE);
                        itemHolder.addButton.setVisibility(View.VISIBLE);
                    }

                    itemHolder.nameText.setText(item.name);
                    itemHolder.itemIdText.setText(item.id);
                    itemHolder.measurementText.setText(item.getMesaurementDescription());
                    itemHolder.inventoryText.setText(item.getInventoryTxt());

                    itemHolder.inventoryText.setBackgroundResource(item.getInventoryStatusColor());
                    itemHolder.priceText.setText(item.getPriceForUnits());

                    // The click area carries the item id, and the add button below carries the
                    // Item itself, for handlers that read them from the view.
                    itemHolder.clickArea.setTag(item.id);

                    ImageLoader.loadImage(itemHolder.visualImage, item.getVisual());

                    // Reset first because the view may be reused. If an item is both new and a
                    // campaign item, the later check wins and the tag reads "Offer".
                    itemHolder.newTagText.setVisibility(View.GONE);
                    if (item.isNew) {

                        itemHolder.newTagText.setVisibility(View.VISIBLE);
                        itemHolder.newTagText.setText(TranslationManager.translate("NewItem"));
                    }

                    if (item.isCampaign) {

                        itemHolder.newTagText.setVisibility(View.VISIBLE);
                        itemHolder.newTagText.setText(TranslationManager.translate("Offer"));
                    }

                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // sold mark shows.
                    itemHolder.soldImage.setVisibility(View.INVISIBLE);
                    if (item.getSoldToCustomer()) {

                        itemHolder.soldImage.setVisibility(View.VISIBLE);
                    }

                    itemHolder.addButton.setTag(item);

                    final Button minusBtn = itemHolder.removeButton;
                    final TextView quantityText = itemHolder.basketCountText;
                    final AppCompatImageView img = itemHolder.visualImage;

                    // Sets the minus button's visibility and the count text from the current
                    // basket before the listeners are attached.
                    updateBasketCount(minusBtn, quantityText, item);

                    // Fresh listeners on each bind replace a reused row's old ones, and they carry
                    // this row's views so their callbacks redraw the right row.
                    itemHolder.plusButton.setOnClickListener(new ItemIncreaseClickListener(ItemListAdapter.this,item,img,minusBtn,quantityText));

                    itemHolder.removeButton.setOnClickListener(new ItemDecreaseClickListener(ItemListAdapter.this,item,minusBtn,quantityText));

                    if(item.isLiked){
                        itemHolder.likedImage.setVisibility(View.VISIBLE);
                    }else{
                        itemHolder.likedImage.setVisibility(View.INVISIBLE);
                    }


                    // Runs after all the visibility settings above, so read-only mode overrides
                    // them.
                    if(readOnly) {
                        itemHolder.likedImage.setVisibility(View.GONE);
                        itemHolder.soldImage.setVisibility(View.GONE);
                        itemHolder.addButton.setVisibility(View.GONE);
                        itemHolder.priceText.setVisibility(View.GONE);
                        itemHolder.plusButton.setVisibility(View.GONE);
                        itemHolder.removeButton.setVisibility(View.GONE);
                        itemHolder.inventoryText.setVisibility(View.GONE);
                        itemHolder.newTagText.setVisibility(View.GONE);
                    }


                    // onAddClick ignores the clicked view and opens the quantity dialog for this
                    // item.
                    final Item clickedItem = item;
                    itemHolder.addButton.setOnClickListener(v -> onAddClick(clickedItem, v));

                    break;

                case 0:

                    final Category category = li.category;
                    // Shows the category's parent path; the title's tag holds the Category for
                    // handlers that read it.
                    itemHolder.parentNameText.setText(category.getParentPath(category, category.name));
                    itemHolder.parentNameText.setTag(li.category);

                    // The subtitle is computed from the Realm and the basket lines the adapter was
                    // built with.
                    itemHolder.categoryCountText.setText(category.getSubDescription(realm, basketLines));

                    ImageLoader.loadImage(itemHolder.categoryImage, category.visualUrl);

                    // Only a category with sub-categories shows the expand button, and its click
                    // reports the category id to the registered listener; otherwise the button is
                    // removed from the layout.
                    if (category.subCategories.size() > 0) {
                        final String parentCatId = category.id;

                        itemHolder.showSubCategoriesButton.setTag(category.id);
                        itemHolder.showSubCategoriesButton.setVisibility(View.VISIBLE);
                        itemHolder.showSubCategoriesButton.setOnClickListener( v -> {

                            notifyCategoryClick(parentCatId, v);
                        });
                    }  else {
                        itemHolder.showSubCategoriesButton.setVisibility(View.GONE);
                    }

                    break;

                case 2:

                    itemHolder.parentNameText.setText(li.subCategoryName);
                    break;
            }


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Must match the three layouts inflated in getView; types 0, 1 and 2 each get their own
     * recycling pool.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * One holder class serves all three row types; fields that a type does not use stay null.
     */
    private class ItemViewHolder {
        AppCompatImageView visualImage, categoryImage;
        TextView nameText, itemIdText, measurementText, priceText, parentNameText, categoryCountText, basketCountText, inventoryText, newTagText;
        AppCompatTextView orderDateText, shipmentDateText;
        LinearLayout campaignLayout;
        AppCompatImageView likedImage;

        Button removeButton;
        Button plusButton;

        View showSubCategoriesButton;
        View addButton;
        View clickArea;
        View soldImage;
    }

    /**
     * Basket code and price list passed to BasketManager by the row listeners and by the count
     * refresh; they start as "" and 0.
     */
    private String basketCode = "";
    private int priceListId = 0;


    /**
     * Null until setCategoryClickListener is called; expand-button clicks are ignored until then.
     */
    private CategoryClickListener categoryClickListener = null;
    public void setCategoryClickListener(CategoryClickListener listener) {

        categoryClickListener = listener;
    }
    public interface CategoryClickListener {

        void onCategoryClicked(String catalogId);
    }

    /**
     * Builds a quantity editor prefilled from the item's basket quantity; the OK button's
     * QuantityEditClickListener performs the update.
     */
    public void showChangeCountDialog(Item item) {

        final ItemListAdapter self = this;
        final DialogManager countDlgManager = new DialogManager(self.context);

        // This lookup passes "" and 0 rather than the basketCode and priceListId fields.
        double quantity = BasketManager.getBasketQuantityOfItem(item, item.objSalesunitOfMeasure, "", 0, -1);

        View countView = LayoutInflater.from(context).inflate(R.layout.dialogbox_change_item_basket_count, null);
        final EditText quantityEdit = countView.findViewById(R.id.edtCount);
        // A new DialogManager per call, so this dialog is dismissed separately from the adapter's
        // shared dialog.
        countDlgManager.showInputDialog(countView);

        quantityEdit.selectAll();
        quantityEdit.requestFocus();

        final Button okBtn = countView.findViewById(R.id.btnChangeDone);
        final Button cancelBtn = countView.findViewById(R.id.btnChangeCancel);

        TranslationManager.translateButton(okBtn);
        TranslationManager.translateButton(cancelBtn);

        KeyboardUtils.showKeyboard(context, quantityEdit);
        KeyboardUtils.setQuantityInputType(quantityEdit);

        cancelBtn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                countDlgManager.dismissDialog();
            }
        });

        // A zero basket quantity prefills "1", and anything else is formatted by AppHelper. The
        // text is selected again so typing replaces it.
        if (quantity != 0)
            quantityEdit.setText(AppHelper.formatQuantity(quantity));
        else
            quantityEdit.setText("1");
        quantityEdit.selectAll();

        quantityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView edtCount, int actionId, KeyEvent event) {

                // The keyboard's Done key takes the same path as tapping OK; returning false lets
                // the editor also run its default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    okBtn.performClick();

                return false;
            }
        });

        okBtn.setOnClickListener(new QuantityEditClickListener(ItemListAdapter.this,quantityEdit,item,countDlgManager));
    }
    /**
     * Does nothing when no listener is registered.
     */
    private void notifyCategoryClick(String categoryId, View view) {

        if (categoryClickListener != null)
            categoryClickListener.onCategoryClicked(categoryId);
    }
    private void onAddClick(Item item, View view) {

        showChangeCountDialog(item);
    }

    /**
     * Reads the item's quantity in its sales unit for this adapter's basket code and price list.
     * With the new design setting on, the last argument is the unit's price instead of -1.
     */
    private void updateBasketCount(Button basketCount, TextView tvCount, Item item) {

        double quantityInBasket = 0;
        
        if(AppHelper.getAppSetting().newDesignEnabled) {
            quantityInBasket = BasketManager.getBasketQuantityOfItem(item, item.objSalesunitOfMeasure, basketCode, priceListId, item.objSalesunitOfMeasure.price);

        } else {
            quantityInBasket = BasketManager.getBasketQuantityOfItem(item, item.objSalesunitOfMeasure, basketCode, priceListId, -1);

        }

        // The minus button is hidden when the basket holds none or lines are split, unless
        // negatives are allowed. For example, quantity 0 with negatives disallowed gives
        // INVISIBLE, and quantity 2 without splitting gives VISIBLE.
        if ((quantityInBasket == 0 || splitSalesLines) && !AppHelper.getAppSetting().getNegativeQuantitiesAllowed())
            basketCount.setVisibility(View.INVISIBLE);
        else
            basketCount.setVisibility(View.VISIBLE);

        // With split sales lines the count always reads "0", whatever the basket holds.
        if (!splitSalesLines)
            tvCount.setText(AppHelper.formatQuantity(quantityInBasket));
        else
            tvCount.setText("0");
    }

    /**
     * Asks for a reason before resubmitting a basket line that is under cost, using the quantity,
     * unit and price given by the caller.
     */
    private void showUndercostDialog(Item item, UnitOfMeasure unitOfMeasure, double quantity, double price, boolean recalculatePrice) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View undercostDialog = inflater.inflate(R.layout.dialogbox_undercost_reason, null);

        final EditText reasonEdit = undercostDialog.findViewById(R.id.edtUndercostReason);
        final Button okButton = undercostDialog.findViewById(R.id.btnOk);
        final Button cancelButton = undercostDialog.findViewById(R.id.btnCancel);

        TranslationManager.translateButton((Button) undercostDialog.findViewById(R.id.btnOk));
        TranslationManager.translateButton((Button) undercostDialog.findViewById(R.id.btnCancel));

        final LinearLayout underCostReasonPanel = undercostDialog.findViewById(R.id.panelUnderCostReasons);

        // Clears any children the layout defines before the translated reasons are added.
        underCostReasonPanel.removeAllViews();

        final ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

        // Offers up to ten preset reasons from the translation keys UnderCostReason1 to
        // UnderCostReason10. A key whose translation is blank is not shown, though its check box
        // still joins the list.
        for (int i = 1; i <= 10; i++) {

            View undercostReasonView = LayoutInflater.from(context).inflate(R.layout.listitem_undercost_reason, null);

            final TextView undercostReasonText = undercostReasonView.findViewById(R.id.txt);
            final CheckBox checkBox = undercostReasonView.findViewById(R.id.chk);

            checkBoxes.add(checkBox);

            final String reason = TranslationManager.translate("UnderCostReason" + i).trim();

            if (!reason.equals("")) {
                undercostReasonText.setText(reason);

                underCostReasonPanel.addView(undercostReasonView);

                undercostReasonText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Acts as a single choice: tapping a reason unchecks every box, checks its
                        // own, copies the text into the edit field and moves the cursor to its
                        // end.
                        for (CheckBox cb : checkBoxes)
                            cb.setChecked(false);

                        checkBox.setChecked(true);
                        reasonEdit.setText(reason);
                        reasonEdit.setSelection(reasonEdit.getText().length());
                    }
                });
            }
        }

        // Any result closes the reason dialog, and a check result also shows its message.
        final ResultListener checkListener = new ResultListener() {

            @Override
            public void onMessage(String message) {

                dialog.dismissDialog();
            }

            @Override
            public void onBasketSelected(BasketManager.ItemCheckResult checked) {

                dialog.dismissDialog();
                DialogManager.showToast(checked.getMessage());
            }
        };

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismissDialog();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String reason = String.valueOf(reasonEdit.getText()).trim();

                // A blank reason marks the field with "*" and keeps the dialog open.
                if (reason.equals("")) {

                    reasonEdit.setError("*");
                    return;
                }

                // Resubmits the line with the caller's quantity, unit and price plus the typed
                // reason, against this adapter's basket code and price list.
                BasketManager.setItem(item, quantity, unitOfMeasure, price, reason, null, basketCode, priceListId, false, false, checkListener);
            }
        });

        // Shown through the adapter's shared DialogManager, the same one that checkListener and
        // Cancel dismiss.
        dialog.showView(undercostDialog);
    }
}
