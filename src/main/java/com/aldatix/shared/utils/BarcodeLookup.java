package com.aldatix.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aldatix.EdafApplication;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.item.activity.NewItemDetailActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.CrossReference;
import com.aldatix.models.Item;
import com.aldatix.models.UnitOfMeasure;

import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Finds the item of a scanned barcode through its cross references and opens its card, or, when
 * the user has "add to basket automatically" on, puts it straight into the basket.
 */
public final class BarcodeLookup {

    private BarcodeLookup() {
    }

    public static void handleBarcode(Context context, String barcode) {
        lookup(context, barcode, false);
    }

    /**
     * Returns true when the barcode went straight into the basket, so a camera scan can go on
     * with the next one.
     */
    public static boolean processBarcode(Activity activity, String barcode, boolean fromCamera) {
        return lookup(activity, barcode, fromCamera);
    }

    private static boolean lookup(Context context, String barcode, boolean fromCamera) {
        String code = barcode.trim();
        String weight = null;
        // A GS1-128 weight label: AI 01 with the 14-digit GTIN, then AI 310n with the net weight in
        // kg as six digits with n decimals, e.g. 0109501101530003 3103 001250 is 1.250 kg.
        if (Boolean.TRUE.equals(AppHelper.getAppSetting().ean128Enabled) && code.length() >= 26
                && code.startsWith("01") && code.startsWith("310", 16)
                && code.substring(19, 26).matches("\\d+")) {
            weight = new BigDecimal(code.substring(20, 26)).movePointLeft(code.charAt(19) - '0').toPlainString();
            code = code.substring(2, 16);
        }
        // A 12-digit UPC-A is looked up as the EAN-13 it equals.
        if (code.length() == 12) {
            code = "0" + code;
        }

        RealmResults<CrossReference> references = CrossReference.getReferencesFromBarcode(EdafApplication.getRealm(), code);
        ArrayList<Item> items = new ArrayList<>();
        for (CrossReference reference : references) {
            boolean listed = false;
            for (Item item : items) {
                listed |= item.id.equals(reference.item.id);
            }
            if (!listed) {
                items.add(reference.item);
            }
        }

        if (items.isEmpty()) {
            String message = TranslationManager.translate("CouldNotFindItemWithBarcode") + ": " + barcode;
            if (context instanceof Activity) {
                new DialogManager(context).showError(message);
            } else {
                DialogManager.showToast(message);
            }
            return false;
        }
        if (items.size() > 1) {
            MainActivity.showMultipleItemsDialog(context, items);
            return false;
        }

        CrossReference reference = references.first();
        Item item = reference.item;
        // The weight is the quantity only for items sold by the kilogram.
        String count = item.qtyInKgFrom128Ean ? weight : null;

        if (AppHelper.getCurrentUser().getAutoAddItemToBasket()) {
            UnitOfMeasure unit = reference.UnitOfMeasure != null ? reference.UnitOfMeasure : item.objSalesunitOfMeasure;
            double quantity = count != null ? Double.parseDouble(count) : 1;
            BasketManager.increaseItem(item, quantity, unit, null, "", 0, new ResultListener() {
                @Override
                public void onMessage(String message) {
                    DialogManager.showToast(AppHelper.formatQuantity(quantity) + " " + unit.name + " " + item.name);
                }

                @Override
                public void onBasketSelected(BasketManager.ItemCheckResult result) {
                    DialogManager.showToast(result.getMessage());
                }
            });
            return true;
        }

        Intent intent = new Intent(context, AppHelper.getAppSetting().newDesignEnabled ? NewItemDetailActivity.class : ItemDetailsActivity.class);
        intent.putExtra("selectedItemId", item.id);
        intent.putExtra("unitOfMeasureCode", reference.unitOfMeasureCode);
        intent.putExtra("fromCamera", fromCamera);
        if (count != null) {
            intent.putExtra("count", count);
        }
        // ItemDetailsActivity hands over the application context while it finishes.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
