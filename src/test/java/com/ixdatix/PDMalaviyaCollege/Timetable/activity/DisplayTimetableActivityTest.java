/*
 * Tests the timetable screen's strip of seven days and the lectures listed for the picked day,
 * against the test web service with a signed-in student. The strip opens on Sunday at position 0,
 * so Monday is at 1 and Tuesday at 2; each pick waits for the latest dialog to close before the
 * lecture titles and lecturers are read. The second test sets a locale whose weeks start on Monday
 * to show that the strip still starts on Sunday, and puts the default locale back afterwards.
 */
package com.ixdatix.PDMalaviyaCollege.Timetable.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DisplayTimetableActivityTest {

    @Test
    public void showsTheLecturesOfThePickedDayAndSwitchesDays() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(DisplayTimetableActivity.class).setup().get();
            RecyclerView days = activity.findViewById(R.id.rvDate);
            RecyclerView lectures = activity.findViewById(R.id.rvData);
            // Ready once the strip has drawn a day and the latest dialog is no longer showing.
            Device.waitFor(() -> days.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(7, days.getAdapter().getItemCount());

            pick(days, 1, "Mon");
            Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(Arrays.asList("Accountancy", "Economics"), Device.texts(lectures, R.id.tvTitle));
            assertEquals(Arrays.asList("Meena Shah", "Arjun Rao"), Device.texts(lectures, R.id.tvLecturerName));

            pick(days, 2, "Tue");
            Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(Arrays.asList("Business Communication", "Statistics"), Device.texts(lectures, R.id.tvTitle));
        } finally {
            service.stop();
        }
    }

    @Test
    public void theDayStripStartsOnThisWeeksSundayWhereWeeksStartOnMonday() throws Exception {
        Locale locale = Locale.getDefault();
        // Locale.UK makes Monday the first day of the week, which would shift the start of a strip
        // built from the default calendar.
        Locale.setDefault(Locale.UK);
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(DisplayTimetableActivity.class).setup().get();
            RecyclerView days = activity.findViewById(R.id.rvDate);
            Device.waitFor(() -> days.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
            // A US calendar counts weeks from Sunday, so setting SUNDAY gives the Sunday on or
            // before today; a UK calendar would give the Sunday after this week's Monday. Its
            // two-digit day of month, as "07", is what the first tile must show.
            Calendar sunday = Calendar.getInstance(Locale.US);
            sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            days.scrollToPosition(0);
            Device.waitFor(() -> days.findViewHolderForAdapterPosition(0) != null);
            View first = days.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Sun", ((TextView) first.findViewById(R.id.tvDay)).getText().toString());
            assertEquals(new SimpleDateFormat("dd").format(sunday.getTime()),
                    ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
        } finally {
            service.stop();
            // The default locale is static, so it is restored here to keep later tests from
            // running under Locale.UK.
            Locale.setDefault(locale);
        }
    }

    private static void pick(RecyclerView days, int position, String label) throws InterruptedException {
        // Scrolling makes the strip bind that position; its holder is null until it does, hence
        // the wait.
        days.scrollToPosition(position);
        Device.waitFor(() -> days.findViewHolderForAdapterPosition(position) != null);
        View day = days.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(label, ((TextView) day.findViewById(R.id.tvDay)).getText().toString());
        day.performClick();
    }
}
