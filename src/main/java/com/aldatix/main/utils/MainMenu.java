/*
 * Wires the main screen's side menu panel to navigation, settings and analytics. The constructor
 * finds every entry view in the activity's layout, and init must run afterwards to hide unused
 * switches, attach click handlers and bind the settings switches to the current user. Navigation
 * entries log an action, move the activated highlight and ask the activity's fragment router for a
 * screen. Entries the menu cannot handle itself go to the MenuListener, which is read at click
 * time, so it may be set before or after init. Settings switches write each change straight into
 * the current User object.
 */
package com.aldatix.main.utils;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewGroupKt;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.debug.DebugActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.models.User;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.views.MenuItemView;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;

import kotlin.Unit;

public final class MainMenu {
    /**
     * Receives the menu events that need the host's logic: taps on operational entries with the
     * tapped view, and two switches with their new checked state.
     */
    public interface MenuListener {
        void onCustomerSelectionClicked(MenuItemView menuItem);
        void onRefreshClicked(MenuItemView menuItem);
        void onUpdateClicked(MenuItemView menuItem);
        void onDownloadImagesClicked(MenuItemView menuItem);
        void onPrivacyClicked(MenuItemView menuItem);
        void onContactUsClicked(MenuItemView menuItem);
        void onLogoutClicked(MenuItemView menuItem);
        void onAutoPrintToggled(boolean isEnabled);
        void onShowPriceToggled(boolean isEnabled);
    }

    private final MainActivity activity;
    private final LinearLayout menuPanel;
    private final AppCompatImageView brandLogo;
    private final MenuItemView campaignsItem;
    private final MenuItemView categoriesItem;
    private final MenuItemView basketItem;
    private final MenuItemView ordersItem;
    private final MenuItemView invoicesItem;
    private final MenuItemView paymentsItem;
    private final MenuItemView favoritesItem;
    private final MenuItemView purchasedItemsItem;
    private final MenuItemView customerSelectionItem;
    private final MenuItemView refreshItem;
    private final MenuItemView updateItem;
    private final MenuItemView downloadImagesItem;
    private final MenuItemView enableCountIndicatorItem;
    private final MenuItemView showPriceItem;
    private final MenuItemView showBalanceItem;
    private final MenuItemView hideCustomersSettingItem;
    private final MenuItemView autoSwitchItemsItem;
    private final MenuItemView autoAddBasketItem;
    private final MenuItemView autoPrintItem;
    private final MenuItemView privacyItem;
    private final MenuItemView contactUsItem;
    private final MenuItemView logoutItem;
    private final MenuItemView versionInfoItem;
    private final MenuItemView debugItem;

    /**
     * Null until setListener is called; while null, listener-routed taps are still logged but have
     * no other effect.
     */
    private MenuListener listener;

