package com.aldatix.main.activity;

import static org.junit.Assert.assertNotNull;

import com.aldatix.AppDriver;
import com.aldatix.shared.utils.KotlinUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // No session left by the tests before in this JVM (AppHelper keeps the settings it read).
        KotlinUtils.clearSessionData();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aCustomerLogsInSyncsAndReachesTheMainScreen() {
        MainActivity main = AppDriver.loginToMain("customer", "customer123");
        assertNotNull(main);
    }
}
