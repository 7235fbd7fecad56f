/*
 * Builds a HeaderFilterLayout in a plain Robolectric activity and wires its filter button to two
 * lambdas: one supplies the current filter date, and the other records each date the dialog
 * returns. Clicking the button and idling the main looper opens the dialog. The test then reads
 * the dialog's tab layout and date picker, presses OK and checks the recorded date: null when the
 * first tab is selected, and the picker's day when the second tab is selected.
 */
package com.aldatix.shared.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.DialogManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The date filter of the order, invoice and payment lists. */
@RunWith(RobolectricTestRunner.class)
public class HeaderFilterLayoutTest {

    @Test
    public void theFilterIsNoDateOnTheFirstTabAndThePickedDayOnTheSecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        HeaderFilterLayout header = new HeaderFilterLayout(activity, null);
        activity.setContentView(header);
        // A one-element array lets the lambda below read a value that the test changes later, so
        // the second opening of the dialog sees a filter date.
        Date[] current = {null};
        List<Date> chosen = new ArrayList<>();
        header.setFilterClickListener(new DialogManager(activity), () -> current[0], date -> {
            chosen.add(date);
            // The listener is a Kotlin function type returning Unit, so a Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        // without a filter the dialog opens on "no date", the picker locked
        header.getActionButton().performClick();
        // The dialog is found only after the main looper has run the work queued by the click.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TabLayout tabs = dialog.findViewById(R.id.tab_layout2);
        DatePicker picker = dialog.findViewById(R.id.datePicker);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(picker.isEnabled());
        dialog.findViewById(R.id.btnOk).performClick();
        // Pressing OK on the first tab must report no date, recorded as null.
        assertNull(chosen.get(0));

        // with a filter the dialog opens on that day; switching tabs locks and frees the picker
        current[0] = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
        header.getActionButton().performClick();
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        tabs = dialog.findViewById(R.id.tab_layout2);
        picker = dialog.findViewById(R.id.datePicker);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(picker.isEnabled());
        assertEquals(List.of(2024, Calendar.MARCH, 5), List.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
        tabs.getTabAt(0).select();
        assertFalse(picker.isEnabled());
        tabs.getTabAt(1).select();
        // 2024 is a leap year, so February 29 is a valid day for the picker and for the Calendar
        // check below.
        picker.updateDate(2024, Calendar.FEBRUARY, 29);
        dialog.findViewById(R.id.btnOk).performClick();
        Calendar picked = Calendar.getInstance();
        picked.setTime(chosen.get(1));
        assertEquals(List.of(2024, Calendar.FEBRUARY, 29),
                List.of(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)));
        // Pressing OK must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