    /**
     * Must run after the activity has set a layout containing all these ids, or the lookups yield
     * null views and later calls on them fail.
     */
    public MainMenu(MainActivity activity) {
        this.activity = activity;
        this.menuPanel = activity.findViewById(R.id.leftMenuPanel);
        this.brandLogo = activity.findViewById(R.id.brandLogoView);
        this.campaignsItem = activity.findViewById(R.id.campaignsMenuItem);
        this.categoriesItem = activity.findViewById(R.id.categoriesMenuItem);
        this.basketItem = activity.findViewById(R.id.basketMenuItem);
        this.ordersItem = activity.findViewById(R.id.ordersMenuItem);
        this.invoicesItem = activity.findViewById(R.id.invoicesMenuItem);
        this.paymentsItem = activity.findViewById(R.id.paymentsMenuItem);
        this.favoritesItem = activity.findViewById(R.id.favoritesMenuItem);
        this.purchasedItemsItem = activity.findViewById(R.id.purchasedItemsMenuItem);
        this.customerSelectionItem = activity.findViewById(R.id.customerSelectionMenuItem);
        this.refreshItem = activity.findViewById(R.id.refreshMenuItem);
        this.updateItem = activity.findViewById(R.id.updateMenuItem);
        this.downloadImagesItem = activity.findViewById(R.id.downloadImagesMenuItem);
        this.enableCountIndicatorItem = activity.findViewById(R.id.enableCountIndicatorMenuItem);
        this.showPriceItem = activity.findViewById(R.id.showPriceMenuItem);
        this.showBalanceItem = activity.findViewById(R.id.showBalanceMenuItem);
        this.hideCustomersSettingItem = activity.findViewById(R.id.hideCustomersSettingMenuItem);
        this.autoSwitchItemsItem = activity.findViewById(R.id.autoSwitchItemsMenuItem);
        this.autoAddBasketItem = activity.findViewById(R.id.autoAddBasketMenuItem);
        this.autoPrintItem = activity.findViewById(R.id.autoPrintMenuItem);
        this.privacyItem = activity.findViewById(R.id.privacyMenuItem);
        this.contactUsItem = activity.findViewById(R.id.contactUsMenuItem);
        this.logoutItem = activity.findViewById(R.id.logoutMenuItem);
        this.versionInfoItem = activity.findViewById(R.id.versionInfoMenuItem);
        this.debugItem = activity.findViewById(R.id.debug);

        // On tablets the basket entry is merged into the categories entry.
        if (AppHelper.isTablet()) {
            // For example, the titles "Categories" and "Basket" become "Categories & Basket", and
            // the basket row is removed from the layout flow.
            categoriesItem.setTitleText(categoriesItem.getTitleText() + " & " + basketItem.getTitleText());
            basketItem.setVisibility(View.GONE);
        }
    }

    public final void init() {
        // Produces the title "v3.15.10 (185)". The version row reuses the switch row layout, so
        // its switch is hidden and made inert below.
        versionInfoItem.setTitleText(String.format("%s (%s)", "v3.15.10", 185));
        versionInfoItem.getSwitchView().setVisibility(View.INVISIBLE);
        versionInfoItem.getSwitchView().setClickable(false);
        versionInfoItem.getSwitchView().setFocusable(false);
        versionInfoItem.getSwitchView().setEnabled(false);

        // The logout row hides and disables its switch in the same way, so only a tap on the row
        // itself reacts.
        logoutItem.getSwitchView().setVisibility(View.INVISIBLE);
        logoutItem.getSwitchView().setClickable(false);
        logoutItem.getSwitchView().setFocusable(false);
        logoutItem.getSwitchView().setEnabled(false);

        // Click handlers are attached first because bindSwitches can return early when no user is
        // signed in; navigation and actions then still work.
        setupClickListeners();
        bindSwitches();
    }

    public final void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public final MainActivity getActivity() {
        return activity;
    }

    public final MenuItemView getOrdersItem() {
        return ordersItem;
    }

    public final MenuItemView getCampaignsItem() {
        return campaignsItem;
    }

    public final MenuItemView getCategoriesItem() {
        return categoriesItem;
    }

    public final MenuItemView getBasketItem() {
        return basketItem;
    }

    public final MenuItemView getDownloadImagesItem() {
        return downloadImagesItem;
    }

    public final MenuItemView getCustomerSelectionItem() {
        return customerSelectionItem;
    }

