package com.aldatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.main.activity.LoginActivity;
import com.aldatix.main.activity.MainActivity;
import com.aldatix.main.activity.SyncActivity;
import com.aldatix.managers.ApiClient;
import com.aldatix.managers.DocumentPrintScheduler;
import com.aldatix.managers.LocationTracker;
import com.aldatix.managers.MinimumOrderManager;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.KotlinUtils;
import com.android.volley.RequestQueue;

import backend.BackendServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Drives the app as a user does in the job tests: the backend stand-in on a free port of
 * 127.0.0.1, the screens built by Robolectric from the intents the app starts, and the main
 * looper idled while Volley's answers come in.
 */
public final class AppDriver {
    public final BackendServer server;

    /** Starts as a fresh install (no session, empty databases, no singletons): the app's statics outlive a test in this JVM. */
    public AppDriver() {
        KotlinUtils.clearSessionData();
        ItemDetailsActivity.isActivityStateOpen = false;   // a card an earlier test left open
        for (int user = 1; user <= 9; user++) Realm.deleteRealm(new RealmConfiguration.Builder().name("u" + user + ".realm").build());
        clear(MinimumOrderManager.class, "instance");
        clear(LocationTracker.class, "instance");
        // an earlier test's requests still under way are dropped with its queue, so none answers into this test
        RequestQueue queue = (RequestQueue) clear(ApiClient.class, "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        try {
            server = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.URL = server.baseUrl();
    }

    /** Sets the class's static field to null; returns what it held. */
    private static Object clear(Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object held = field.get(null);
            field.set(null, null);
            return held;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the server and the print scheduler the test started, and closes the windows left open,
     * so that none of their drawing is due when the next test sets up.
     */
    public void stop() {
        server.stop();
        java.util.concurrent.ScheduledFuture<?> printing = DocumentPrintScheduler.getScheduledTask();
        if (printing != null) printing.cancel(false);
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (View window : new java.util.ArrayList<>(windows.getWindowViews())) windows.removeView(window, true);
    }

    /** Idles the main looper until the condition holds (at most 10 s); true when it does. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Waits for the activity to start the screen (skipping others it started) and builds it from the intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent found = started(screen);
        if (found == null) throw new AssertionError(from.getClass().getSimpleName() + " did not start " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, found).setup().get();
    }

    /** Waits for the app to start the screen (skipping other screens it started); its intent, or null. */
    public static Intent started(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The launcher's login screen, as the app starts. */
    public static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Chooses the first branch, types the credentials and taps Login. */
    public static void typeLogin(LoginActivity login, String user, String password) {
        login.findViewById(R.id.panelBranches).performClick();
        ListView branches = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(branches).performItemClick(0);
        ((EditText) login.findViewById(R.id.edtusername)).setText(user);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Runs the sync screen the login started until it finishes, and hands its result back. */
    public static SyncActivity sync(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> {
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent().getClassName().equals(SyncActivity.class.getName())) {
                    request[0] = started;
                    return true;
                }
            }
            return false;
        });
        if (request[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " did not start the sync");
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, request[0].intent).setup().get();
        if (!idleUntil(sync::isFinishing)) throw new AssertionError("the sync did not finish");
        shadow.receiveResult(request[0].intent, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());
        return sync;
    }

    /** Logs in from the start as the given user, syncs, and returns the main screen. */
    public static MainActivity loginToMain(String user, String password) {
        LoginActivity login = start();
        typeLogin(login, user, password);
        sync(login);
        return customerLoaded(next(login, MainActivity.class));
    }

    /** A customer's main screen loads the customer and then shows its first page: the test goes on after that, as a user does. */
    public static MainActivity customerLoaded(MainActivity main) {
        if (!AppHelper.isDemoType()) idleUntil(() -> AppHelper.getCurrentCustomer() != null && !main.fragmentRouter.getFragments().isEmpty());
        return main;
    }

    /** True when the view is on screen (it and its parents visible). */
    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
