/*
 * Hosts the main screen: it wires the app bar, the drawer menu (MainMenu) and the fragment router,
 * and handles their callbacks, barcode results and activity results. onCreate builds the helpers
 * after checking stored login preferences, and onStart initializes the menu and location tracking.
 * onResume registers the broadcast receiver and refreshes customer state; onPause undoes the
 * registration. Customer loading can finish before the activity is resumed, so resumed and
 * initialUiPending hold the first screen back until onResume. Static fields keep the animation
 * frame, basket view and active item dialog for the static animation and dialog helpers.
 */
package com.aldatix.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.aldatix.EdafApplication;
import com.aldatix.base.BarcodeScanActivity;
import com.aldatix.base.BaseFragment;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.item.activity.NewItemDetailActivity;
import com.aldatix.libraries.core.barcode.camera.ui.BarcodeScannerActivity;
import com.aldatix.libraries.core.permissions.PermissionsHelper;
import com.aldatix.main.utils.AnalyticsTracker;
import com.aldatix.main.utils.FragmentRouter;
import com.aldatix.main.utils.FramePosition;
import com.aldatix.main.utils.MainMenu;
import com.aldatix.main.utils.PhoneUIHolderFragment;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.DialogManager;
import com.aldatix.managers.ImageLoader;
import com.aldatix.managers.LocationTracker;
import com.aldatix.managers.MinimumOrderManager;
import com.aldatix.managers.NetworkUtils;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.AppSetting;
import com.aldatix.models.Campaign;
import com.aldatix.models.Item;
import com.aldatix.models.ListItem;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.BarcodeLookup;
import com.aldatix.shared.utils.KeyboardUtils;
import com.aldatix.shared.utils.KotlinUtils;
import com.aldatix.shared.views.EdafAppBar;
import com.aldatix.shared.views.MenuItemView;

import app.basket.ui.BasketFragment;

import app.scanner.BarcodeScannerDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemListAdapter;

public class MainActivity extends BarcodeScanActivity implements ImageLoader.ImageProcessListener, BarcodeScannerDialog.BarcodeListener, PhoneUIHolderFragment.FragmentFetcher, FragmentRouter.FragmentRouterCallback, BaseFragment.FragmentCallback, MainMenu.MenuListener {
    BroadcastReceiver connectionReceiver = null;
    /**
     * Static so animateImageToBasket can add clones without an instance; onDestroy clears it only
     * from the instance whose context owns it.
     */
    static FrameLayout animationFrame;

    /**
     * Latest dialog opened by showMultipleItemsDialog; clickDisplayItemDetails dismisses it after
     * the old-design detail screen opens.
     */
    static DialogManager activeDialog;

    ImageLoader syncManager;
    public FragmentRouter fragmentRouter;
    MainMenu navigationHelper;

    /**
     * True from onPostResume until onPause; onSyncFinished checks it to decide whether the first
     * screen can be shown immediately.
     */
    private boolean resumed = false;
    /**
     * Set when customer loading ends while not resumed; onResume consumes it once and shows the
     * first screen.
     */
    private boolean initialUiPending = false;

    public EdafAppBar mainAppBar;
    public EdafAppBar leftAppBar;
    public EdafAppBar rightAppBar;
    DrawerLayout drawerLayout;

    /**
     * Shared screen-coordinate buffers. animateImageToBasket fills targetLocation before
     * animateToBasketAndFade reads it, so the two must run in that order.
     */
    static int[] sourceLocation = new int[2];
    static int[] targetLocation = new int[2];
    static View basketView;

    /**
     * Read once when the instance is constructed; it picks NewItemDetailActivity or
     * ItemDetailsActivity for item and campaign details.
     */
    boolean newDesign = AppHelper.getAppSetting().newDesignEnabled;

