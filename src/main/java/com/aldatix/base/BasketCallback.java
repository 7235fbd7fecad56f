/*
 * Result listener for basket updates started from BaseActivity: a message closes the dialog and
 * finishes the activity, while a basket check result only shows its message as a toast.
 */
package com.aldatix.base;

import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ResultListener;

class BasketCallback implements ResultListener {
    final BaseActivity activity;

    BasketCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
        activity.dialogManager.dismissDialog();
        activity.finish();
    }

    @Override
    public void onBasketSelected(BasketManager.ItemCheckResult result) {
        DialogManager.showToast(result.getMessage());
    }
}
