/*
 * Lets the user pick the current customer by searching a grid of customers, by scanning a barcode
 * into the search field, or directly from a customer id passed in the intent. onCreate loads all
 * customers, narrows them by the app's sales person filter setting and shows the starting list.
 * Each text change then runs filterCustomers, which searches once more than two characters are
 * typed. Picking a customer goes through a confirmation from KotlinUtils. selectCustomer then
 * stores the customer, runs the campaign and parked order checks and loads its data before
 * returning RESULT_OK. The back key does not close the screen.
 */
package com.aldatix.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldatix.base.BarcodeScanActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.libraries.core.barcode.camera.ui.BarcodeScannerActivity;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Customer;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.KotlinUtils;

import io.realm.Case;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import com.aldatix.main.adapter.CustomerAdapter;

public class CustomerSelectionActivity extends BarcodeScanActivity implements CustomerAdapter.CustomerAdapterListener {

    /**
     * Customers the user may see after the sales person filter in onCreate; every search starts
     * from this set.
     */
    RealmResults allCustomers;
    /**
     * Kept between clickCall and onRequestPermissionsResult so the call can be placed once the
     * permission request is answered.
     */
    Intent callIntent;
    EditText searchField;
    TextView resultCountLabel;
    CustomerAdapter customerAdapter;
    View clearSearchButton;
    FrameLayout resultContainer;
    Boolean hasLoaded;
    GridView customerGrid;
    /**
     * One list instance, refilled in place and given to the adapter on each filter.
     */
    List<Customer> filteredCustomers = new ArrayList();

    /**
     * The two launchers differ only in the request code, 6 here and 2 in launchSelectionForResult;
     * a non-null code makes the new screen select that customer without showing the list.
     */
    public static void launchSelection(Activity source, String code) {
        Intent i = new Intent(source, CustomerSelectionActivity.class);
        if (code != null) {
            i.putExtra("customerId", code);
        }
        source.startActivityForResult(i, 6);
    }

    public static void launchSelectionForResult(Activity source, String code) {
        Intent i = new Intent(source, CustomerSelectionActivity.class);
        if (code != null) {
            i.putExtra("customerId", code);
        }
        source.startActivityForResult(i, 2);
    }

    // Narrows the customers down by every search word longer than one character
    private RealmResults searchCustomers(String term) {
        // Each qualifying word narrows the previous result with a case-insensitive contains on the
        // search field, so all words must match; e.g. ab c de filters by ab and then by de, and c
        // is ignored.
        RealmResults searchResults = allCustomers.where().findAll();
        for (String search : term.split(" ")) {
            if (search.length() > 1) {
                searchResults = searchResults.where().contains("search", search, Case.INSENSITIVE).findAll();
            }
        }
        return searchResults;
    }

    public void readBarcode(View view) {
        Intent i = new Intent(this, BarcodeScannerActivity.class);
        i.putExtra("keepLatestFlashStatus", false);
        startActivityForResult(i, 10);
    }