    /**
     * A count of 0 hides the badge with INVISIBLE, which keeps its layout space. A count of 3
     * shows "3".
     */
    private void updateBasketBadge() {
        int size = BasketManager.getParentLinesSize();
        if (size == 0) {
            mainAppBar.getBasketBadgeView().setVisibility(View.INVISIBLE);
        } else {
            mainAppBar.getBasketBadgeView().setText(String.valueOf(size));
            mainAppBar.getBasketBadgeView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point the anonymous receiver uses to reach the private badge update.
     */
    static void refreshBasketBadge(MainActivity activity) {
        activity.updateBasketBadge();
    }

    /**
     * The clone starts at the source's screen position shifted up 70 px on phones, or left 10 and
     * up 30 on tablets. For a source at (200, 400) on a phone it starts at (200, 330). It is
     * inserted at index 0, below the frame's other children, and stays there until onPause clears
     * the frame.
     */
    public static void animateImageToBasket(Context context, ImageView imageView, String imageUrl) {
        ImageView clone = new ImageView(context);
        imageView.getLocationOnScreen(sourceLocation);
        basketView.getLocationOnScreen(targetLocation);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageView.getWidth(), imageView.getHeight());
        clone.setX(sourceLocation[0]);
        clone.setY(sourceLocation[1] - 70);
        if (AppHelper.isTablet()) {
            clone.setX(sourceLocation[0] - 10);
            clone.setY(sourceLocation[1] - 30);
        }
        clone.setLayoutParams(params);
        clone.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clone.setImageDrawable(imageView.getDrawable());
        animationFrame.addView(clone, 0);
        animateToBasketAndFade(clone);
    }

    /**
     * Only IAMATSHOWROOM, in any letter case, prepares an order, and only if a fragment tagged
     * BasketFragment is found. Null or any other text shows the scan-the-showroom-barcode message.
     */
    private void handleShowroomBarcode(String barcode) {
        if (barcode != null && barcode.toUpperCase().contentEquals("IAMATSHOWROOM")) {
            BasketFragment basketFragment = (BasketFragment) fragmentRouter.findFragmentByTag("BasketFragment");
            if (basketFragment != null) {
                basketFragment.prepareOrder(0, true);
            }
        } else {
            dialogManager.showMessage(TranslationManager.translate("PleaseScanTheShowroomBarcode"));
        }
    }

    /**
     * Reads the current customer's name without a null check; onResume calls it only when a
     * customer exists. The basket header is updated before the badge, so the count reflects the
     * refreshed basket. The minimum-order receiver is then updated and the customer-selected
     * intent is broadcast.
     */
    private void refreshCustomerUi() {
        navigationHelper.getCustomerSelectionItem().setTitleText(AppHelper.getCurrentCustomer().name);
        if (AppHelper.isTablet()) {
            mainAppBar.getCustomerNameTextView().setText(AppHelper.getCurrentCustomer().name);
        }
        BasketManager.updateBasketWithHeader();
        updateBasketBadge();
        MinimumOrderManager.getInstance(this).updateReceiver();
        sendBroadcast(new Intent("intent_filter_customer_selected"));
    }

    /**
     * Does nothing when no receiver is registered. Clearing the field lets the next onResume
     * register again.
     */
    private void unregisterConnectionReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            this.connectionReceiver = null;
        }
    }

    /**
     * Completion for customer loading after an activity result; unlike onSyncFinished, it shows
     * the first screen without checking resume state.
     */
    private void onInitialSyncDone() {
        showInitialScreen();
    }

    private void onLogoutConfirmed(View v) {
        AnalyticsTracker.logAction("logoutMenuItem okButtonPressed", pageName);
        logout();
        KotlinUtils.clearSessionData();
    }

    /**
     * Completion for the customer load started in onCreate. If it lands before onPostResume, the
     * first screen is deferred to onResume.
     */
    private void onSyncFinished() {
        if (resumed) {
            showInitialScreen();
            return;
        }
        initialUiPending = true;
    }

    private void onSearchClicked(View v) {
        fragmentRouter.presentSearch();
        AnalyticsTracker.logAction("searchButtonClicked", pageName);
    }

    private void onMenuClicked(View v) {
        drawerLayout.openDrawer(8388611, false);
        AnalyticsTracker.logAction("menuButtonClicked", pageName);
    }

    /**
     * Delegates to the menu's basket item, so the app bar and the drawer open the basket the same
     * way.
     */
    private void onBasketClicked(View v) {
        navigationHelper.getBasketItem().callOnClick();
        AnalyticsTracker.logAction("basketViewClicked", pageName);
    }

    /**
     * Customer selection opens only when AppHelper.isDemoType() is true; otherwise the tap is
     * ignored.
     */
    private void onCustomerInfoClicked(View v) {
        if (!AppHelper.isDemoType()) {
            return;
        }
        CustomerSelectionActivity.launchSelectionForResult(this, null);
    }

    /**
     * Flies the clone to the basket's x minus 20 px (10 on tablets) and to y -60, shrinking to
     * zero scale at half opacity over 500 ms. With the basket at x 900 on a phone, the end x is
     * 880.
     */
    public static void animateToBasketAndFade(final ImageView imageView) {
        int xShift = 20;
        if (AppHelper.isTablet()) {
             xShift = 10;
        }
        imageView.animate().x(targetLocation[0] - xShift).y(-60f).scaleX(0f).scaleY(0f).alpha(.5f).setDuration(500).setStartDelay(0);
    }

    /**
     * Handles three actions. A basket update refreshes the badge. READ_BARCODE_FROM_OUT closes the
     * dialog and passes the barcode extra to BarcodeLookup. CONNECTION_ERROR shows the no-internet
     * message. These actions must match the filter built in registerConnectionReceiver.
     */
    private BroadcastReceiver createBasketReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.contentEquals(BasketManager.getUpdateBasketIntent().getAction())) {
                    MainActivity.refreshBasketBadge(MainActivity.this);
                } else if (action.equals("READ_BARCODE_FROM_OUT")) {
                    dialogManager.dismissDialog();
                    BarcodeLookup.handleBarcode(context, intent.getStringExtra("barcode"));
                } else if (action.equals("CONNECTION_ERROR")) {
                    dialogManager.showMessage(TranslationManager.translate("NotConnectedToInternetError"));
                }
            }
        };
    }

    /**
     * Runs from onCreate, so the bar's buttons work before the first resume. Each listener is a
     * method reference to a private handler.
     */
    private void setupAppBarListeners() {
        mainAppBar.showWithBrand(AppHelper.isTablet());
        mainAppBar.getSearchButton().setOnClickListener(this::onSearchClicked);
        mainAppBar.getMenuButton().setOnClickListener(this::onMenuClicked);
        mainAppBar.getBasketLayout().setOnClickListener(this::onBasketClicked);
        mainAppBar.getCustomerInfoLayout().setOnClickListener(this::onCustomerInfoClicked);
    }

    /**
     * Clicks the menu item matching the initialAppScreen setting, so the menu's own selection path
     * runs. An unset or unknown value falls back to categories on tablets and campaigns on phones.
     */
    private void showInitialScreen() {
        AnalyticsTracker.logAction("prepareInitialUI", pageName);
        String initialAppScreen = AppHelper.getAppSetting().initialAppScreen;

        if (AppSetting.InitialAppScreenType.Categories.getValue().equals(initialAppScreen)) {
            navigationHelper.getCategoriesItem().callOnClick();
        } else if (AppSetting.InitialAppScreenType.Basket.getValue().equals(initialAppScreen)) {
            navigationHelper.getBasketItem().callOnClick();
        } else if (AppSetting.InitialAppScreenType.Orders.getValue().equals(initialAppScreen)) {
            navigationHelper.getOrdersItem().callOnClick();
        } else if (AppSetting.InitialAppScreenType.Campaigns.getValue().equals(initialAppScreen)) {
            navigationHelper.getCampaignsItem().callOnClick();
        } else if (AppHelper.isTablet()) {
            navigationHelper.getCategoriesItem().callOnClick();
        } else {
            navigationHelper.getCampaignsItem().callOnClick();
        }
    }

    /**
     * The null check keeps a repeated call from registering a second receiver. onPause unregisters
     * the receiver and clears the field.
     */
    private void registerConnectionReceiver() {
        if (connectionReceiver == null) {
            connectionReceiver = createBasketReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("CONNECTION_ERROR");
            filter.addAction(BasketManager.getUpdateBasketIntent().getAction());
            filter.addAction("READ_BARCODE_FROM_OUT");
            registerReceiver(connectionReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    private void showErrorDialog() {
        dialogManager.showMessage(AppHelper.defaultErrorMessage);
    }

    /**
     * Requires a positive location frequency and a demo-type session. The timer starts only when a
     * GPS provider is available and permission is held, but tracking is flagged on and an upload
     * runs even without them.
     */
    private void startLocationTracking() {
        if (AppHelper.getAppSetting().getLocationFrequency() <= 0) {
            return;
        }

        if (!AppHelper.isDemoType()) {
            return;
        }

        if (LocationTracker.getInstance(this, realm).isGpsProviderAvailable(this)
                && LocationTracker.getInstance(MainActivity.this,realm).checkLocationPermission(this)) {
            LocationTracker.getInstance(MainActivity.this,realm).startTimer();
        }
        LocationTracker.trackingEnabled = true;
        LocationTracker.getInstance(MainActivity.this,realm).uploadLocation();
    }

    /**
     * Each item is wrapped as a ListItem of type 1 for the grid adapter. Every dialog already in
     * AppHelper.selectedItems is dismissed before the new one is recorded and shown, so only the
     * newest is visible; dismissed entries stay in the list.
     */
    public static void showMultipleItemsDialog(Context context, ArrayList<Item> itemList) {
        Realm realm = EdafApplication.getRealm();
        View v = LayoutInflater.from(context).inflate(R.layout.dialogbox_multiple_item, null);
        GridView gridView = (GridView) v.findViewById(R.id.gridView);
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (Item item : itemList) {
            ListItem listItem = new ListItem();
            listItem.item = item;
            listItem.type = 1;
            listItems.add(listItem);
        }
        gridView.setAdapter(new ItemListAdapter(context, realm, null, listItems, true, true));
        for (DialogManager dialogManager : AppHelper.selectedItems) {
            dialogManager.dismissDialog();
        }
        activeDialog = new DialogManager(context);
        AppHelper.selectedItems.add(activeDialog);
        activeDialog.showView(v);
    }

    @Override
    public java.util.List getRestoredFragments2() {
        return fragmentRouter.getRestoredFragments();
    }

    @Override
    public void onContactUsClicked(MenuItemView view) {
        ContactUsActivity.start(this);
    }

    /**
     * Scans from the scanner dialog are always treated as showroom codes, and the dialog is
     * dismissed first if it is still visible.
     */
    @Override
    public void onBarcode(String s) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("BarcodeScannerDialog");
        if (f instanceof BarcodeScannerDialog && f.isVisible()) {
            ((BarcodeScannerDialog) f).dismiss();
        }
        handleShowroomBarcode(s);
    }

    @Override
    public void onBeforePresent() {
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611, false);
        }
    }

    /**
     * Checks connectivity first. onRefreshClicked does the same but calls resetLastSyncDate before
     * starting the check.
     */
    @Override
    public void onUpdateClicked(MenuItemView view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            drawerLayout.closeDrawers();
            startSyncCheck(5);
        } else {
            dialogManager.showMessage(TranslationManager.translate("NotConnectedToInternetError"));
        }
    }

    /**
     * Switching auto-print off does nothing here. Switching it on fetches documents only if
     * storage write permission is held; otherwise it asks for that permission.
     */
    @Override
    public void onAutoPrintToggled(boolean isPrint) {
        if (isPrint) {
            if (PermissionsHelper.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                KotlinUtils.fetchDocumentListToPrint();
            } else {
                PermissionsHelper.askPermissionsFor(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    @Override
    public void onShowPriceToggled(boolean isChecked) {
        BasketManager.updateBasketWithHeader();
    }

    /**
     * The view's tag must be a Campaign, and its item id and unit code are passed as strings. The
     * old detail screen opens only when ItemDetailsActivity is not already open; the new design
     * always opens.
     */
    public void clickDisplayCampaignDetails(View view) {
        Intent intent;
        if (newDesign) {
            intent = new Intent(this, NewItemDetailActivity.class);
        } else {
            intent = new Intent(this, ItemDetailsActivity.class);
        }
        Campaign campaign = (Campaign) view.getTag();
        intent.putExtra("selectedItemId", String.valueOf(campaign.itemId));
        intent.putExtra("unitOfMeasureCode", String.valueOf(campaign.unitOfMeasureCode));
        if(newDesign){
            startActivity(intent);
        }else{
             if (!ItemDetailsActivity.isActivityStateOpen) {
            startActivity(intent);
        }
        }
       
    }

    /**
     * The view's tag is the item id. With the new design the screen opens without a lookup, and
     * the method returns before activeDialog is dismissed. With the old design the screen opens
     * only if Realm has the item and no detail screen is open, and activeDialog is dismissed
     * either way.
     */
    @Override
    public void clickDisplayItemDetails(View view) {
        Intent intent;
        if (newDesign) {
            intent = new Intent(this, NewItemDetailActivity.class);
        } else {
            intent = new Intent(this, ItemDetailsActivity.class);
        }
        Item item = Item.getItemQuery(realm, String.valueOf(view.getTag()), false).findFirst();

        intent.putExtra("selectedItemId", String.valueOf(view.getTag()));
    if(newDesign){
            startActivity(intent);
            return;
        }else{
             if (item != null && !ItemDetailsActivity.isActivityStateOpen) {
            startActivity(intent);
        }
        }
        
        if (activeDialog != null) {
            activeDialog.dismissDialog();
        }
    }

    /**
     * Shows the profit margin text only when the setting allows it; otherwise the click has no
     * effect.
     */
    public void clickShowProfit(View view) {
        if (AppHelper.getAppSetting().showOrderProfitEnabled) {
            dialogManager.showTitledMessage("", BasketManager.getSalesHeader().getProfitMarginText());
        }
    }

    /**
     * Image download callback; restores the menu title that onDownloadImagesClicked changed to
     * DownloadingImages.
     */
    @Override
    public void onFinished() {
        navigationHelper.getDownloadImagesItem().setTitleText(TranslationManager.translate("DownloadImages"));
    }

    @Override
    public java.util.List getFragments2() {
        return fragmentRouter.getPhoneUIHolderFragments();
    }

    @Override
    public void onFragmentActivityCreated(BaseFragment fragment) {
    }

    @Override
    public void onCustomerSelectionClicked(MenuItemView view) {
        if (!AppHelper.isDemoType()) {
            return;
        }
        drawerLayout.closeDrawer(8388611, false);
        CustomerSelectionActivity.launchSelectionForResult(this, null);
    }

    @Override
    public void onRefreshClicked(MenuItemView view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            drawerLayout.closeDrawers();
            resetLastSyncDate();
            startSyncCheck(5);
        } else {
            dialogManager.showMessage(TranslationManager.translate("NotConnectedToInternetError"));
        }
    }

    /**
     * basketView is looked up inside the app bar and must be set before animateImageToBasket runs.
     * The side bars are looked up only on tablets and may be missing from the layout, so each is
     * null-checked.
     */
    @Override
    public void initializeUIElements() {
        animationFrame = findViewById(R.id.animFrame);
        drawerLayout = findViewById(R.id.drawer_layout);
        mainAppBar = findViewById(R.id.appBar);
        basketView = mainAppBar.findViewById(R.id.basketLayout);
        if (AppHelper.isTablet()) {
            leftAppBar = findViewById(R.id.leftFrameBar);
            rightAppBar = findViewById(R.id.rightFrameBar);
            if (leftAppBar != null) {
                leftAppBar.showTitleOnly();
            }
            if (rightAppBar != null) {
                rightAppBar.showTitleOnly();
            }
        }
    }

    @Override
    public void onFragmentDestroyed() {
        MainActivity.this.dialogManager.dismissDialog();
    }

    /**
     * For request codes 2, 5 and 6, a result code of 0 shows the default error and stops. Code 11
     * reopens the scanner as request 10, keeping the flash state. For code 5, result 1 finishes
     * and opens login; otherwise fragments see the result, and non-demo sessions reload the user's
     * customer and then show the first screen. For code 6 the basket opens through the menu item,
     * or the router if that item is null. Every other code goes to all fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<BaseFragment> fragments = fragmentRouter.getFragments();
        if (requestCode == 2) {
            if (resultCode == 0) {
                showErrorDialog();
                return;
            }
            showInitialScreen();
        } else if (requestCode == 11) {
            Intent intent = new Intent(this, BarcodeScannerActivity.class);
            intent.putExtra("keepLatestFlashStatus", true);
            startActivityForResult(intent, 10);
        } else if (requestCode == 5) {
            if (resultCode == 0) {
                showErrorDialog();
                return;
            }
            if (resultCode == 1) {
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            for (BaseFragment fragment : fragments) {
                fragment.onInterceptActivityResult(requestCode, resultCode, data);
            }
            if (!AppHelper.isDemoType()) {
                utils.loadUserCustomer(realm, AppHelper.getCurrentUser().code, this::onInitialSyncDone);
            } else if (AppHelper.getCurrentCustomer() == null) {
                AppHelper.setCustomer(null);
            }
        } else if (requestCode == 6) {
            if (resultCode == 0) {
                showErrorDialog();
                return;
            }
            if (navigationHelper.getBasketItem() != null) {
                navigationHelper.getBasketItem().callOnClick();
            } else {
                fragmentRouter.presentBasket(false);
            }
        } else {
            for (BaseFragment fragment : fragments) {
                fragment.onInterceptActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sets this activity as listener whenever a scanner dialog attaches, including one restored
     * after recreation, so onBarcode receives its scans.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BarcodeScannerDialog) {
            BarcodeScannerDialog dialog = (BarcodeScannerDialog) fragment;
            dialog.setListener(this);
        }
    }

    /**
     * An open drawer absorbs the first back press; only after that does the router handle back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611, false);
            return;
        }

        fragmentRouter.onBackPressed();
    }

    /**
     * A visible scanner dialog marks the scan as a showroom code: the dialog is dismissed and
     * nothing else runs. Otherwise the code is stored and passed to BarcodeLookup. When
     * keepActivity is set and the lookup returns true, the scanner reopens as request 10 with its
     * flash state kept.
     */
    @Override
    protected void onBarcodeResult(String barCode, boolean keepActivity) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("BarcodeScannerDialog");
        if (f instanceof BarcodeScannerDialog && f.isVisible()) {
            ((BarcodeScannerDialog) f).dismiss();
            handleShowroomBarcode(barCode);
            return;
        }

        this.barCode = barCode;
        boolean isReadingForInput = BarcodeLookup.processBarcode(MainActivity.this, barCode, keepActivity);
        if (keepActivity && isReadingForInput) {
            Intent intent = new Intent(MainActivity.this, BarcodeScannerActivity.class);
            intent.putExtra("keepLatestFlashStatus", true);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Finishes at once if either the stored accessToken or user preference is empty, before any
     * helper is built; onDestroy's null check on syncManager covers that path. Non-demo sessions
     * start loading the user's customer, which completes through onSyncFinished.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        if (AppHelper.getStringPref("accessToken", "").equals("") || AppHelper.getStringPref("user", "").equals("")) {
            finish();
            return;
        }
        syncManager = ImageLoader.create(realm, this);
        fragmentRouter = new FragmentRouter(this);
        navigationHelper = new MainMenu(this);
        fragmentRouter.setCallback(this);
        navigationHelper.setListener(this);
        setupAppBarListeners();
        if (!AppHelper.isDemoType()) {
            utils.loadUserCustomer(realm, AppHelper.getCurrentUser().code, this::onSyncFinished);
        }
    }

    /**
     * The static views and dialog are cleared only when the frame belongs to this instance, so a
     * newer MainActivity that has already replaced them keeps its own.
     */
    @Override
    protected void onDestroy() {
        if (syncManager != null) {
            syncManager.release();
        }
        if (animationFrame != null && animationFrame.getContext() == this) {
            animationFrame = null;
            basketView = null;
            activeDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Clears leftover animation clones and detaches the image listener. resumed turns false, so a
     * customer load finishing now is deferred.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        unregisterConnectionReceiver();
        animationFrame.removeAllViews();
        syncManager.setListener(null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    /**
     * Code 1055 with a first result of 0 starts location tracking; any other result finishes the
     * activity. The case then continues into 1001, so the document list is fetched for both codes.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        switch (i) {
            case 1055:
                if (iArr.length > 0 && iArr[0] == 0) {
                    startLocationTracking();
                } else {
                    finish();
                }
                // falls through
            case 1001:
                KotlinUtils.fetchDocumentListToPrint();
                break;
            default:
                break;
        }
    }

    /**
     * With no current customer, non-demo sessions return here, and a pending first screen waits
     * for a later resume; demo sessions open customer selection instead. A deferred first screen
     * is shown once, and its flag is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerConnectionReceiver();
        syncManager.setListener(this);
        if (AppHelper.getCurrentCustomer() == null) {
            if (!AppHelper.isDemoType()) {
                return;
            }
            CustomerSelectionActivity.launchSelectionForResult(this, null);
        } else {
            refreshCustomerUi();
        }
        if (initialUiPending) {
            initialUiPending = false;
            showInitialScreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigationHelper.init();
        startLocationTracking();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Changes the menu title to show progress before starting; onFinished sets it back.
     */
    @Override
    public void onDownloadImagesClicked(MenuItemView view) {
        navigationHelper.getDownloadImagesItem().setTitleText(TranslationManager.translate("DownloadingImages"));
        syncManager.start();
    }

    /**
     * Opens the camera scanner as request 10 without keeping the flash state; the paths that
     * reopen it pass true.
     */
    public void readBarcode(View v) {
        Intent intent = new Intent(this, BarcodeScannerActivity.class);
        intent.putExtra("keepLatestFlashStatus", false);
        startActivityForResult(intent, 10);
    }

    /**
     * The view's tag must be an Item. The field is pre-filled with AppHelper.formatQuantity of the
     * item's basket quantity in its sales unit, or "1" when that is 0. It is selected so typing
     * replaces it. BasketQuantityListener on the done button performs the update.
     */
    public void showChangeCountDialog(View view1) {
        final DialogManager dialogManager = new DialogManager(this);
        Item item = (Item) view1.getTag();
        final double available = BasketManager.getBasketQuantityOfItem(item, item.objSalesunitOfMeasure,"", 0, -1.0);
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialogbox_change_item_basket_count, (ViewGroup) null);
        final EditText edtCount = (EditText) contentView.findViewById(R.id.edtCount);
        dialogManager.showDialogAdjustInput(contentView);
        edtCount.selectAll();
        edtCount.requestFocus();
        final Button doneButton = (Button) contentView.findViewById(R.id.btnChangeDone);
        Button changeCancel = (Button) contentView.findViewById(R.id.btnChangeCancel);
        TranslationManager.translateButton(doneButton);
        TranslationManager.translateButton(changeCancel);
        KeyboardUtils.showKeyboard(MainActivity.this, edtCount);
        KeyboardUtils.setQuantityInputType(edtCount);
        changeCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                dialogManager.dismissDialog();
            }
        });
        if (available != 0.0d) {
            edtCount.setText(AppHelper.formatQuantity(available));
        } else {
            edtCount.setText("1");
        }
        edtCount.selectAll();
        // The keyboard's done action clicks the done button. Returning false lets the editor's
        // default handling of the action continue.
        edtCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneButton.performClick();
                }
                return false;
            }
        });
        doneButton.setOnClickListener(new BasketQuantityListener(this, edtCount, item, dialogManager));
    }

    /**
     * Closes the drawer and shows a confirmation dialog whose OK button logs out through
     * onLogoutConfirmed.
     */
    @Override
    public void onLogoutClicked(MenuItemView view) {
        drawerLayout.closeDrawer(8388611);
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialogbox_logout_confirm, (ViewGroup) null);
        Button okButton = (Button) contentView.findViewById(R.id.btnOk);
        TranslationManager.translateButton(okButton);
        TranslationManager.translateButton((Button) contentView.findViewById(R.id.btnCancel));
        okButton.setOnClickListener(this::onLogoutConfirmed);
        dialogManager.showView(contentView);
    }

    @Override
    public void onPrivacyClicked(MenuItemView menuItemView) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://vendor.example/Home/Privacy?appName=" + getString(R.string.app_name)));
        startActivity(intent);
    }

    /**
     * On tablets, a fragment at FramePosition.Full hides the right panel, and any other position
     * shows it again. Phones skip this step.
     */
    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        if (AppHelper.isTablet()) {
            FramePosition position = fragment.getFragmentPosition();
            if (position == FramePosition.Full) {
                findViewById(R.id.rightFramePanel).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rightFramePanel).setVisibility(View.VISIBLE);
            }
        }
    }
}
