/*
 * Exercises the login screen's rules under Robolectric: a press with no branch chosen, blank
 * fields, a wrong password, the settings a fresh login takes, and cancelling a mandatory update.
 * Each test starts the login screen through AppDriver, types credentials, then waits for the
 * dialog, error or started activity the login produces. The driver is stopped after each test in
 * tearDown.
 */
package com.aldatix.main.activity;

import static com.aldatix.main.activity.LoginJobsTest.dialogText;
import static com.aldatix.main.activity.LoginJobsTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.aldatix.AppDriver;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.shared.utils.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, stopped in
     * tearDown.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aLoginNeedsABranchBothFieldsAndTheRightPassword() {
        LoginActivity login = AppDriver.start();
        EditText user = login.findViewById(R.id.edtusername);
        EditText password = login.findViewById(R.id.edtpassword);
        user.setText("customer");
        password.setText("customer123");
        login.findViewById(R.id.btnLogin).performClick();
        // Both fields are filled here, so the message read is the branch rule's and not a field
        // error.
        assertEquals("PleaseChooseABranch", dialogText(android.R.id.message));

        // A password of one space gets the '*' field error, so a blank password is refused before
        // any login attempt.
        AppDriver.typeLogin(login, "customer", " ");
        assertEquals("*", String.valueOf(password.getError()));
        AppDriver.typeLogin(login, "", "customer123");
        assertEquals("*", String.valueOf(user.getError()));

        AppDriver.typeLogin(login, "customer", "wrong");
        // The wrong-password answer comes later, so the test waits for any message text first;
        // reading at once could find an empty dialog.
        AppDriver.idleUntil(() -> !dialogText(android.R.id.message).isEmpty());
        assertEquals("Kullanıcı adı veya şifre hatalı", dialogText(android.R.id.message));
        // A failed login starts no other screen and leaves the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginTakesTheSettingsItGetsNotThoseOfTheLastSession() {
        // Clearing the in-memory setting and storing a stale appType of 1 in the preferences sets
        // the trap: after login, appType must be 0, taken from the login's own settings.
        AppHelper.setAppSetting(null);
        AppHelper.putStringPref("appSetting", "{\"appType\":1}");
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "customer", "customer123");
        // The next screen is started for a result; its appearance marks the login as done, so the
        // settings are read only after it.
        AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(0, AppHelper.getAppSetting().appType);
        assertEquals("C10000", AppHelper.getCustomerId());
    }

    @Test
    public void cancellingAMandatoryUpdateClosesTheApp() {
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, "outdated", "outdated123");
        // The outdated account's login ends in the update dialog, and its cancel button must
        // finish the login screen.
        AppDriver.idleUntil(() -> inDialog(R.id.btnCancel) != null);
        inDialog(R.id.btnCancel).performClick();
        assertTrue(login.isFinishing());
    }
}
