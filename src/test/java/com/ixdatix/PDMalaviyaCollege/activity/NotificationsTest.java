/*
 * Follows the bell on the student's main screen. An unread count stored in NotiPreference shows as
 * the badge. Tapping the bell opens the panel of notifications from the service, hides the badge
 * and sets the stored count to zero. A second tap closes the panel, and a third opens it again.
 * Tapping a notification's text closes the panel, selects tab 3 and shows the event that the
 * notification names. A running service and a stored session are set up first.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.fragment.EventFragmentTest;
import com.ixdatix.preference.NotiPreference;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

/** The bell of the student's main screen: its badge, the notification panel and a notification opened. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void theBellListsTheNotificationsClearsItsBadgeAndOpensTheEventOneNames() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // The session is stored before the main activity is built, so the screen starts signed
            // in.
            Device.signIn(RuntimeEnvironment.getApplication());
            // Three unread, as a push delivered on a device would have counted them.
            NotiPreference unread = new NotiPreference(RuntimeEnvironment.getApplication());
            // The count is stored as a string, and the badge shows that same text.
            unread.setNotification("3");
            Device.drawAsTimeGoesOn();
            AllMainActivity main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
            TextView badge = main.findViewById(R.id.tvNoti);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("3", badge.getText().toString());

            main.findViewById(R.id.ivNotification).performClick();
            View panel = main.findViewById(R.id.lnrNotification);
            Device.waitFor(() -> panel.getVisibility() == View.VISIBLE);
            RecyclerView list = panel.findViewById(R.id.rvData);
            assertEquals(Arrays.asList("New event: Commerce Quiz", "A new post on the wall", "A new video"),
                    Device.texts(list, R.id.tvComm));
            // Each row's age text is in the same order as the notifications above.
            assertEquals(Arrays.asList("2 hours ago", "1 day ago", "3 days ago"), Device.texts(list, R.id.tvEdit));
            // Opening the panel clears both the badge and the stored count, checked here as "0".
            assertEquals(View.GONE, badge.getVisibility());
            assertEquals("0", unread.getNotification());
            // The bell again closes the panel; once more, it opens it afresh.
            main.findViewById(R.id.ivNotification).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            main.findViewById(R.id.ivNotification).performClick();
            Device.waitFor(() -> panel.getVisibility() == View.VISIBLE);

            // The click goes to the tvComm text view inside the row, not to the row view itself.
            Device.items(list).get(0).findViewById(R.id.tvComm).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            // Tab index 3 must be selected at once, while the event list under it is waited for
            // below.
            assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
            // eventList can be null until the event list exists, so it is checked before its texts
            // are read; the list must then hold only the named event.
            Device.waitFor(() -> EventFragmentTest.eventList(main) != null
                    && Device.texts(EventFragmentTest.eventList(main), R.id.tvTitle).equals(Collections.singletonList("Commerce Quiz")));
        } finally {
            service.stop();
        }
    }
}
