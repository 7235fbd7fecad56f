/*
 * Drives login from the login screen to the main screen: choosing a language, a remembered login,
 * an offered update, a forced password change, a two-factor SMS code, and logging out or losing
 * the session. Dialogs are read from Robolectric's latest dialog through small helpers that return
 * null or an empty string while none is shown, so waits can poll them without throwing. open
 * builds the next screen from the intent an activity started and then clears that activity's
 * started list, so a later open on the same activity sees only newer starts. Each test reaches
 * MainActivity through AppDriver's sync and next, and the driver is stopped in tearDown.
 */
package com.aldatix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ApiClient;
import com.aldatix.shared.utils.AppHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the latest dialog, or null. */
    static View inDialog(int id) {
        // Returns null while no dialog is shown, so it can sit inside a wait condition without
        // throwing.
        return dialog() == null ? null : dialog().findViewById(id);
    }

    /** Builds the screen the activity started, forgetting every start before, so later waits see only new ones. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] started = {null};
        AppDriver.idleUntil(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        // Without clearing, a later open on the same activity would find this old intent at once
        // instead of waiting for the next start.
        shadowOf(from).clearNextStartedActivities();
        // Comparing class names makes a start of another screen fail here, with both names in the
        // message.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The latest dialog's text of the given view, or "". */
    static String dialogText(int id) {
        View view = inDialog(id);
        // A missing view gives the empty string; a view that is not a TextView throws
        // ClassCastException.
        return view == null ? "" : String.valueOf(((TextView) view).getText());
    }

    @Test
    public void aCustomerPicksALanguageLogsInSyncsAndReachesTheMainScreen() {
        LoginActivity login = AppDriver.start();
        Button loginButton = login.findViewById(R.id.btnLogin);
        // The default labels are Turkish; selecting tab 1 switches them to English straight away,
        // with no idle needed.
        assertEquals("Giriş Yap", loginButton.getText().toString());
        ((TabLayout) login.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals("Login", loginButton.getText().toString());
        assertEquals("User Name", String.valueOf(((EditText) login.findViewById(R.id.edtusername)).getHint()));

        AppDriver.typeLogin(login, "customer", "customer123");
        AppDriver.sync(login);
        AppDriver.next(login, MainActivity.class);
        assertEquals("C10000", AppHelper.getCurrentUser().code);
        assertEquals("C10000", AppHelper.getCurrentCustomer().id);
        // After login the token is held in ApiClient, and the realm user id and app settings are
        // saved in preferences.
        assertFalse(ApiClient.getAccessToken().isEmpty());
        assertEquals("u1", AppHelper.getStringPref("realmUserId", ""));
        assertFalse(AppHelper.getStringPref("appSetting", "").isEmpty());
    }

    @Test
    public void aRememberedUserIsLoggedInByItselfOnTheNextStart() {
        shadowOf(AppDriver.loginToMain("customer", "customer123")).clearNextStartedActivities();
        // No typeLogin follows: this new login screen must log in by itself from what the first
        // login stored.
        LoginActivity next = AppDriver.start();
        AppDriver.sync(next);
        AppDriver.next(next, MainActivity.class);
    }

    @Test
    public void anOfferedUpdateOpensItsPageOrIsPassedBy() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "legacy", "legacy123");
        // The title view exists only once the update dialog is shown.
        AppDriver.idleUntil(() -> inDialog(R.id.txtBoxTitle) != null);
        // The message names the offered version.
        assertTrue(dialogText(R.id.txtMessage).contains("3.16.0"));
        dialog().findViewById(R.id.btnOk).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        // OK starts a view intent for the update page; it is cleared so it is not taken for a
        // later start.
        shadowOf(login).clearNextStartedActivities();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://apps.example/maestral/latest", page.getDataString());
        // Cancel on the latest dialog passes the update by, and login carries on to sync.
        dialog().findViewById(R.id.btnCancel).performClick();
        AppDriver.sync(login);
        AppDriver.next(login, MainActivity.class);
    }

    @Test
    public void aFirstLoginChangesThePasswordThenSyncs() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "newuser", "welcome1");
        // Logging in as newuser shows a change-password dialog before any sync.
        AppDriver.idleUntil(() -> inDialog(R.id.btnChangePasword) != null);
        Dialog change = dialog();
        ((EditText) change.findViewById(R.id.edtoldpassword)).setText("welcome1");
        ((EditText) change.findViewById(R.id.edtnewpassword)).setText("riva2024");
        ((EditText) change.findViewById(R.id.edtnewpasswordconfirm)).setText("riva2024");
        change.findViewById(R.id.btnChangePasword).performClick();
        AppDriver.sync(login);
        AppDriver.next(login, MainActivity.class);
        // The new password is stored in preferences once the change succeeds.
        assertEquals("riva2024", AppHelper.getStringPref("password", ""));
    }

    @Test
    public void aTwoFactorLoginIsCompletedWithTheSmsCode() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "secure", "secure123");
        // Logging in as "secure" starts VerificationActivity, which open waits for and builds.
        VerificationActivity verify = open(login, VerificationActivity.class);
        assertTrue(String.valueOf(((TextView) verify.findViewById(R.id.tvMessage)).getText()).contains("0123"));
        // Two seconds of looper time let the countdown tick, so the timer text takes the m:ss
        // form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(String.valueOf(((TextView) verify.findViewById(R.id.tvTimeText)).getText()).matches("\\d:\\d\\d"));

        ((EditText) verify.findViewById(R.id.edtAuthenticationCode)).setText("000000");
        verify.findViewById(R.id.btnVerify).performClick();
        // The answer to a wrong code arrives asynchronously; the wait ends when the message dialog
        // shows the Turkish error.
        AppDriver.idleUntil(() -> dialogText(android.R.id.message).equals("Doğrulama kodu hatalı"));
        assertEquals("Doğrulama kodu hatalı", dialogText(android.R.id.message));

        View resend = verify.findViewById(R.id.btnResend);
        // Four minutes of looper time run the countdown out, and the resend button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.VISIBLE, resend.getVisibility());
        String firstCode = app.server.lastAuthCode();
        resend.performClick();
        AppDriver.idleUntil(() -> resend.getVisibility() == View.GONE);
        // Resend hides the button again and makes the server issue a new code, so the last code
        // must differ from the first.
        assertNotEquals(firstCode, app.server.lastAuthCode());

        // Play services hands its consent screen over with the SMS; the SMS it returns fills the code in.
        shadowOf(verify).setCallingActivity(login.getComponentName());
        // The consent intent names the Play services consent screen; the broadcast carries it with
        // a SUCCESS status and is sent with SmsRetriever.SEND_PERMISSION.
        Intent consent = new Intent().setComponent(new ComponentName("com.google.android.gms", "com.google.android.gms.auth.api.phone.ui.UserConsentPromptActivity"));
        verify.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION);
        // Idling delivers the broadcast, after which the app starts the consent intent for a
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(consent.getComponent(), asked.intent.getComponent());
        // The returned SMS has text before the code, and the field is expected to hold the code
        // alone.
        shadowOf(verify).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code: " + app.server.lastAuthCode()));
        assertEquals(app.server.lastAuthCode(), ((EditText) verify.findViewById(R.id.edtAuthenticationCode)).getText().toString());
        verify.findViewById(R.id.btnVerify).performClick();
        AppDriver.idleUntil(verify::isFinishing);
        // Verification finishes the screen, and its result is handed back to the login screen,
        // which goes on to sync.
        shadowOf(login).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        AppDriver.sync(login);
        AppDriver.next(login, MainActivity.class);
    }

    @Test
    public void loggingOutOrALostSessionShowsTheLoginAgain() throws Exception {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        main.findViewById(R.id.logoutMenuItem).performClick();
        dialog().findViewById(R.id.btnOk).performClick();
        // Logout asks for confirmation; ShadowDialog.reset forgets that dialog so the assertNull
        // below sees only dialogs shown afterwards.
        ShadowDialog.reset();
        LoginActivity login = open(main, LoginActivity.class);
        assertEquals("", ApiClient.getAccessToken());
        // With null as the default, a missing key fails this check, so the stored token must be
        // present and empty.
        assertEquals("", AppHelper.getStringPref("accessToken", null));
        assertNull("no login started by itself", dialog());

        // The server forgets the session: the next call gets a 401.
        AppDriver.typeLogin(login, "customer", "customer123");
        AppDriver.sync(login);
        main = AppDriver.customerLoaded(open(login, MainActivity.class));
        // A freshly started server holds no session, so pointing ApiClient.URL at it makes the
        // next call with the old token get the 401.
        backend.BackendServer restarted = backend.BackendServer.start(0);
        ApiClient.URL = restarted.baseUrl();
        try {
            main.findViewById(R.id.updateMenuItem).performClick();
            // The update menu opens SyncActivity, whose failing call starts the login screen with
            // the Turkish session-ended message.
            SyncActivity sync = open(main, SyncActivity.class);
            login = open(sync, LoginActivity.class);
            assertEquals("", ApiClient.getAccessToken());
            assertEquals("Oturumunuz sona ermistir, lütfen tekrar giriş yapınız.", dialogText(android.R.id.message));
            ((androidx.appcompat.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            AppDriver.sync(login);
            AppDriver.next(login, MainActivity.class);
        } finally {
            // Stopped in finally so a failing assertion does not leave the second server running.
            restarted.stop();
        }
    }
}
