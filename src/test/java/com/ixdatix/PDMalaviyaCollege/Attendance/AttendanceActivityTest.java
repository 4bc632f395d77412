/*
 * Walks the attendance screen and its monthly report against the replacement service. The test
 * moves the calendar to November 2026, checks its coloured day markers, opens the report for that
 * month from the add icon, and then switches the report to October with the month-year picker. The
 * report is built from the very intent that the calendar screen started, so the month that intent
 * carries is the first one the report asks for.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    @Test
    public void showsAMonthOnTheCalendarAndOpensItsReport() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
            CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
            Date november = day.parse("01-11-2026");
            // Steps one month at a time toward November, going back when past it and forward when
            // before it. The loop stops only when the calendar's first day equals the parsed
            // midnight date exactly.
            while (calendar.getFirstDayOfCurrentMonth().compareTo(november) != 0) {
                if (calendar.getFirstDayOfCurrentMonth().after(november)) {
                    calendar.scrollLeft();
                } else {
                    calendar.scrollRight();
                }
            }
            assertEquals("Nov - 2026", ((TextView) activity.findViewById(R.id.tv_date1)).getText().toString());
            // The month's attendance arrives in the background; three marked days means the fetch
            // for November has landed.
            Device.waitFor(() -> calendar.getEventsForMonth(november).size() == 3);
            // Each checked day holds exactly one marker, and its colour comes from that day's
            // record.
            assertEquals(Color.GREEN, only(calendar.getEvents(day.parse("02-11-2026"))).getColor());
            assertEquals(Color.RED, only(calendar.getEvents(day.parse("03-11-2026"))).getColor());
            assertEquals(Color.YELLOW, only(calendar.getEvents(day.parse("04-11-2026"))).getColor());

            activity.findViewById(R.id.imgadd).performClick();
            // Robolectric records the start instead of running it, so the report is built by hand
            // from that same intent below.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReportStudentAttendanceActivity.class.getName(), intent.getComponent().getClassName());
            Activity report = Robolectric.buildActivity(ReportStudentAttendanceActivity.class, intent).setup().get();
            TextView present = report.findViewById(R.id.tv_present);
            Device.waitFor(() -> "Present : 2".equals(present.getText().toString()));
            assertEquals("Absent : 1", ((TextView) report.findViewById(R.id.tv_absent)).getText().toString());
            assertEquals("Leave : 1", ((TextView) report.findViewById(R.id.tv_leave)).getText().toString());
            assertEquals("November", ((TextView) report.findViewById(R.id.tv_month)).getText().toString());
            // The report lists four records, matching its three counts added together: 2 + 1 + 1.
            assertEquals(4, ((RecyclerView) report.findViewById(R.id.rvdata)).getAdapter().getItemCount());

            report.findViewById(R.id.lnr_year_month).performClick();
            Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MonthYearPickerDialog);
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // The picker's custom view holds a layout whose first wheel is the month and second is
            // the year. Value 9 yields October, so the month wheel counts from 0.
            ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
            ((NumberPicker) wheels.getChildAt(0)).setValue(9);
            ((NumberPicker) wheels.getChildAt(1)).setValue(2026);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Confirming the picker refetches for October. Waiting on the present count shows that
            // the new data has replaced November's.
            Device.waitFor(() -> "Present : 1".equals(present.getText().toString()));
            assertEquals("Absent : 0", ((TextView) report.findViewById(R.id.tv_absent)).getText().toString());
            assertEquals("October", ((TextView) report.findViewById(R.id.tv_month)).getText().toString());
        } finally {
            service.stop();
        }
    }

    /**
     * Fails unless the day has exactly one event, then returns that event.
     */
    private static Event only(List<Event> events) {
        assertEquals(1, events.size());
        return events.get(0);
    }
}