    /**
     * Two patterns are used. Navigation entries go through setItemClickHandler, which also
     * highlights them. Operational entries call the listener directly and leave the highlight
     * unchanged. Visibility of the payments, purchased-items and debug rows is also decided here.
     */
    private void setupClickListeners() {
        setItemClickHandler(campaignsItem, it -> {
            // Inside a lambda, this is the MainMenu instance, so this name matches the
            // MainMenu.class name used by the listener-routed entries.
            AnalyticsTracker.logAction("campaignsMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentCampaigns();
            return Unit.INSTANCE;
        });
        setItemClickHandler(categoriesItem, it -> {
            AnalyticsTracker.logAction("categoriesMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentCategories();
            return Unit.INSTANCE;
        });
        setItemClickHandler(basketItem, it -> {
            AnalyticsTracker.logAction("basketMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentBasket(false);
            return Unit.INSTANCE;
        });
        setItemClickHandler(ordersItem, it -> {
            AnalyticsTracker.logAction("ordersMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentOrders();
            return Unit.INSTANCE;
        });
        setItemClickHandler(invoicesItem, it -> {
            AnalyticsTracker.logAction("invoicesMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentInvoices();
            return Unit.INSTANCE;
        });
        // Shown only for a salesperson when payments are enabled in the app settings; the handler
        // is still attached, but a GONE view cannot be tapped.
        paymentsItem.setVisibility(AppHelper.isSalesPerson() && AppHelper.getAppSetting().paymentsEnabled ? View.VISIBLE : View.GONE);
        setItemClickHandler(paymentsItem, it -> {
            AnalyticsTracker.logAction("paymentsMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentPayments();
            return Unit.INSTANCE;
        });
        setItemClickHandler(favoritesItem, it -> {
            AnalyticsTracker.logAction("favoritesMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentFavorites();
            return Unit.INSTANCE;
        });
        // Shown only when itemLastPriceType is 1 or 3; any other value, such as 2, hides the row.
        purchasedItemsItem.setVisibility((AppHelper.getAppSetting().itemLastPriceType == 1 || AppHelper.getAppSetting().itemLastPriceType == 3) ? View.VISIBLE : View.GONE);
        setItemClickHandler(purchasedItemsItem, it -> {
            AnalyticsTracker.logAction("purchasedItemsMenuItem click", this.getClass().getSimpleName());
            activity.fragmentRouter.presentPurchasedItems();
            return Unit.INSTANCE;
        });
        // The listener is notified before the analytics event is logged, so a listener that throws
        // prevents the log entry.
        customerSelectionItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onCustomerSelectionClicked(customerSelectionItem);
            }
            AnalyticsTracker.logAction("customerSelectionMenuItem click", MainMenu.class.getSimpleName());
        });
        refreshItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onRefreshClicked(refreshItem);
            }
            AnalyticsTracker.logAction("refreshMenuItem click", MainMenu.class.getSimpleName());
        });
        updateItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onUpdateClicked(updateItem);
            }
            AnalyticsTracker.logAction("updateMenuItem click", MainMenu.class.getSimpleName());
        });
        downloadImagesItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onDownloadImagesClicked(downloadImagesItem);
            }
            AnalyticsTracker.logAction("downloadImagesMenuItem click", MainMenu.class.getSimpleName());
        });
        privacyItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onPrivacyClicked(privacyItem);
            }
            AnalyticsTracker.logAction("privacyMenuItem click", MainMenu.class.getSimpleName());
        });
        contactUsItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onContactUsClicked(contactUsItem);
            }
            AnalyticsTracker.logAction("contactUsMenuItem click", MainMenu.class.getSimpleName());
        });
        logoutItem.setOnClickListener(it -> {
            if (listener != null) {
                listener.onLogoutClicked(logoutItem);
            }
            AnalyticsTracker.logAction("logoutMenuItem click", MainMenu.class.getSimpleName());
        });
        // Hidden unless debugEnabled is set. Its handler opens DebugActivity directly, without
        // analytics, highlight or listener.
        if (!AppHelper.getAppSetting().debugEnabled) {
            debugItem.setVisibility(View.GONE);
        }
        debugItem.setOnClickListener(it -> {
            activity.startActivity(new Intent(activity, DebugActivity.class));
        });
    }

    /**
     * Each switch takes its initial state from the current user and writes changes back to it.
     * Without a user the method returns at once, leaving every switch row at its layout defaults.
     */
    private void bindSwitches() {
        final User user = AppHelper.getCurrentUser();
        if (user == null) return;

        enableCountIndicatorItem.setVisibility(AppHelper.isTablet() ? View.VISIBLE : View.GONE);
        // This call fetches the current user again instead of using the user read above. Because
        // the change listener is attached only after setChecked, this initial state does not write
        // back.
        enableCountIndicatorItem.getSwitchView().setChecked(AppHelper.getCurrentUser().getShowQuantitPanel());
        enableCountIndicatorItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
            user.setShowQuantitPanel(isChecked);
        });

        if (AppHelper.getAppSetting().showHidePricesEnabled) {
            showPriceItem.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked. A CompoundButton fires its listener only
            // on a real change, so if the stored value differs from the switch's layout state,
            // init itself calls setShowPrice and onShowPriceToggled. The same order applies to the
            // later switches.
            showPriceItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
                user.setShowPrice(isChecked);
                if (listener != null) {
                    listener.onShowPriceToggled(isChecked);
                }
            });
            showPriceItem.getSwitchView().setChecked(AppHelper.getCurrentUser().getShowPrices());
        } else {
            showPriceItem.setVisibility(View.GONE);
            // With the price toggle disabled, the show-price preference is forced to the user's
            // price permission, overriding any stored choice.
            user.setShowPrice(user.isPriceAllowed);
        }

        showBalanceItem.setVisibility(AppHelper.isSalesPerson() ? View.VISIBLE : View.GONE);
        showBalanceItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
            user.setShowBalance(isChecked);
        });
        showBalanceItem.getSwitchView().setChecked(user.getShowBalance());

        hideCustomersSettingItem.setVisibility(AppHelper.isSalesPerson() ? View.VISIBLE : View.GONE);
        // The switch is inverted: checked means hide customers. For example, checking it stores
        // showCustomersAtSearch as false, and a stored true appears unchecked.
        hideCustomersSettingItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
            user.setShowCustomersAtSearch(!isChecked);
        });
        hideCustomersSettingItem.getSwitchView().setChecked(!user.getShowCustomersAtSearch());

        autoSwitchItemsItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
            user.setAutoSwitchItemViews(isChecked);
        });
        autoSwitchItemsItem.getSwitchView().setChecked(user.getAutoSwitchItemViews());

        autoAddBasketItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
            user.setAutoAddItemToBasket(isChecked);
        });
        autoAddBasketItem.getSwitchView().setChecked(user.getAutoAddItemToBasket());

        // The auto-print row exists only when appType is 1; for other types the stored auto-print
        // status is neither shown nor changed here.
        if (AppHelper.getAppSetting().appType != 1) {
            autoPrintItem.setVisibility(View.GONE);
        } else {
            autoPrintItem.setVisibility(View.VISIBLE);
            autoPrintItem.getSwitchView().setOnCheckedChangeListener((buttonView, isChecked) -> {
                user.setAutoPrintStatus(isChecked);
                if (listener != null) {
                    listener.onAutoPrintToggled(isChecked);
                }
            });
            autoPrintItem.getSwitchView().setChecked(user.getAutoPrintStatus());
        }
    }

    /**
     * The callback receives the tapped view. With a null callback a tap does nothing at all, not
     * even highlighting. The highlight is scheduled before the callback runs, so it applies even
     * if navigation throws.
     */
    private void setItemClickHandler(final MenuItemView item, final Function1 callback) {
        item.setOnClickListener(v -> {
            if (callback != null) {
                activateItemDelayed(v.getId());
                callback.invoke(v);
            }
        });
    }

    // Marks only the tapped menu item as activated, shortly after the click.
    private void activateItemDelayed(final int itemId) {
        // Created on the click's thread, the UI thread, so the runnable runs there 100 ms later.
        new Handler().postDelayed(() -> {
            // Only direct children of the panel are visited, and rows are matched by view id, so
            // nested rows keep their state and rows sharing an id are all activated.
            for (Iterator iterator = ViewGroupKt.getChildren(menuPanel).iterator(); iterator.hasNext();) {
                View child = (View) iterator.next();
                if (child instanceof MenuItemView) {
                    MenuItemView itemView = (MenuItemView) child;
                    itemView.setActivated(itemView.getId() == itemId);
                }
            }
        }, 100);
    }
}
