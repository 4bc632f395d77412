/*
 * Checks the college calendar. The month shown at first has no events and shows the empty message.
 * Moving forward month by month lists each month's events under the month's label. A day's events
 * open in a dialog. The calendar is set to 15 January 2024 and moved with scrollRight, and the day
 * pick is handed by reflection to the listener the library holds.
 */
package com.ixdatix.PDMalaviyaCollege.college_calendar.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivity2Test {

    @Test
    public void showsTheEventsOfAMonthAndTheEventsOfADayInADialog() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            CalendarActivity2 activity = Robolectric.buildActivity(CalendarActivity2.class).setup().get();
            View noEvents = activity.findViewById(R.id.tv_msg);
            // Waiting for the empty message makes sure the first month's answer has come before
            // the date is changed.
            Device.waitFor(() -> noEvents.getVisibility() == View.VISIBLE);

            CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
            // Dates are read as day-month-year, the same form the dialog shows.
            calendar.setCurrentDate(new SimpleDateFormat("dd-MM-yyyy").parse("15-01-2024"));
            // One step right from January shows February.
            calendar.scrollRight();
            RecyclerView events = activity.findViewById(R.id.rvData);
            // The events arrive by request, so the list has no adapter until then.
            Device.waitFor(() -> events.getAdapter() != null);
            // An event ending on the last day of February is listed under February alone.
            assertEquals("Feb - 2024", ((TextView) activity.findViewById(R.id.tv_date1)).getText().toString());
            assertEquals(Arrays.asList("Youth Festival"), Device.texts(events, R.id.title));

            // The March titles are read right after this scroll, with no wait.
            calendar.scrollRight();
            assertEquals("Mar - 2024", ((TextView) activity.findViewById(R.id.tv_date1)).getText().toString());
            assertEquals(Arrays.asList("Annual Sports Day", "Science Fair", "Holi Holiday"), Device.texts(events, R.id.title));
            // With events listed, the empty message is hidden.
            assertEquals(View.GONE, noEvents.getVisibility());

            // The library turns a tap's place into a day; the test hands the day to its listener.
            Object controller = field(calendar, "compactCalendarController");
            ((CompactCalendarView.CompactCalendarViewListener) field(controller, "listener"))
                    .onDayClick(new SimpleDateFormat("dd-MM-yyyy").parse("06-03-2024"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("06-03-2024", ((TextView) dialog.findViewById(R.id.tv_select_date)).getText().toString());
            // Only the two events of 6 March are in the dialog; Holi Holiday, listed for March,
            // falls on another day.
            assertEquals(Arrays.asList("Annual Sports Day", "Science Fair"), Device.texts(dialog.findViewById(R.id.evdata), R.id.tvTitle));
        } finally {
            service.stop();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so a field
        // declared higher up would throw NoSuchFieldException. setAccessible lets a private field
        // be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
