/*
 * Shows one stored item so the user can put it in the basket or take it out. onCreate loads the
 * item from Realm by the intent's id and builds one tab per unit of measure. Choosing a tab runs
 * selectUnitOfMeasure, which refills the quantity, the price fields and the deposit rows. When
 * price adjustment is on, the base price, selected-unit price and percentage fields are kept in
 * step by text watchers, and four flags set on touch decide which field drives the others.
 * Barcodes are turned into broadcasts that this screen's own receiver handles, registered in
 * onCreate and unregistered in onDestroy. Price-group choices come back through AppPreferences
 * keys that onResume applies once and then clears.
 */
package com.aldatix.item.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.EdafApplication;
import com.aldatix.base.BarcodeScanActivity;
import com.aldatix.basket.activity.FullscreenCountActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ImageLoader;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.DepositReference;
import com.aldatix.models.Item;
import com.aldatix.models.LastPrice;
import com.aldatix.models.Prices;
import com.aldatix.models.SalesLine;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.activities.ImageViewerActivity;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.BarcodeLookup;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.WHFormatter;
import com.aldatix.shared.views.mEditTextItemDetail;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import dialogs.DialogHelper;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import preferences.AppPreferences;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class ItemDetailsActivity extends BarcodeScanActivity {
    // Static, so other classes can read it: set true in onCreate and onResume, and false only in
    // onDestroy.
    public static Boolean isActivityStateOpen = false;
    // Every tab is tagged with its UnitOfMeasure in onCreate. This listener is attached before any
    // tab is added, and TabLayout selects the first tab added, so it already runs during the tab
    // loop in onCreate.
    final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedUnitOfMeasure = (UnitOfMeasure) tab.getTag();
            selectUnitOfMeasure();
        }
    };
    private View imgWasSold;
    private TextView txtDescription;
    private TextView txtName;
    private TextView txtTax;
    private TextView txtItemId;
    private AppCompatImageView brandVisual;
    private AppCompatTextView brandCode;
    private LinearLayout brandLayout;
    private TextView txtInventoryQuantity;
    private AppCompatImageView itemIsLikeView;
    private LinearLayout panelItemLastPrice;
    private LinearLayout panelDepositItems;
    private LinearLayout panelItemBuyMorePrice;
    private mEditTextItemDetail edtBasketCount;
    // Price per selected unit that is passed to BasketManager.setItem. selectUnitOfMeasure resets
    // it to the unit's list price, and setCustomPriceForUnits overwrites it. That method is
    // reached only through the watchers added in arrangeForSalesperson or arrangeForChangedPrice.
    private double customPriceForSelectedUnit;
    private EditText edtCustomPriceBase;
    private TextView txtSelectedUnitCustomPrice;
    private TextView txtCustomPriceBase;
    private EditText edtSelectedUnitCustomPrice;
    private AppCompatImageView imgItemImage;
    private Item item;
    private ImageView btnDeleteFromBasket;
    private ImageView btnShowPriceGroupPrices;
    private EditText edtPercentage;
    private TabLayout tabLayout;
    // Quantity text from the intent extra "count". It sets the first quantity when the item is not
    // yet in the basket.
    private String count = "";
    private boolean fromCamera = false;
    private UnitOfMeasure selectedUnitOfMeasure;
    // Locale-aware parser used as a second try in setCustomPriceForUnits when Double.parseDouble
    // rejects the text, for example a decimal comma in a comma-decimal locale.
    private NumberFormat numberFormat;
    // These flags record which price field the user is editing. setCustomPriceForUnits
    // recalculates only when the changed field's own flag is the one set, so text written into the
    // other fields by code does not feed back.
    private Boolean isSelectedUnitPriceChanging = false;
    private Boolean isBasePriceChanging = false;
    private Boolean isPercentageChanging = false;
    private Boolean isBasketCountChanging = false;

    /**
     * Adds the item with the entered count to the basket.
     * @param view
     */
    public void clickChangBasketCount(View view) {
        AnalyticsTracker.logAction("addToBasketButtonClicked", pageName);

        // Button path: the line is added with an empty note.
        addItemToBasket(view, "");
    }

    private void addItemToBasket(View view, String note) {
        // The quantity is parsed as text, and a comma counts as the decimal point, so "2,5"
        // becomes 2.5. Empty or unparseable text returns without adding anything and without any
        // message.
        KeyboardUtils.hideKeyboard(this, edtBasketCount);
        final String countText = String.valueOf(edtBasketCount.getText()).trim();

        if (countText.equals("")) {
            return;
        }

        double quantity;
        try {
            quantity = Double.parseDouble(countText.replace(",", "."));
        } catch (Exception e){
            return;
        }

        // Sends the current custom unit price with the quantity. The remaining fixed arguments are
        // passed through unchanged.
        BasketManager.setItem(item, quantity, selectedUnitOfMeasure, customPriceForSelectedUnit, "", note, "", 0, false, false, new ResultListener() {
            @Override
            public void onMessage(String message) {

                // On a tablet with the quantity panel turned on, a full-screen summary opens
                // before this screen closes. For 3 of a unit with quantityPer 12 over a base unit,
                // txt1 reads "3 <unit>" and txt3 reads " (12 x <base>)". txt3 is blank when the
                // chosen unit is the base unit.
                if (AppHelper.isTablet() && AppHelper.getCurrentUser().getShowQuantitPanel()) {
                    String txt1 = AppHelper.formatQuantity(quantity) + " "
                            + selectedUnitOfMeasure.name;

                    String txt3 = " (" + selectedUnitOfMeasure.quantityPer + " x " +
                            item.objBaseUnitOfMeasure.name + ")";

                    if(selectedUnitOfMeasure.code.equals(item.objBaseUnitOfMeasure.code))
                        txt3 = "";

                    // Extra keys as used: txt1s holds the quantity and unit, txt2s the item name,
                    // txt4s the unit breakdown, and txt3s the basket's total quantity.
                    Intent intent = new Intent(ItemDetailsActivity.this, FullscreenCountActivity.class);
                    intent.putExtra("txt1s", txt1);
                    intent.putExtra("txt2s", item.name);
                    intent.putExtra("txt4s", txt3);
                    intent.putExtra("txt3s", BasketManager.getTotalQuantityOfBasket() + "  " + TranslationManager.translate("Piece"));
                    startActivity(intent);
                }
                // Runs after every successful message, whether or not the summary opened.
                finish();
            }

            @Override
            public void onBasketSelected(BasketManager.ItemCheckResult result) {

                // When the basket asks for an under-cost reason, the same item, unit, quantity,
                // custom price and note go to the reason dialog. Every other check result is only
                // shown as a toast.
                if (result.getCode() == BasketManager.ItemCheckResult.ErrorCode.UNDERCOSTREASONREQUIRED)
                    showUnderCostReasonDialog(null, item, selectedUnitOfMeasure, quantity, customPriceForSelectedUnit, true, note);
                else {
                    DialogManager.showToast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        isActivityStateOpen = false;

        super.onDestroy();

        if(dialogManager != null)
        dialogManager.dismissDialog();

        // Drops references to the item and unit so the destroyed screen no longer holds Realm
        // objects.
        count =null;
        selectedUnitOfMeasure = null;
        item = null;

        // onCreate can finish before it reaches registerReceiver, for example when the item is not
        // found. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onResume() {
        isActivityStateOpen = true;
        // Runs on every resume, including the first one after onCreate, so a price chosen in the
        // price-group screen is applied when the user comes back.
        checkChangingPrice();
        super.onResume();
    }

    /**
     * Check chenging price for selected unit
     */

    private void checkChangingPrice() {
        // Reads four values left in AppPreferences. They are acted on only when both prices are
        // non-zero and the group code is not empty. The base price serves only as part of that
        // check.
        String priceGroupCode     = AppPreferences.getInstance().getString("PRICE_GROUP_CODE", "");
        double basePrice      = AppPreferences.getInstance().getDouble("BASE_UNIT_OF_MEASURE_PRICE");
        double price          = AppPreferences.getInstance().getDouble("SELECTED_UNIT_OF_MEASURE_PRICE");
        int minimumQuantity = AppPreferences.getInstance().getInt("MINIMUM_QUANTITY", 0);

        if (basePrice != 0 && price != 0 && !priceGroupCode.equals("")) {

            // Select the appropriate unit of measure according to the price group code.
            for (int i = 0; i < tabLayout.getTabCount(); i++)
                if (((UnitOfMeasure) tabLayout.getTabAt(i).getTag()).code.equals(priceGroupCode))
                    tabLayout.getTabAt(i).select();
            // Runs after the tab selection on purpose. Selecting a tab resets the price fields
            // through selectUnitOfMeasure, and the chosen price must then overwrite them.
            arrangeForChangedPrice(price, minimumQuantity);

            // Clearing the keys makes the hand-over happen once. Without this, every later resume
            // would apply the same price again.
            AppPreferences.getInstance().putString("PRICE_GROUP_CODE", "");
            AppPreferences.getInstance().putDouble("BASE_UNIT_OF_MEASURE_PRICE", 0.0);
            AppPreferences.getInstance().putDouble("SELECTED_UNIT_OF_MEASURE_PRICE", 0.0);
            AppPreferences.getInstance().putInt("MINIMUM_QUANTITY", 0);
        }
    }

    /**
     * To arrange the changed price in product after the price group price is selected from the price group pricing window
     *
     * @param price
     */

    private void arrangeForChangedPrice(double price, int minimumQuantity) {
        // With the other flags cleared by the price-group button, this flag alone lets the watcher
        // on the selected-unit field recalculate the base price and the percentage.
        isSelectedUnitPriceChanging = true;
        txtCustomPriceBase.setText(item.objBaseUnitOfMeasure.name);
        txtSelectedUnitCustomPrice.setText(selectedUnitOfMeasure.name);

        double enteredNumber;
        try {
            // A quantity that cannot be parsed counts as 0, so it is always raised to a non-zero
            // minimum.
            enteredNumber = Double.parseDouble(edtBasketCount.getText().toString().trim().replace(",", "."));
        } catch (NumberFormatException e) {
            enteredNumber = 0;
        }

        addTextChangeWatcher(edtCustomPriceBase);
        addTextChangeWatcher(edtSelectedUnitCustomPrice);
        addTextChangeWatcher(edtPercentage);

        edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(price));

        // Raises the quantity to the minimum when it is at or below it. With minimum 5, an entry
        // of 3 becomes "5". A minimum of 0 means there is no minimum.
        if (minimumQuantity != 0 && enteredNumber <= minimumQuantity ){
            edtBasketCount.setText(minimumQuantity + "");
        }
    }

    /**
     * Price change fields are assigned to the salesperson. Price change will only appear for Demo.
     */

    private void arrangeForSalesperson() {
        // The custom price panel stays visible only in a demo setup that allows price adjustment;
        // in every other case it is hidden.
        View customPricePanel = findViewById(R.id.panelCustomPricePanel);

        if (AppHelper.isDemoType() && AppHelper.getAppSetting().getAllowPriceAdjustment()) {

            txtCustomPriceBase.setText(item.objBaseUnitOfMeasure.name);
            txtSelectedUnitCustomPrice.setText(selectedUnitOfMeasure.name);

            // Adding TextChangeListener panel fileds set value event
            addTextChangeWatcher(edtCustomPriceBase);
            addTextChangeWatcher(edtSelectedUnitCustomPrice);
            addTextChangeWatcher(edtPercentage);

            // Adding touch listener to changing fields
            addTouchListenerForEditText(edtCustomPriceBase);
            addTouchListenerForEditText(edtBasketCount);
            addTouchListenerForEditText(edtSelectedUnitCustomPrice);
            addTouchListenerForEditText(edtPercentage);

            // Starting values: both list prices and 0 percent. basketCountChanged then replaces
            // the selected-unit price with the price for the entered quantity.
            edtCustomPriceBase.setText(AppHelper.formatPriceWithDigits( item.objBaseUnitOfMeasure.price));
            edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(selectedUnitOfMeasure.price));
            edtPercentage.setText("0");
            basketCountChanged();
        } else {
            customPricePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Called whenever the number of pieces in the basket changes.
     */
    private void basketCountChanged() {
        // Called on every edit of the quantity once onCreate has added its watcher, and also from
        // arrangeForSalesperson.
        final String countText = String.valueOf(edtBasketCount.getText());

        if (countText.equals(""))
            return;

        try {
            // Asks the item for the price that fits this quantity and the customer's price group.
            // It sets the selected-unit flag so the watcher, when attached, spreads that price to
            // the base and percentage fields. The flag has effect only while the base and
            // percentage flags are false.
            double quantity = Double.parseDouble(countText.trim().replace(",", "."));
            double priceForQuantity = item.getActualPrice(selectedUnitOfMeasure, quantity,
                    AppHelper.getCurrentCustomer().priceGroup);

            isSelectedUnitPriceChanging = true;

            edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(priceForQuantity));
        }catch (Exception e){}
    }

    /**
     * Toggles the like state of the item.
     *
     * @param view
     */

    public void clickChangeItemLike(View view) {
        AnalyticsTracker.logAction("likeButtonPressed", pageName);

        final AppCompatImageView imgView = (AppCompatImageView) view;
        // The icon flips at once, before the server answers; the error listener flips it back.
        imgView.setImageDrawable(imgView.getResources().getDrawable(item.isLiked ? R.drawable.ic_favorite_border : R.drawable.ic_favorite));

        changeItemIsLiked(imgView, item.id, item.isLiked);
    }

    // The state is sent as REST verbs on "items/<id>/likes": DELETE when the item is liked and
    // POST when it is not.
    private void changeItemIsLiked(final AppCompatImageView view, String itemId, boolean isLiked) {

        final String url = "items/" + itemId + "/likes";

        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // The item is queried again by id inside a write transaction, and the stored flag
                // is set to the opposite of the value captured when the user clicked.
                realm.beginTransaction();
                Item item = realm.where(Item.class).equalTo("id", itemId).findFirst();
                if (item != null) {
                    item.isLiked = !isLiked;
                    realm.copyToRealmOrUpdate(item);
                }
                realm.commitTransaction();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.setImageDrawable(view.getResources().getDrawable(isLiked ? R.drawable.ic_favorite : R.drawable.ic_favorite_border));
                }
            }
        };

        if (isLiked) {
            ApiClient.delete(url, null, successListener, errorListener);
        } else {
            ApiClient.post(url, null, successListener, errorListener);
        }
    }

    /**
     * Function to delete the product in the basket
     *
     * @param view
     */

    public void clickDeleteFromBasket(View view) {
        AnalyticsTracker.logAction("removeFromBasketButtonClicked", pageName);

        // Finds the basket line for this item and the selected unit. When there is none, the click
        // does nothing. A successful delete closes the screen.
        SalesLine _salesline = BasketManager.getBasketLineOfItem(item, selectedUnitOfMeasure);

        if (_salesline != null) {
            BasketManager.deleteLine(_salesline, new ResultListener() {
                @Override
                public void onMessage(String message) {
                    finish();
                }

                @Override
                public void onBasketSelected(BasketManager.ItemCheckResult result) {
                }
            });
        }
    }

    /**
     * This function will open the notes panel
     *
     * @param view
     */
    public void clickShowSalesLineNotes(View view) {
        AnalyticsTracker.logAction("showSalesLineNotesPressed", pageName);

        String note = null;
        // When sales lines are not split, the dialog is prefilled with the note of the existing
        // top-level line (parentLineNo 0) for this item and unit. With split lines, nothing is
        // prefilled.
        if (!AppHelper.getAppSetting().splitSalesLinesEnabled) {
            SalesLine salesLine = BasketManager.getSalesHeader()
                    .lines
                    .where()
                    .equalTo("parentLineNo", 0)
                    .equalTo("item.id", item.id)
                    .equalTo("unitOfMeasure.id", selectedUnitOfMeasure.id)
                    .findFirst();

            if (salesLine != null)
                note = salesLine.note;
        }


        dialogManager.showLineNoteDialog(note, TranslationManager.translate("AddToBasket"), null, new DialogHelper.CancelListener() {
                    @Override
                    public void onResult(MaterialButton view, String note)
                    {
                        // Confirming the dialog adds the item using the quantity field and the
                        // entered note.
                        ItemDetailsActivity.this.addItemToBasket(view, note);
                    }
                });
    }

    /**
     * honoring @click zoomImage
     *
     * @param view This parameter is invoked by clicking on the product image and will open a page for zooming.
     */

    public void clickZoomImage(View view) {
        // Items without an image do not open the viewer.
        if (item.getVisual() == null) {
            return;
        }

        Intent intent = new Intent(ItemDetailsActivity.this, ImageViewerActivity.class);
        intent.putExtra("itemVisualPath", item.getVisual());
        edtBasketCount.clearFocus();
        startActivity(intent);
    }

    @Override
    protected void onBarcodeResult(final String barcode, boolean isKeyboard) {
        // A code of 8 or more characters counts as an item barcode and opens that item instead of
        // this one. Shorter input counts as a quantity: "12" is broadcast as ADD_TO_BASKET with
        // count "12".
        if (barcode.length() >= 8) {

            if (AppHelper.getCurrentUser().getAutoSwitchItemViews()) {
                // finish() only queues the close, so the lookup on the next line still runs.
                finish();
                BarcodeLookup.handleBarcode(this, barcode);
            } else {
                new AlertDialog.Builder(ItemDetailsActivity.this).setMessage(TranslationManager.translate("AreYouSureToSwitchBetweenItems")).setPositiveButton(TranslationManager.translate("Yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // accept selection
                        finish();
                        // Uses the application context because the activity is already finishing.
                        BarcodeLookup.handleBarcode(getApplicationContext(), barcode);
                    }

                }).setNegativeButton(TranslationManager.translate("No"), null).setCancelable(true).show();

            }

        } else {
            Intent intent = new Intent();
            // Input that contains a tab character is sent as a TAB action, which the receiver
            // turns into a move to another unit tab.
            if (barcode.contains("\t"))
                intent.setAction("TAB");
            else {
                intent.setAction("ADD_TO_BASKET");
                intent.putExtra("count", barcode);
            }
            // Sent through the application, so it reaches this activity's own receiver.
            EdafApplication.getInstance().sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup closes the screen. The quantity watcher is added after the
        // try block.
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_item_details);

            numberFormat = NumberFormat.getInstance(EdafApplication.getLocale());
            dialogManager = new DialogManager(this);
            isActivityStateOpen = true;

            prepareUIElements();

            // Touching a field shows the keyboard and selects its whole text.
            this.setOnTouchListener(edtPercentage);
            this.setOnTouchListener(edtCustomPriceBase);
            this.setOnTouchListener(edtSelectedUnitCustomPrice);
            this.setOnTouchListener(edtBasketCount);

            KeyboardUtils.setQuantityInputType(edtBasketCount);

            tabLayout.addOnTabSelectedListener(tabSelectedListener);

            final String selectedItemId = getIntent().getStringExtra("selectedItemId");
            count = getIntent().getStringExtra("count");
            fromCamera = getIntent().getBooleanExtra("fromCamera", false);

            btnShowPriceGroupPrices.setVisibility(AppHelper.getAppSetting().itemPriceGroupSelectionEnabled ? View.VISIBLE : View.GONE);
            // Opens the price-group list for this item. All four flags are reset so that, on
            // return, arrangeForChangedPrice can set just the selected-unit flag and the watcher
            // will act on it.
            btnShowPriceGroupPrices.setOnClickListener((view) -> {
                AnalyticsTracker.logAction("btnShowPriceGroupPricesPressed", pageName);

                Intent intent = new Intent(ItemDetailsActivity.this, ItemPriceGroupPricesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ItemID", "" + selectedItemId);
                intent.putExtras(bundle);
                ItemDetailsActivity.this.startActivity(intent);
                isPercentageChanging = false;
                isBasePriceChanging = false;
                isSelectedUnitPriceChanging = false;
                isBasketCountChanging = false;
            });

            View backButton = findViewById(R.id.btnBack);
            if (backButton != null) {
                backButton.setOnClickListener(this::clickBack);
            }

            // If no stored item has this id, the screen closes before the receiver is registered.
            this.item = realm.where(Item.class).equalTo("id", selectedItemId).findFirst();
            if (this.item == null) {
                finish();
                return;
            }

            RealmList<UnitOfMeasure> _uom = this.item.itemUnitOfMeasures;
            Boolean openItemDetailCardWithSalesUnitOfMeasure = AppHelper.getAppSetting().openItemDetailCardWithSalesUnitOfMeasure;

            // The unit to open with is the intent's "unitOfMeasureCode", unless a setting forces
            // the sales unit. When no code is given, the item's sales unit is used. Any failure
            // here closes the screen.
            String _unitCode = null;
            try {
                if (!openItemDetailCardWithSalesUnitOfMeasure) {
                    _unitCode = getIntent().getStringExtra("unitOfMeasureCode");
                }
                if (_unitCode == null) {
                    _unitCode = this.item.objSalesunitOfMeasure.code;
                }
            } catch (Exception e) {
                finish();
            }

            prepareItemDetail(this.item);

            // Tab labels are "name(quantityPer)" followed by the price on a new line, for example
            // "Box(12)". The base unit shows no count. If no tab matches the chosen code, the unit
            // comes from the first tab, which TabLayout selected automatically.
            for (UnitOfMeasure uom : _uom) {
                TabLayout.Tab tab = tabLayout.newTab();
                if (!uom.code.equals(this.item.objBaseUnitOfMeasure.code)) {
                    tab.setText(uom.name + "(" + AppHelper.formatQuantity(uom.quantityPer) + ")" + '\n' + AppHelper.formatPrice(uom.price));
                } else {
                    tab.setText(uom.name + '\n' + AppHelper.formatPrice(uom.price));
                }

                tab.setTag(uom);
                tabLayout.addTab(tab);

                // Selecting the tab fires the listener, which stores the unit and runs
                // selectUnitOfMeasure.
                if (uom.code.equals(_unitCode)) {
                    selectedUnitOfMeasure = uom;
                    tab.select();
                }
            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            // These need selectedUnitOfMeasure, so they must run after the tab loop.
            arrangeForSalesperson();
            arrangeLastPrices();
            arrangeBuyMorePrices();
            // The Done key adds the item to the basket, the same as the button.
            edtBasketCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                    // Returning false keeps the default editor handling.
                    if (i == EditorInfo.IME_ACTION_DONE)
                        clickChangBasketCount(view);
                    return false;
                }
            });

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ADD_TO_BASKET");
            intentFilter.addAction("FINISH_ACTIVITY");
            intentFilter.addAction("TAB");
            intentFilter.addAction("ENTER");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            registerReceiver(broadcastReceiver, intentFilter , Context.RECEIVER_NOT_EXPORTED);

            // Send the scanned number in the content to the edit text field for display
            try {
                // For items whose quantity comes in kilograms from an EAN-128 code, a count of
                // four or more characters with no dot is read as thousandths, so "1250" becomes
                // 1.25. A count with a dot is used as written. A parse error leaves the value set
                // by selectUnitOfMeasure.
                if (count != null && !count.equals("")) {
                    if (count.length() >= 4 && item.qtyInKgFrom128Ean) {
                        if (!count.contains(".")) {
                            edtBasketCount.setText(AppHelper.formatQuantity(Integer.parseInt(count) / 1000.0));
                        }
                        else {
                            edtBasketCount.setText(AppHelper.formatQuantity(Double.parseDouble(count)));
                        }
                    } else {
                        edtBasketCount.setText(count);
                    }
                }
            } catch (Exception e) {}

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtBasketCount, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }

        // Added last, so the quantity text written during setup does not call basketCountChanged
        // through this watcher.
        edtBasketCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                basketCountChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // Fills the fixed views from the item: name, id, tax, stock, image, sold badge, like icon,
    // description and brand. Empty parts are hidden.
    private void prepareItemDetail(Item item)
    {
        txtName.setText(item.name);
        txtName.setTag(item);
        txtItemId.setText(item.id);
        txtTax.setText(item.getVatPercentageStr());
        txtInventoryQuantity.setText(item.getInventoryTxt());
        txtInventoryQuantity.setBackgroundResource(item.getInventoryStatusColor());

        ImageLoader.loadImage(imgItemImage,item.getVisual());

        if(!AppHelper.getAppSetting().salesLineCommentEnabled) {
            View lineNoteView = findViewById(R.id.lineNoteButton);
            lineNoteView.setVisibility(View.GONE);
        }

        // The sold badge stays invisible, keeping its space in the layout, unless the item was
        // sold to the current customer.
        imgWasSold.setVisibility(View.INVISIBLE);
        if (item.getSoldToCustomer()) {
            imgWasSold.setVisibility(View.VISIBLE);
        }

        itemIsLikeView.setImageDrawable(getResources().getDrawable(item.isLiked ? R.drawable.ic_favorite : R.drawable.ic_favorite_border));

        // A null or empty description hides the text view.
        if (item.description != null) {
            if (item.description.isEmpty()) {
                txtDescription.setVisibility(View.GONE);
            } else {
                txtDescription.setText(item.description);
            }
        } else {
            txtDescription.setVisibility(View.GONE);
        }

        // Without a brand the whole brand block is hidden. The brand image loads only when a URL
        // is present.
        if (item.brand != null) {
            brandCode.setText(item.brand.getCode());

            if (item.brand.getVisualUrl() != null) {
                ImageLoader.loadImageWithContext(this, brandVisual, item.brand.getVisualUrl());
            }
        }
        else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views of the layout.
     */

    private void prepareUIElements() {
        // Must run before any other method here touches these fields. The casts assume the view
        // types declared in activity_item_details.
        panelDepositItems = (LinearLayout) findViewById(R.id.panelDeposit);
        panelItemLastPrice = (LinearLayout) findViewById(R.id.panelItemLastPrice);
        panelItemBuyMorePrice = (LinearLayout) findViewById(R.id.panelItemBuyMorePrice);
        txtCustomPriceBase = (TextView) findViewById(R.id.txtCustomPriceBase);
        txtSelectedUnitCustomPrice = (TextView) findViewById(R.id.txtSelectedUnitCustomPrice);
        edtCustomPriceBase = (EditText) findViewById(R.id.edtCustomPriceBase);
        edtSelectedUnitCustomPrice = (EditText) findViewById(R.id.edtSelectedUnitCustomPrice);
        edtPercentage = (EditText) findViewById(R.id.edtPercentage);
        itemIsLikeView = (AppCompatImageView) findViewById(R.id.imgIsLiked);
        btnShowPriceGroupPrices = (ImageView) findViewById(R.id.show_price_group_prices);
        btnDeleteFromBasket = (ImageView) findViewById(R.id.btnDeleteFromBasket);
        edtBasketCount = (mEditTextItemDetail) findViewById(R.id.edtBasketCount);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        imgWasSold = findViewById(R.id.imgWasSold);
        imgItemImage = (AppCompatImageView) findViewById(R.id.imgVisual);
        txtName = (TextView) findViewById(R.id.txtMainTitle);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtItemId = (TextView) findViewById(R.id.tvItemId);
        txtTax = (TextView) findViewById(R.id.txtTax);
        txtInventoryQuantity = (TextView) findViewById(R.id.txtInventoryQuantity);
        brandVisual = (AppCompatImageView) findViewById(R.id.brandVisual);
        brandCode = (AppCompatTextView) findViewById(R.id.brandCode);
        brandLayout = (LinearLayout) findViewById(R.id.brandLayout);

    }

    /**
     * Updates the count, the prices and the deposits for the selected unit of measure.
     */

    public void selectUnitOfMeasure() {
        // Basket quantity for this item and unit, looked up with the fixed extra arguments shown.
        double _quantity = BasketManager.getBasketQuantityOfItem(item, selectedUnitOfMeasure, "", 0, -1);
        if (_quantity != 0) {
            // When lines are not split, the quantity already in the basket is shown and can be
            // deleted. With split lines the field starts at "1" and the delete button stays
            // hidden.
            if(!AppHelper.getAppSetting().splitSalesLinesEnabled) {
                btnDeleteFromBasket.setVisibility(View.VISIBLE);
                edtBasketCount.setText(AppHelper.formatQuantity(_quantity));
            }
            else {
                btnDeleteFromBasket.setVisibility(View.GONE);
                edtBasketCount.setText("1");
            }
        } else {
            btnDeleteFromBasket.setVisibility(View.GONE);
            edtBasketCount.setText("1");
            // An item that is not in the basket starts at the scanned count when there is one, or
            // at "1".
            if(count != null && !count.equals("")) {
                edtBasketCount.setText(AppHelper.formatQuantity(Double.parseDouble(count)));
            }
        }

        // The price fields are written after the quantity on purpose. Changing the quantity can
        // put a tiered price into the unit field, and the list price written here replaces it. The
        // base price is the unit price divided by quantityPer: 24.00 over 12 gives 2.00.
        txtSelectedUnitCustomPrice.setText(selectedUnitOfMeasure.name);
        customPriceForSelectedUnit = selectedUnitOfMeasure.price;
        double customBasePrice = customPriceForSelectedUnit / selectedUnitOfMeasure.quantityPer;
        edtCustomPriceBase.setText(AppHelper.formatPriceWithDigits(customBasePrice));
        edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(customPriceForSelectedUnit));

        // Selecting the whole quantity lets the next typed or scanned number replace it.
        edtBasketCount.selectAll();

        edtPercentage.setText("0");

        checkForDeposit();

    }

    // Handles the broadcasts for finishing, adding to the basket and switching tabs
    final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast with no action is treated as FINISH_ACTIVITY.
            String action = intent.getAction() == null ? "FINISH_ACTIVITY" : intent.getAction();
            if (action.equals("FINISH_ACTIVITY")) {
                finish();
            }
            // For kilogram items, the broadcast count is written into the field before the add.
            // For other items, the extra is ignored and the field's current text is used. If
            // writing fails, the add still runs.
            if (action.equals("ADD_TO_BASKET")) {
                String itemCode = intent.getStringExtra("count");
                try {
                    if(item.qtyInKgFrom128Ean)
                        edtBasketCount.setText(itemCode);

                    clickChangBasketCount(new View(ItemDetailsActivity.this));
                } catch (Exception ex) {
                    clickChangBasketCount(new View(ItemDetailsActivity.this));
                }
            }

            // Moves to the previous tab and wraps from the first to the last. With three tabs,
            // position 0 goes to 2.
            if (action.equals("TAB")) {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                int newTabPosition = selectedTabPosition - 1;

                if (newTabPosition < 0) {
                    newTabPosition = tabLayout.getTabCount() - 1;
                }

                Objects.requireNonNull(tabLayout.getTabAt(newTabPosition)).select();

                this.focusOnView();
            }

        }

        // Takes focus away from the tabs and selects the quantity so the next input overwrites it.
        private void focusOnView() {
            edtBasketCount.requestFocus();
            tabLayout.clearFocus();
            edtBasketCount.selectAll();
        }
    };

    /**
     * Fills the (panelItemBuyMorePrice) layout with the minimum quantity prices
     * of the item's units of measure that apply to the current customer.
     */

    void arrangeBuyMorePrices() {

        // Starts hidden. It becomes visible only once a matching price row has been added.
        panelItemBuyMorePrice.setVisibility(View.GONE);

        if (item.itemUnitOfMeasures != null && item.itemUnitOfMeasures.size() > 0) {

            RealmList<UnitOfMeasure> itemUnitOfMeasures = item.itemUnitOfMeasures;

            for (UnitOfMeasure uom : itemUnitOfMeasures) {
                // Keeps the unit's minimum-quantity prices of type 1 that match the customer id,
                // of type 2 that match the customer's price group, and every price of type 3
                // whatever its code.
                RealmResults<Prices> customerPrices = uom.minimumQuantityPrices
                        .where()
                        .beginGroup()
                        .equalTo("type", 1)
                        .and()
                        .equalTo("code", AppHelper.getCurrentCustomer().id)
                        .endGroup()
                        .or()
                        .beginGroup()
                        .equalTo("type", 2)
                        .and()
                        .equalTo("code", AppHelper.getCurrentCustomer().priceGroup)
                        .endGroup()
                        .or()
                        .equalTo("type", 3)
                        .findAll();

                if (customerPrices != null && customerPrices.size() > 0) {
                    for (Prices pr : customerPrices) {

                        // Each row shows the minimum quantity, the unit code and the raw price
                        // value.
                        View view = LayoutInflater.from(this).inflate(R.layout.listitem_item_detail_extra_lists, null);
                        TextView txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
                        TextView tvName = (TextView) view.findViewById(R.id.tvName);
                        TextView tvDescription = (TextView) view.findViewById(R.id.txtDescription);

                        txtQuantity.setText(String.valueOf(pr.minimumQuantity));
                        tvName.setText(uom.code);
                        tvDescription.setText(String.valueOf(pr.getPrice()));

                        panelItemBuyMorePrice.addView(view);
                    }

                    panelItemBuyMorePrice.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Receives the last prices from the web service, stores them and shows them in the (panelItemLastPrice) layout.
     */

     Response.Listener lastPriceResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The response is cast to JSONObject, and checkResponse decides whether it is used.
            handleLastPriceResponse((JSONObject) response);
        }

        void handleLastPriceResponse(JSONObject response) {

            try {

                if (checkResponse(response)) {

                    JSONArray priceArray = response.getJSONArray("responseBody");

                    if (priceArray.length() > 0) {

                        // Rows from "responseBody" are upserted into Realm as LastPrice. The view
                        // is then rebuilt from Realm, so rows stored earlier for this item and
                        // customer appear as well.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.createOrUpdateAllFromJson(LastPrice.class, priceArray);
                            }
                        });

                        setLastPricesToView();

                    }
                }

            } catch (Exception ex) {
                // Any failure, including a bad cast or bad JSON, hides the panel and shows the
                // default error.
                ex.printStackTrace();
                panelItemLastPrice.setVisibility(View.GONE);
                dialogManager.showError(AppHelper.defaultErrorMessage);
            }
        }
    };

    /**
     * Shows the last prices of the item for the current customer,
     * depending on the last price type in the app settings.
     */

    void arrangeLastPrices() {
        // Starts hidden. It also stays hidden when the setting is off or the type is not 1, 2 or
        // 3.
        panelItemLastPrice.setVisibility(View.GONE);

        if (!AppHelper.getAppSetting().getShowLastPriceOnItemCard())
            return;

        int lastPriceType = AppHelper.getAppSetting().itemLastPriceType;

        switch (lastPriceType) {

            // 1: stored last prices
            case 1:

                setLastPricesToView();

                break;

            // 2 and 3: last prices from the server
            case 2:
            case 3:

                // The request URL is built from the customer id and the item id. The answer
                // arrives in lastPriceResponseListener.
                String lastPricesUrl = "customers/" + AppHelper.getCurrentCustomer().id + "/lastprices/" + item.id;
                ApiClient.get(lastPricesUrl, lastPriceResponseListener, conSessionErrorListener);
                break;
        }
    }

    private void setLastPricesToView() {

        // Only rows stored for this item and the current customer are shown, and they are added to
        // the rows already in the panel.
        RealmResults<LastPrice> lastPrices = realm.where(LastPrice.class)
                .equalTo("itemId", item.id)
                .equalTo("customerId", AppHelper.getCurrentCustomer().id)
                .findAll();

        for (LastPrice lp : lastPrices) {
            View view = LayoutInflater.from(this).inflate(R.layout.listitem_item_detail_extra_lists, null);
            TextView txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            TextView tvDescription = (TextView) view.findViewById(R.id.txtDescription);

            // Each row shows "quantity unit", the document number with the first ten characters of
            // the date string, and the price text.
            txtQuantity.setText(lp.quantity + " " + lp.unitCode);
            tvName.setText(lp.documentNo + " - " + lp.date.substring(0, 10));
            tvDescription.setText(lp.getPrice());

            // The panel becomes visible only when at least one row exists.
            panelItemLastPrice.setVisibility(View.VISIBLE);
            panelItemLastPrice.addView(view);
        }
    }

    @Override
    public void clickBack(View view) {
        // Focus is cleared before the back handling runs.
        edtBasketCount.clearFocus();
        super.onBackPressed();
    }

    /**
     * Marks which of the price fields the user is about to change.
     * @param editText
     */
    void arrangeForChangedInputText(EditText editText) {
        // For the three price fields, exactly one flag is set. A touch on the quantity clears the
        // base and percentage flags and sets the selected-unit flag, so that the price
        // basketCountChanged writes spreads to the other fields.
        if (editText == edtSelectedUnitCustomPrice) {
            isBasePriceChanging = false;
            isPercentageChanging = false;
            isSelectedUnitPriceChanging = true;
            isBasketCountChanging = false;
        } else if (editText == edtCustomPriceBase) {
            isBasePriceChanging = true;
            isPercentageChanging = false;
            isSelectedUnitPriceChanging = false;
            isBasketCountChanging = false;
        } else if (editText == edtPercentage) {
            isPercentageChanging = true;
            isBasePriceChanging = false;
            isSelectedUnitPriceChanging = false;
            isBasketCountChanging = false;
        } else if(editText == edtBasketCount) {
            isBasePriceChanging =isPercentageChanging= false;
            isSelectedUnitPriceChanging = true;
        }
    }

    /**
     * Keeps the price fields in line: when a change occurs
     * in one of them, the others are changed relative to it.
     *
     * @param inputedChars
     * @param editTextId  The id of the editText that was changed.
     */

    void setCustomPriceForUnits(CharSequence inputedChars, int editTextId) {
        // Tries Double.parseDouble first and then the locale formatter, which reads the leading
        // number and ignores any text after it, so "12abc" gives 12. Empty or unparseable text
        // gives 0.
        double result = 0;

        String value = String.valueOf(inputedChars).trim();
        if (value == "") {
            value = "0";
        }
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {
            try {
                result = numberFormat.parse(value).doubleValue();
            } catch (ParseException pe) {
                result = 0;
            }
        }

        // Exactly one branch can run, chosen by the flags together with the id of the field that
        // changed. When code writes to the other two fields, their watchers find their own flag
        // unset and do nothing, which stops the fields from updating each other in a loop.
        boolean isValidForScope = isBasePriceChanging && !isSelectedUnitPriceChanging && !isPercentageChanging && editTextId == R.id.edtCustomPriceBase;
        if (isValidForScope) {
            // The base price scales up to the selected unit: 2.50 times quantityPer 12 gives
            // 30.00. The percentage is that price's difference from the list price, as a share of
            // the list price.
            customPriceForSelectedUnit = result * selectedUnitOfMeasure.quantityPer;

            double percentage = (WHFormatter.diff(selectedUnitOfMeasure.price, customPriceForSelectedUnit) * 100.0) / selectedUnitOfMeasure.price;

            edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(customPriceForSelectedUnit));
            edtPercentage.setText(AppHelper.formatPriceWithDigits(percentage));

         } else if (isSelectedUnitPriceChanging && !isBasePriceChanging && !isPercentageChanging && editTextId == R.id.edtSelectedUnitCustomPrice) {
            customPriceForSelectedUnit = result;

            // The selected-unit price scales down to the base unit: 30.00 over quantityPer 12
            // gives 2.50.
            double customBasePrice = result / selectedUnitOfMeasure.quantityPer;
            edtCustomPriceBase.setText(AppHelper.formatPriceWithDigits(customBasePrice));

            double percentage = (WHFormatter.diff(selectedUnitOfMeasure.price, customPriceForSelectedUnit) * 100.0) / selectedUnitOfMeasure.price;
            edtPercentage.setText(AppHelper.formatPriceWithDigits(percentage));

        } else if (isBasePriceChanging == false && isSelectedUnitPriceChanging == false && isPercentageChanging == true && editTextId == R.id.edtPercentage) {
            double price = selectedUnitOfMeasure.price;
            double percentage = result;
            // The percentage is first turned into an amount of the list price: 10 percent of 24.00
            // gives 2.4. That amount and the list price then give the new unit price.
            price = WHFormatter.diff(price, (price * percentage) / 100.0);

            double customBasePrice = price / selectedUnitOfMeasure.quantityPer;


            customPriceForSelectedUnit = price;
            edtSelectedUnitCustomPrice.setText(AppHelper.formatPriceWithDigits(price));
            edtCustomPriceBase.setText(AppHelper.formatPriceWithDigits(customBasePrice));
        }
    }

    void addTextChangeWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence inputodChars, int start, int befor, int count) {
                // Every edit calls this, whether it is typed or set by code. The flags decide
                // whether anything is recalculated.
                setCustomPriceForUnits(inputodChars, editText.getId());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    void addTouchListenerForEditText(EditText editText) {
        editText.setOnTouchListener((v, event) -> {
            arrangeForChangedInputText(editText);
            // Returning false lets the touch go on to normal focus and cursor handling.
            return false;
        });
    }

    void setOnTouchListener(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Shows the keyboard on every touch. Returning false keeps the normal handling.
                KeyboardUtils.showKeyboard(view.getContext(), editText);
                return false;
            }
        });
        // With select-all on focus, typing replaces the whole value.
        editText.setSelectAllOnFocus(true);
    }

    public void checkForDeposit() {
        // Starts hidden. It is shown only once a deposit row for the selected unit has been added.
        panelDepositItems.setVisibility(View.GONE);

        if (item.hasDeposit) {
            RealmResults<DepositReference> depositRowItems =
                    realm.where(DepositReference.class)
                        .equalTo("itemId", item.id)
                        .findAll();

            // Removes every child except the one at index 0, from the end backward so the indices
            // stay valid. Switching units therefore replaces the deposit rows instead of stacking
            // them.
            for (int i = panelDepositItems.getChildCount() - 1; i > 0; i--) {
                panelDepositItems.removeViewAt(i);
            }

            for (int i = 0; i < depositRowItems.size(); i++) {
                // Only deposits defined for the selected unit's code are listed. Each row shows
                // the deposit quantity, the deposit item's name and the price of its sales unit.
                if (selectedUnitOfMeasure.code.equals(depositRowItems.get(i).unitOfMeasureCode)) {
                    DepositReference depositRowItem = depositRowItems.get(i);
                    Item depositItem = depositRowItem.deopositItem;

                    View view = LayoutInflater.from(this).inflate(R.layout.listitem_item_detail_extra_lists, null);

                    TextView txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
                    TextView tvName = (TextView) view.findViewById(R.id.tvName);
                    TextView tvPrice = (TextView) view.findViewById(R.id.txtDescription);

                    final String qtyTxt = AppHelper.formatQuantity(depositRowItem.quantity);
                    txtQuantity.setText(qtyTxt);
                    tvName.setText(depositItem.name);
                    tvPrice.setText(AppHelper.formatPrice(depositItem.getSalesUnitOfMeasure().price));

                    panelDepositItems.setVisibility(View.VISIBLE);
                    panelDepositItems.addView(view);

                }
            }
        } else {
            panelDepositItems.setVisibility(View.GONE);
        }
    }

}
