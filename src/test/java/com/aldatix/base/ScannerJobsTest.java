/*
 * Drives barcode scans into the running app under Robolectric and checks where each one ends up. A
 * code can arrive as a broadcast, through a bound reader service, as a camera frame or as key
 * events typed into a window. Each test logs in through AppDriver, sets the device brand or model
 * with ShadowBuild where the path depends on it, and feeds a code. It then follows the started
 * activity, the latest dialog or the server's recorded orders to check the item id, message or
 * order. The private helpers reach into the scanner by reflection to hand its camera a generated
 * NV21 frame, and wedge types a code one key-up event at a time.
 */
package com.aldatix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.widget.EditText;
import android.view.SurfaceView;

import com.aldatix.EdafApplication;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.BasketManager;
import com.aldatix.managers.ResultListener;
import com.aldatix.models.Item;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.libraries.core.barcode.camera.common.CameraSourcePreview;
import com.aldatix.libraries.core.barcode.camera.ui.BarcodeScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.aldatix.basket.activity.FullscreenCountActivity;
import com.aldatix.models.CrossReference;
import android.media.MediaPlayer;
import io.realm.Realm;
import java.util.function.Predicate;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.basket.ui.BasketJobsTest;
import com.aldatix.AppDriver;
import com.aldatix.basket.activity.ShipmentAddressSelectionActivity;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.main.activity.CustomerSelectionActivity;
import com.aldatix.main.activity.MainActivity;

