package com.aldatix.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldatix.AppDriver;
import com.aldatix.item.activity.ItemDetailsActivity;
import com.aldatix.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aZebraScannersBarcodeOpensItsItemCard() {
        ShadowBuild.setBrand("Zebra");
        MainActivity main = AppDriver.loginToMain("customer", "customer123");

        main.sendBroadcast(new Intent("com.aldatix.sales.zebra.ACTION")
                .putExtra("com.symbol.datawedge.data_string", "3850123450018"));
        ItemDetailsActivity card = AppDriver.next(main, ItemDetailsActivity.class);

        assertEquals("I1001", card.getIntent().getStringExtra("selectedItemId"));
    }
}
