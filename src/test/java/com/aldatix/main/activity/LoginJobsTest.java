package com.aldatix.main.activity;

import static org.junit.Assert.assertNotNull;

import com.aldatix.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final AppDriver app = new AppDriver();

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
