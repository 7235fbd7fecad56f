/*
 * Shows a floating progress bar over the current activity that compares the basket total with the
 * current customer's minimum order amount, then hides it after a short delay. One shared instance
 * holds the context, view, stored ratio and minimum, and getInstance swaps in a new context once
 * the held activity is destroyed. updateReceiver registers the instance itself for basket-update
 * and customer-selected broadcasts and stores the minimum, or unregisters when the feature is off.
 * A basket update runs refreshProgress, which builds the view on first use, updates its texts and
 * bar, and schedules the hide through the Handler.
 */
package com.aldatix.managers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.aldatix.models.Customer;
import com.aldatix.shared.utils.AppHelper;

import dialogs.MinimumOrderProgressView;

public class MinimumOrderManager extends BroadcastReceiver {

    private static MinimumOrderManager instance;
    Context context;
    private BroadcastReceiver receiver;
    /**
     * Read fresh on each call, so the ratio follows the current sales header amount.
     */
    private double getBasketTotal(){
        return BasketManager.getSalesHeader().amount;
    }

    /**
     * The context is stored only while none is held, so later calls keep the first one until that
     * activity is destroyed.
     * addProgressView needs it to be an Activity.
     */
    public static MinimumOrderManager getInstance(Context context){
        if (instance == null){
            instance = new MinimumOrderManager();
        }
        // For a destroyed activity, its pending hide, receiver reference and view are dropped so
        // the view is rebuilt on the next context passed in.
        if (instance.context instanceof Activity && ((Activity) instance.context).isDestroyed()){
            instance.handler.removeCallbacks(instance.hideRunnable);
            instance.receiver = null;
            instance.progressView = null;
            instance.context = null;
        }
        if (instance.context == null){
            instance.context = context;
        }
        return instance;
    }

    float progress;

    /**
     * Zero when the feature is off; ratios then divide by zero, which in double arithmetic gives
     * Infinity, or NaN for a zero total, instead of throwing.
     */
    double minimumAmount;

    MinimumOrderProgressView progressView;

    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            tickHide();
        }
    };
    // Number of pending 2-second delays before the progress view is hidden (capped at 2)
    int hideCountdown;

    /**
     * Built only once. The minimum label is formatted here and again on each progress refresh.
     */
    private void addProgressView() {
        if (progressView == null) {
            progressView = new MinimumOrderProgressView(context);
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideCountdown = 0;
                    tickHide();
                }
            });
            progressView.minimumOrderText.setText(String.format("%s %s", TranslationManager.translate("MinimumOrderValue"), AppHelper.formatPrice(minimumAmount)));
            // The cast requires an Activity context; the view goes into the window's decor view,
            // hidden, at wrap-content size.
            ViewGroup decorView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
            progressView.setVisibility(View.GONE);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);

            progressView.setLayoutParams(params);
            decorView.addView(progressView);

        }
    }
    private void updateProgress() {
        double ratio;
        // Example: total 75 against minimum 150 gives 0.5; total 200 gives about 1.33, capped here
        // to 1.0.
        ratio=getBasketTotal() / minimumAmount;
        progress = (float) Math.min(ratio, 1.0);
    }

    public void tickHide(){
        // Example: after two refreshes hideCountdown is 2, so the first run lowers it to 1 and
        // re-posts, and the second hides the view about 4 seconds after the last refresh; a click
        // sets 0 and hides at once.
        if (hideCountdown <= 1){
            progressView.setVisibility(View.GONE);
        } else {
            hideCountdown--;
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000L);
        }
    }

    public void updateReceiver(){
        if (context == null){
            return;
        }
        Customer customer = AppHelper.getCurrentCustomer();

        if (customer == null) {
            return;
        }

        // A disabled setting or a customer minimum of zero or less unregisters the receiver and
        // zeroes the stored minimum.
        if (!AppHelper.getAppSetting().getMinimumOrderAmountEnabled() || customer.getMinimumOrderAmount() <= 0) {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            instance.minimumAmount = 0;
            return;
        }

        if (receiver == null){
            // The instance is its own receiver, so onReceive below handles both actions.
            receiver = this;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BasketManager.getUpdateBasketIntent().getAction());
        intentFilter.addAction("intent_filter_customer_selected");
        // Android 13 and later require an explicit export flag here.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        instance.minimumAmount = AppHelper.getCurrentCustomer().getMinimumOrderAmount();
    }


    public void refreshProgress(){

        addProgressView();
        progressView.minimumOrderText.setText(String.format("%s %s", TranslationManager.translate("MinimumOrderValue"), AppHelper.formatPrice(minimumAmount)));

        double ratio;
        double total;

        total = getBasketTotal();

        ratio = total / minimumAmount;
       // Animates only while the bar is not yet full or the basket is under the minimum; once both
       // are full, later updates just refresh the total text and mark completion without showing
       // the view or posting a hide.
       if(progressView.currentProgress < 1 || ratio < 1 ){

           progressView.basketTotalText.setText(AppHelper.formatPrice(total));
           // Jumps to the previously stored ratio without animation, then animates from there to
           // the new one.
           progressView.setProgress(progress, false);
            hideCountdown = Math.min(2, hideCountdown + 1);
            progressView.setProgress(ratio, true);

            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000L);

            progress = (float) ratio;
           if(ratio >= 1){
               progressView.setProgressToCompleted(true);
           }
           else{
               progressView.setProgressToCompleted(false);
           }
            progressView.setVisibility(View.VISIBLE);

        } else{
            progressView.setProgressToCompleted(true);
            hideCountdown = Math.min(2, hideCountdown + 1);
            progressView.basketTotalText.setText(AppHelper.formatPrice(total));
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null){
            // Customer selection only recomputes the stored ratio; the bar and texts change on the
            // next basket update.
            if (intent.getAction().contentEquals(BasketManager.getUpdateBasketIntent().getAction())){
                refreshProgress();
            } else if (intent.getAction().contentEquals("intent_filter_customer_selected")){
                updateProgress();
            }
        }
    }

}