import preferences.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import readerservice.ReaderService;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * Each test gets its own driver; its server records the orders checked below, and tearDown
     * stops it after the test.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aZebraScannersBarcodeOpensItsItemCard() {
        // The brand is set before login, so the main screen already runs under it when the
        // broadcast below is sent with that brand's action and extra.
        ShadowBuild.setBrand("Zebra");
        MainActivity main = AppDriver.loginToMain("customer", "customer123");

        main.sendBroadcast(new Intent("com.aldatix.sales.zebra.ACTION")
                .putExtra("com.symbol.datawedge.data_string", "3850123450018"));
        // AppDriver.next returns the activity of the given type that main started; the card's
        // selectedItemId extra shows which item the code resolved to.
        ItemDetailsActivity card = AppDriver.next(main, ItemDetailsActivity.class);

        assertEquals("I1001", card.getIntent().getStringExtra("selectedItemId"));
    }

    @Test
    public void aCameraScanKeepsTheFlashBeepsAndOpensTheItemCard() throws Exception {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        // The camera permission and a camera with id 0 are set up before readBarcode, so the
        // scanner finds a permitted camera to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        main.readBarcode(null);
        // Robolectric records started activities but does not launch them, so the request is
        // captured and the scanner is built by hand from its intent; the same intent is used later
        // to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, request.intent).setup().get();
        CameraSourcePreview preview = scanner.findViewById(R.id.cameraPreview);
        // The preview's first child is a SurfaceView. Without a display its surface callback never
        // fires, so surfaceCreated is called here by hand with its holder.
        preview.surfaceCreated(((SurfaceView) preview.getChildAt(0)).getHolder());
        scanner.findViewById(R.id.flashButton).performClick();
        // The flash state is read from AppPreferences under this key, not from the camera.
        assertTrue(AppPreferences.getInstance().getBoolean("_kBarcodeScannerFlashStatus", false));

        // MediaInfo(200, 0) gives every source a 200 ms duration and no preparation delay, so the
        // shadow player for the beep can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        show(scanner, "3850123450018", BarcodeFormat.EAN_13);
        // idleUntil returns whether the condition came true, so the assert fails if the scanner
        // never finishes after decoding the frame.
        assertTrue(AppDriver.idleUntil(scanner::isFinishing));
        // mediaPlayer is read by reflection, so the scanner's runtime class must declare it
        // itself.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(scanner, "mediaPlayer")).getState()); // the beep

        // Hands the scanner's result code and data to main as an activity result, keyed by the
        // original request intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ItemDetailsActivity card = AppDriver.next(main, ItemDetailsActivity.class);
        assertEquals("I1001", card.getIntent().getStringExtra("selectedItemId"));
        // The card also carries the fromCamera extra for a code read by the camera.
        assertTrue(card.getIntent().getBooleanExtra("fromCamera", false));
    }

    /** The scanner's camera (an activity's or a fragment's) sees the code in its next preview frame. */
    private static void show(Object scanner, String code, BarcodeFormat format) throws Exception {
        // Two reflective hops, first scanner.cameraSource and then its camera. The helper serves
        // an activity and a fragment alike, provided each runtime class declares the field it is
        // asked for.
        Camera camera = (Camera) field(field(scanner, "cameraSource"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the camera's preview size, so the frame has exactly the width and
        // height the preview uses. invokePreviewCallback hands the frame to the callback
        // registered on that camera.
        shadowOf(camera).invokePreviewCallback(nv21(new MultiFormatWriter().encode(code, format, size.width, size.height)));
    }

    /** Types the code and Enter as a keyboard-wedge scanner does (from a device other than the soft keyboard's -1). */
    private static void wedge(Predicate<KeyEvent> target, String code) {
        // A newline is appended so that each code ends with Enter. Each digit maps to KEYCODE_0
        // plus its value; for example, '7' becomes KEYCODE_7. The callers pass only digits.
        for (char c : (code + "\n").toCharArray()) {
            // Only key-up events are sent, with 7 as the device id (the seventh constructor
            // argument). The target's boolean result is ignored.
            target.test(new KeyEvent(0, 0, KeyEvent.ACTION_UP, c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0', 0, 0, 7, 0));
        }
    }

    /** A camera frame in NV21 showing the code: black bars on white in the Y plane, grey chroma. */
    private static byte[] nv21(BitMatrix code) {
        // The NV21 layout is w*h luma bytes followed by w*h/2 interleaved chroma bytes; for
        // example, a 4x2 matrix gives 8 + 4 = 12 bytes.
        int w = code.getWidth(), h = code.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma. Filling the whole array first leaves the chroma plane grey, and
        // the loop below overwrites only the luma plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            // A set module becomes luma 0 (black) and an unset one 255 (white), stored row by row
            // at index y * w + x.
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        return frame;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class and not at its superclasses; it throws
        // NoSuchFieldException when the name is not declared there.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void honeywellNewlandAndCipherLabScansOpenTheirItemCards() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        android.app.Application context = RuntimeEnvironment.getApplication();
        // The stub is registered as the binder for the service component below, so binding to that
        // component connects to it and reader.scan can push codes.
        ReaderService.ReaderServiceStub reader = new ReaderService.ReaderServiceStub(context);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName("com.cipherlab.clbarcodeservice", "com.cipherlab.clbarcodeservice.MainService"), reader);
        // Each row holds the brand, the code to scan and the expected item id; the brand also
        // labels a failing assert.
        String[][] scans = {{"Honeywell", "3850123456782", "I1000"}, {"Newland", "12345", "I1300"}, {"CipherLab", "3850123450018", "I1001"}};
        for (String[] scan : scans) {
            // Pausing and resuming main around setBrand makes the main screen resume under the new
            // brand before its code is sent.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            ShadowBuild.setBrand(scan[0]);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            // Work posted during the resume runs here, before the scan.
            idleAll();
            // Two of the brands get their code by broadcast, each with its own action and extras;
            // the third gets it through the bound reader stub.
            if (scan[0].equals("Honeywell")) main.sendBroadcast(new Intent("com.honeywell.sample.action.BARCODE_DATA").putExtra("version", 1).putExtra("data", scan[1]));
            if (scan[0].equals("Newland")) main.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", scan[1]).putExtra("SCAN_STATE", "ok"));
            if (scan[0].equals("CipherLab")) reader.scan(scan[1]);
            idleAll();
            // Each pass must open a new card with the row's item id.
            assertEquals(scan[0], scan[2], AppDriver.next(main, ItemDetailsActivity.class).getIntent().getStringExtra("selectedItemId"));
        }
    }

    @Test
    public void aShowroomOrderGoesOutOnlyForTheShowroomCodeByScannerOrCameraAsTheModelHas() throws Exception {
        ShadowBuild.setBrand("Honeywell");
        // A sales rep with a customer picked, so the basket can be sent as an order.
        MainActivity main = BasketJobsTest.salesRepForAdriatic();
        Item item = EdafApplication.getRealm().where(Item.class).equalTo("id", "I1001").findFirst();
        // Adds one unit of I1001 in its sales unit so that the basket has a line to send. The
        // listener's callbacks stay empty because the send flow below does the checking.
        BasketManager.increaseItem(item, 1, item.objSalesunitOfMeasure, null, "", 0, new ResultListener() {
            public void onMessage(String message) {
            }

            public void onBasketSelected(BasketManager.ItemCheckResult result) {
            }
        });
        main.findViewById(R.id.basketLayout).performClick();
        // The basket fragment appears only after the click is processed, so the test waits for its
        // tag before reading its view.
        AppDriver.idleUntil(() -> main.fragmentRouter.findFragmentByTag("BasketFragment") != null);
        android.view.View basket = ((androidx.fragment.app.Fragment) main.fragmentRouter.findFragmentByTag("BasketFragment")).getView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The first pass uses the wrong code and must produce no order; the second uses the right
        // one and must produce one.
        for (String code : new String[]{"ELSEWHERE", "IAMATSHOWROOM"}) {
            ShadowBuild.setModel(code.equals("ELSEWHERE") ? "CN51" : "EDA51"); // a CN51 has only its scanner, other models the camera
            basket.findViewById(R.id.btnSend).performClick();
            // Confirms the send dialog, then picks position 2 (the third entry) of the list
            // dialog; after this, the test looks for the scanner dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(2);
            shadowOf(Looper.getMainLooper()).idle();
            // The camera fragment is looked up among the scanner dialog's child fragments. The
            // assert expects it only on the second pass's model, not on the scanner-only one.
            androidx.fragment.app.Fragment camera = main.getSupportFragmentManager().findFragmentByTag("BarcodeScannerDialog").getChildFragmentManager().findFragmentByTag("BarcodeScannerFragment");
            assertEquals(code.equals("IAMATSHOWROOM"), camera != null);
            if (code.equals("ELSEWHERE")) {
                // On the scanner-only model the wrong code is broadcast; the dialog must ask for
                // the showroom barcode, and the server must still hold no orders.
                main.sendBroadcast(new Intent("com.honeywell.sample.action.BARCODE_DATA").putExtra("version", 1).putExtra("data", code));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(com.aldatix.managers.TranslationManager.translate("PleaseScanTheShowroomBarcode"), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
                assertTrue(app.server.orders().isEmpty());
            } else {
                CameraSourcePreview preview = camera.getView().findViewById(R.id.cameraPreview);
                preview.surfaceCreated(((SurfaceView) preview.getChildAt(0)).getHolder());
                // On the other model the right code is shown to the fragment's camera as a
                // CODE_128 frame, with the fragment as the reflection owner.
                show(camera, code, BarcodeFormat.CODE_128);
            }
        }
        // Choosing the shipment address completes the send; the single recorded order is then
        // checked as text for the showroom flag.
        BasketJobsTest.choose(main, ShipmentAddressSelectionActivity.class, "Trogir");
        assertTrue(AppDriver.idleUntil(() -> app.server.orders().size() == 1));
        assertTrue(app.server.orders().get(0).toString().contains("\"showroomOrder\":true"));
    }

    @Test
    public void aKeyboardWedgeScanInCustomerSelectionBecomesTheSearchText() {
        MainActivity main = AppDriver.loginToMain("sales", "sales123");
        // A one-element array lets the lambda below keep the request it sees, because a local
        // variable captured by a lambda must be effectively final.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // After a sales login, main starts customer selection for a result; the wait ends when
        // that request is recorded.
        AppDriver.idleUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        CustomerSelectionActivity selection = Robolectric.buildActivity(CustomerSelectionActivity.class, request[0].intent).setup().get();
        // Keys go to the whole activity, not to the search field, so the assert requires the
        // activity to route wedge input into edtSearch.
        wedge(selection::dispatchKeyEvent, "100");
        assertEquals("100", ((EditText) selection.findViewById(R.id.edtSearch)).getText().toString());
    }

    @Test
    public void aCodeOfSeveralItemsOffersTheChoiceAnUnknownOneSaysSoAUpcAIsReadAsItsEan13() {
        ShadowBuild.setBrand("Zebra");
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        Realm realm = EdafApplication.getRealm();
        // Adds a cross reference for I1100 whose barcode is the 12-digit code scanned last with a
        // leading zero added; the last assert finds I1100 only if the scan is read in that
        // 13-digit form.
        CrossReference upc = new CrossReference(realm.where(Item.class).equalTo("id", "I1100").findFirst(), "PCS");
        upc.barcode = "0012345678905";
        realm.executeTransaction(r -> r.copyToRealm(upc));
        main.sendBroadcast(new Intent("com.aldatix.sales.zebra.ACTION").putExtra("com.symbol.datawedge.data_string", "2000000000015"));
        shadowOf(Looper.getMainLooper()).idle();
        // This code matches several items, so a chooser dialog whose grid has two entries is
        // expected instead of a card.
        assertEquals(2, ((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).getAdapter().getCount());
        main.sendBroadcast(new Intent("com.aldatix.sales.zebra.ACTION").putExtra("com.symbol.datawedge.data_string", "4000000000019"));
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown code gives a message dialog ending with ": " and the code itself.
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(": 4000000000019"));
        main.sendBroadcast(new Intent("com.aldatix.sales.zebra.ACTION").putExtra("com.symbol.datawedge.data_string", "012345678905"));
        assertEquals("I1100", AppDriver.next(main, ItemDetailsActivity.class).getIntent().getStringExtra("selectedItemId"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void wedgeScansGiveAWeightToTheCardACountToItsFieldAndTheNextItemToTheCountScreen() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        // Enables GS1-128 handling in the app settings and marks the item behind the scanned GTIN
        // as taking its quantity in kilograms from the code; both changes are made on the live
        // objects before the scan.
        AppHelper.getAppSetting().ean128Enabled = true;
        EdafApplication.getRealm().where(CrossReference.class).equalTo("barcode", "3850123456782").findFirst().item.qtyInKgFrom128Ean = true;
        wedge(main::dispatchKeyEvent, "01038501234567823103001250"); // GS1-128: GTIN, then 1.250 kg
        ItemDetailsActivity card = AppDriver.next(main, ItemDetailsActivity.class);
        EditText count = card.findViewById(R.id.edtBasketCount);
        // The expected 1.25 goes through AppHelper.formatQuantity, so it matches the app's own
        // number format.
        assertEquals(AppHelper.formatQuantity(1.25), count.getText().toString());

        wedge(count::dispatchKeyEvent, "2"); // a short code is a count
        shadowOf(Looper.getMainLooper()).idle();
        // The typed count is written to the basket at once: the first sales line now has quantity
        // 2.
        assertEquals(2, BasketManager.getSalesLines().get(0).quantity, 0);
        // After the count, the card starts the fullscreen count screen, where a full barcode opens
        // the next item's card.
        FullscreenCountActivity countScreen = AppDriver.next(card, FullscreenCountActivity.class);
        wedge(countScreen::dispatchKeyEvent, "3850123450018");
        assertEquals("I1001", AppDriver.next(countScreen, ItemDetailsActivity.class).getIntent().getStringExtra("selectedItemId"));

        wedge(main::dispatchKeyEvent, "01038501234567823100001250"); // 1250 g, no decimals in the code
        EditText grams = AppDriver.next(main, ItemDetailsActivity.class).findViewById(R.id.edtBasketCount);
        // Both weight codes must give the same 1.25 on the card.
        assertEquals(AppHelper.formatQuantity(1.25), grams.getText().toString());
    }

    /** Idles the main looper and the CipherLab reader's own (its broadcasts are handled there). */
    private static void idleAll() {
        // Three passes over every looper, so work that one looper posts to another during a pass
        // still runs before this returns.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        }
    }
}
