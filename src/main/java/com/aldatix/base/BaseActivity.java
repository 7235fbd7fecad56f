/*
 * Base activity that opens a per-user Realm and applies the stored locale before the framework
 * creation step, then builds a DialogManager and fixes the screen orientation. Subclasses get
 * shared handlers for Volley errors, server result checks, item detail navigation, logout and sync
 * checks. The under-cost reason dialog collects a reason from translated presets or free text and
 * hands the line to BasketManager. BasketCallback then turns the result into closing the activity
 * or showing a toast. realm and dialogManager are usable only after onCreate, and realm stays null
 * when a subclass clears initializeRealm beforehand.
 */
package com.aldatix.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldatix.EdafApplication;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.item.activity.NewItemDetailActivity;
import com.aldatix.main.activity.LoginActivity;
import com.aldatix.main.activity.SyncActivity;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.NetworkUtils;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.Item;
import com.aldatix.models.LastPrice;
import com.aldatix.models.SalesLine;
import com.aldatix.models.SyncStatus;
import com.aldatix.models.UnitOfMeasure;
import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
    public DialogManager dialogManager;
    protected AppHelper utils = new AppHelper();
    protected Realm realm;
    /**
     * A subclass sets this to false before onCreate runs to skip opening a realm; realm then stays
     * null, and methods that read it, such as clickDisplayItemDetails, cannot be used.
     */
    protected boolean initializeRealm = true;
    /**
     * Filled with the concrete activity's simple class name in onCreate.
     */
    protected String pageName = "";
    public Response.ErrorListener conSessionErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Without a network connection a translated message is shown and the response is not
            // inspected.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                dialogManager.showError(TranslationManager.translate("NotConnectedToInternetError"));
            } else {
                try {
                    // Only a 401 leads anywhere: the task is cleared and LoginActivity starts with
                    // UNAUTHORIZED set. Other codes show nothing, and an error with no
                    // networkResponse lands in the catch below.
                    if (error.networkResponse.statusCode == 401) {
                        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("UNAUTHORIZED", true);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns true only when success is true. When it is false, the server message is shown, or
     * the translated GeneralError if that message is empty, and false is returned. A missing or
     * non-boolean success field, or a missing message, goes to the catch and returns false with no
     * dialog.
     */
    public Boolean checkResponse(JSONObject response) {
        try {
            Boolean success = response.getBoolean("success");
            if (!success) {
                String message = response.getString("message");
                if (message.equals(""))
                    message = TranslationManager.translate("GeneralError");
                dialogManager.showError(message);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hook run by setContentView right after the layout is set, so overrides can look up views
     * here.
     */
    public void initializeUIElements() {
        // do nothing
    }

    public void clickBack(View view) {
        finish();
    }

    public void clickDisplayItemDetails(View view) {
        // The view's tag holds the item id; the screen opens only when that id exists in this
        // activity's realm.
        Intent intent;
        if (AppHelper.getAppSetting().newDesignEnabled) {
            intent = new Intent(this, NewItemDetailActivity.class);
        } else {
            intent = new Intent(this, ItemDetailsActivity.class);
        }
        intent.putExtra("selectedItemId", String.valueOf(view.getTag()));
        Item item = realm.where(Item.class).equalTo("id", String.valueOf(view.getTag())).findFirst();
        if (AppHelper.getAppSetting().newDesignEnabled) {
            if ((item != null)) {
                startActivity(intent);
            }
        } else {
            // The older detail screen also stays closed while ItemDetailsActivity reports itself
            // as already open.
            if ((item != null && !ItemDetailsActivity.isActivityStateOpen)) {
                startActivity(intent);
            }
        }
    }

    public void clickHideThis(View view) {
        view.setVisibility(View.GONE);
    }

    public void hideDialog(View view) {
        dialogManager.dismissDialog();
    }

    public void logout() {
        // Same task-clearing launch as the 401 path, but flagged with LOGOUT instead of
        // UNAUTHORIZED.
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("LOGOUT", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale and realm are in place before super.onCreate runs, so subclasses that call super
        // first can use both afterwards.
        Locale.setDefault(EdafApplication.getLocale());
        pageName = getClass().getSimpleName();
        if (this.initializeRealm)
            realm = EdafApplication.getRealm();
        // Translations are reloaded from the realm only when the activity is recreated from saved
        // state.
        if (savedInstanceState != null) {
            TranslationManager.loadTranslations(realm);
        }
        super.onCreate(savedInstanceState);
        Log.d("ACMESOFT", getClass().getSimpleName() + " : oncreate");
        AnalyticsTracker.logLifecycle(AnalyticsTracker.LifecycleEvent.didLoad, getClass().getSimpleName());
        // Created after super.onCreate, so dialogManager is null before this point and the error
        // listener above cannot show dialogs then.
        dialogManager = new DialogManager(this);
        // Tablets rotate with the user's setting; phones are locked to portrait.
        if (AppHelper.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ACMESOFT", getClass().getSimpleName() + " : onDestroy");
        if (realm != null && !this.isFinishing())
            realm.close();
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.logLifecycle(AnalyticsTracker.LifecycleEvent.didAppear, getClass().getSimpleName());
        Log.d("ACMESOFT", getClass().getSimpleName() + " : onresume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("ACMESOFT", getClass().getSimpleName() + " : onstart");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initializeUIElements();
    }

    protected void resetLastSyncDate() {
        // Opens its own realm through getRealm instead of using the field. Inside one transaction
        // it removes every LastPrice and zeroes the dates and page on every SyncStatus row, so
        // either all of it is saved or none.
        EdafApplication.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(LastPrice.class).findAll().deleteAllFromRealm();
                RealmResults<SyncStatus> status = realm.where(SyncStatus.class).findAll();
                status.setLong("completedDate", 0L);
                status.setLong("startDate", 0L);
                status.setInt("page", 0);
            }
        });
    }

    /**
     * Fills the panel with preset reasons from the translation keys UnderCostReason1 to
     * UnderCostReason10 and skips any whose translation is blank. Tapping a preset checks only its
     * box and copies its text into the reason field, and the user may also type freely. OK hands
     * the reason and the line values to submitBasketLine.
     */
    public void showUnderCostReasonDialog(@Nullable final SalesLine salesLine, final Item selectedItem, final UnitOfMeasure unitOfMeasure, final double enteredQuantity,
                                          final double enteredPrice, final boolean redirection, final String fromText) {
        final View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialogbox_undercost_reason, null);
        final EditText edtReason = (EditText) view.findViewById(R.id.edtUndercostReason);
        final Button btnOk = (Button) view.findViewById(R.id.btnOk);
        TranslationManager.translateButton((Button) view.findViewById(R.id.btnOk));
        TranslationManager.translateButton((Button) view.findViewById(R.id.btnCancel));
        LinearLayout panelUnderCost = (LinearLayout) view.findViewById(R.id.panelUnderCostReasons);
        panelUnderCost.removeAllViews();
        // Every checkbox is kept, including those of skipped presets, so a tap can clear all of
        // them before checking one.
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            final View listItem = LayoutInflater.from(BaseActivity.this).inflate(R.layout.listitem_undercost_reason, null);
            final TextView txt = (TextView) listItem.findViewById(R.id.txt);
            final CheckBox chk = (CheckBox) listItem.findViewById(R.id.chk);
            checkBoxes.add(chk);
            final String translationKey = "UnderCostReason" + (i + 1) + "";
            final String reasonText = TranslationManager.translate(translationKey).trim();
            if (!reasonText.equals("")) {
                txt.setText(reasonText);
                panelUnderCost.addView(listItem);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (CheckBox itm : checkBoxes) {
                            itm.setChecked(false);
                        }
                        chk.setChecked(true);
                        edtReason.setText(reasonText);
                        edtReason.setSelection(edtReason.getText().length());
                    }
                });
            }
        }

        btnOk.setOnClickListener(view1 -> submitBasketLine(edtReason, salesLine, enteredQuantity, unitOfMeasure, enteredPrice, selectedItem, fromText, redirection, view1));
        dialogManager.showView(view);

    }

    private void submitBasketLine(EditText edtReason, SalesLine salesLine, double enteredQuantity, UnitOfMeasure unitOfMeasure, double enteredPrice, Item selectedItem, String fromText, boolean redirection, View view) {
        // A blank or whitespace-only reason marks the field with an error and leaves the dialog
        // open.
        String enteredReason = String.valueOf(edtReason.getText()).trim();

        if (enteredReason.equals("")) {
            edtReason.setError("*");
        } else {
            ResultListener basketCallback = new BasketCallback(BaseActivity.this);
            // With split sales lines enabled and an existing line given, that line is updated;
            // otherwise the item is added as a new basket entry, with fromText passed along.
            if (AppHelper.getAppSetting().splitSalesLinesEnabled && salesLine != null) {

                BasketManager.setLine(salesLine, enteredQuantity, unitOfMeasure, enteredPrice, enteredReason, basketCallback);
            } else {
                BasketManager.setItem(selectedItem, enteredQuantity, unitOfMeasure, enteredPrice, enteredReason, fromText, "", 0, false, false, basketCallback);
            }
            // The activity finishes right after the request is handed over, without waiting for
            // the callback.
            if (redirection) {
                finish();
            }
        }
    }

    public void startSyncCheck(int requestCode) {
        // The result arrives in onActivityResult under the given requestCode.
        dialogManager.dismissDialog();
        Intent intent = new Intent(this, SyncActivity.class);
        startActivityForResult(intent, requestCode);
    }
}