    /**
     * The number is the text of the tapped view, and blank text shows an error; if CALL_PHONE is
     * not granted, the intent is stored and a permission request with code 2 is made instead of
     * calling.
     */
    public void clickCall(View view) {
        String phone = String.valueOf(((TextView) view).getText());
        if (phone.equals("")) {
            dialogManager.showError(TranslationManager.translate("PhoneNumberIsNotValid"));
            return;
        }
        callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 2);
        } else {
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            startActivity(callIntent);
        } catch (Exception e) {
        }
    }

    private void onClearSearch(View view) {
        searchField.setText("");
        filterCustomers("");
    }

    /**
     * Accents are removed before the length checks. Any text shows the clear button, but searching
     * needs three or more characters. Shorter input shows either all allowed customers or none,
     * depending on the user's show-customers-at-search flag; e.g. typing ab shows the full list
     * only when that flag is on.
     */
    public void filterCustomers(String _txt) {
        String txt = AppHelper.removeAccents(_txt);
        if (txt.length() > 0) {
            clearSearchButton.setVisibility(View.VISIBLE);
        } else {
            clearSearchButton.setVisibility(View.GONE);
        }
        if (txt.length() > 2) {
            RealmResults searchResults = searchCustomers(txt);
            setFilteredCustomers(searchResults);
        } else if (AppHelper.getCurrentUser().getShowCustomersAtSearch()) {
            setFilteredCustomers(allCustomers);
        } else {
            List<Customer> emptyList = new ArrayList();
            setFilteredCustomers(emptyList);
        }
        customerAdapter.setCustomers(filteredCustomers);
        String SearchResult = filteredCustomers.size() + " " + TranslationManager.translate("Customers");
        if (filteredCustomers.size() > 0) {
            resultContainer.setVisibility(View.VISIBLE);
        } else {
            SearchResult = "0 " + TranslationManager.translate("Customers");
            resultContainer.setVisibility(View.GONE);
        }
        resultCountLabel.setText(SearchResult);
    }

    /**
     * Copies into the shared list instead of replacing it, so the adapter keeps referencing the
     * same instance.
     */
    public void setFilteredCustomers(List<Customer> filteredCustomers) {
        this.filteredCustomers.clear();
        this.filteredCustomers.addAll(filteredCustomers);
    }

    @Override
    public void onCustomerFound(String customerCode) {
        // The confirm button of the KotlinUtils check leads to selectCustomer; no cancel handler
        // is passed.
        KeyboardUtils.hideKeyboard(this, searchField);
        KotlinUtils.controlSelectedCustomer(this, realm, customerCode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomerSelectionActivity.this.onConfirmSelection(customerCode, dialog, which);
            }
        }, null);
    }

    private void onConfirmSelection(String customerCode, DialogInterface dialog, int which) {
        selectCustomer(customerCode);
    }

    private void selectCustomer(String customerCode) {
        AnalyticsTracker.logAction("setCustomerAndGoToMain", pageName);
        // An id with no stored customer closes the screen without setting a result.
        Customer currentCustomer = (Customer) realm.where(Customer.class).equalTo("id", customerCode).findFirst();
        if (currentCustomer == null)
        {
            finish();
            return;
        }
        dialogManager.showProgressWithMessage("");
        AppHelper.setCustomer(currentCustomer);
        AppHelper.checkCampaignLines(realm);
        AppHelper.checkParkedOrders(realm);
        // finishWithCustomer runs from the loadCustomerData callback, so RESULT_OK is set only
        // after the customer's data has loaded.
        utils.loadCustomerData(realm, currentCustomer.id, () -> finishWithCustomer(currentCustomer));
    }

    private void finishWithCustomer(Customer customer) {
        Log.d("ActivitySelectCustomer", "onPostExecute: " + customer.id);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        DialogManager.showToast(TranslationManager.translate("FunctionIsNotAvailableOnDevice"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In demo mode the current basket header and customer are cleared before any selection.
        if (AppHelper.isDemoType()) {
            BasketManager.invalidateCurrentHeader();
            AppHelper.setCustomer(null);
        }

        Intent intent = getIntent();
        String customerCode = intent.getStringExtra("customerId");
        // With an id passed in, selection starts at once and the layout is never set, so none of
        // the search views exist on this path.
        if (customerCode != null) {
            selectCustomer(customerCode);
            return;
        }

        setContentView(R.layout.activity_customer_selection);
        customerGrid = (GridView) findViewById(R.id.listView);
        this.searchField = (EditText) findViewById(R.id.edtSearch);
        this.clearSearchButton = findViewById(R.id.btnClearText);
        this.clearSearchButton.setOnClickListener(v -> this.onClearSearch(v));

        this.customerAdapter = new CustomerAdapter((Activity) this);
        this.customerAdapter.setListener(this);
        this.customerGrid.setAdapter(this.customerAdapter);

        this.searchField.addTextChangedListener(this.searchWatcher);
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                KeyboardUtils.hideKeyboard(v.getContext(), CustomerSelectionActivity.this.searchField);
                CustomerSelectionActivity.this.filterCustomers(AppHelper.removeAccents(CustomerSelectionActivity.this.searchField.getText().toString()));
                AnalyticsTracker.logAction("searchButtonPressed", CustomerSelectionActivity.this.pageName);
                return true;
            }
        });

        this.resultCountLabel = (TextView) findViewById(R.id.txtMainTitle);
        if (AppHelper.isTablet()) {
            customerGrid.setNumColumns(2);
        }
        hasLoaded = Boolean.valueOf(true);
        resultContainer = (FrameLayout) findViewById(R.id.swipeContainer);
        allCustomers = Customer.getCustomers(realm);

        // Value 1 keeps the user's own customers plus those with an empty or null sales person
        // code. Value 2 keeps customers whose sales area code is in the user's sales area codes,
        // or all customers when that list is empty. Any other value keeps every customer.
        switch (AppHelper.getAppSetting().applySalesPersonFilterToCustomerType) {
            case 1:
                // Own customers plus those without a sales person
                allCustomers = allCustomers.where().beginGroup().equalTo("salesPersonCode", AppHelper.getCurrentUser().code).or().isEmpty("salesPersonCode").or().isNull("salesPersonCode").endGroup().findAll();
                break;
            case 2:
                List<String> salesPersonCodeFilters = AppHelper.getCurrentUser().salesAreaCodes;
                if (salesPersonCodeFilters.size() > 0) {
                    allCustomers = allCustomers.where().in("salesAreaCode", (String[]) salesPersonCodeFilters.toArray(new String[0])).findAll();
                    break;
                }
                break;
        }
        filterCustomers("");

    }

    /**
     * Refilters on each keystroke with the raw text, since filterCustomers removes accents itself.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            filterCustomers(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void onBarcodeResult(String barcode, boolean isQRCode) {
        searchField.setText(barcode);
        filterCustomers(barcode);
    }
}
