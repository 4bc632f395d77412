/*
 * Opens the student's main screen with the intent that OTP sign-in starts, then checks its six
 * tabs, the links of its More tab and toolbar, how back behaves, and that the update check shows
 * nothing. Setup signs in on the login screen, waits for it to start the next screen and builds
 * the main screen from that very intent; it then waits until the Home tab lists two items, so each
 * test begins with data already loaded. The service started in setup serves one test and is
 * stopped after it. Tabs are reached through the pager's adapter, whose fragments have no view
 * until the pager creates them.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdatix.PDMalaviyaCollege.Assignment.activity.DisplayAssignmentActivity;
import com.ixdatix.PDMalaviyaCollege.Attendance.AttendanceActivity;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.Management.activity.ManagementActivity;
import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Activity.NoticeActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Timetable.activity.DisplayTimetableActivity;
import com.ixdatix.PDMalaviyaCollege.college_calendar.activity.CalendarActivity2;
import com.ixdatix.PDMalaviyaCollege.leave.activity.DisplayLeaveActivity;
import com.ixdatix.PDMalaviyaCollege.library.activity.LibraryActivity;
import com.ixdatix.PDMalaviyaCollege.liveeducation.activities.LiveEducationActivity;
import com.ixdatix.PDMalaviyaCollege.nearme.Activity.NearByCategoryActivity;
import com.ixdatix.PDMalaviyaCollege.newspaper.DisplayNewsActivity;
import com.ixdatix.action.Webservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's main screen, opened as sign-in opens it. */
@RunWith(RobolectricTestRunner.class)
public class AllMainActivityTest {
    private CollegeWebService service;
    private AllMainActivity main;
    private ViewPager pager;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        Device.drawAsTimeGoesOn();
        // A static field, so it is set to 0 here rather than keeping whatever an earlier test left
        // in it.
        Webservice.open_dialog = 0;
        Activity login = Robolectric.buildActivity(LoginSDPActivity.class).setup().get();
        Device.signInByOtp(login, service, "9876500001");
        Device.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Building from the started intent gives the main screen the same extras that sign-in
        // passes to it.
        main = Robolectric.buildActivity(AllMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        pager = main.findViewById(R.id.viewpager);
        // Waits on the Home tab's list, since the tab's view is null until the pager makes it and
        // the list has no adapter until the service answers.
        Device.waitFor(() -> tab(0) != null && count(tab(0).findViewById(R.id.rvData)) >= 2);
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void eachTabOpensWithItsContent() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The titles are read from the TabLayout in order, so a renamed or moved tab fails here.
        assertEquals(Arrays.asList("Home", "Video", "StudyTube", "Event", "Result", "More"), titles);
        assertEquals(Arrays.asList("Annual day", "Library timings"), firstTwo(0, R.id.rvData, R.id.tvTitle));
        assertEquals(Arrays.asList("Cost Accounting: marginal costing", "Business Economics: demand and supp..."),
                firstTwo(1, R.id.rvVideos, R.id.tvTitle));
        assertEquals(Arrays.asList("Accountancy", "Economics"), firstTwo(2, R.id.rvVideos, R.id.tvSubname));
        assertEquals(Arrays.asList("Annual Youth Festival", "Commerce Quiz"), firstTwo(3, R.id.rcvEvent, R.id.tvTitle));
        // The results list shows each entry's semester with a leading space, as " Sem : 2".
        assertEquals(Arrays.asList(" Sem : 2", " Sem : 3"), firstTwo(4, R.id.rvData, R.id.tvStandard));
        // The More tab's notice count is not a list item, so firstTwo does not fit it; the pager
        // is moved and the count is read directly.
        pager.setCurrentItem(5);
        Device.waitFor(() -> tab(5) != null);
        assertEquals("3 Notice", ((TextView) tab(5).findViewById(R.id.tvNoticeCount)).getText().toString());
    }

    @Test
    public void theMoreTilesOpenTheirScreens() throws Exception {
        pager.setCurrentItem(5);
        Device.waitFor(() -> tab(5) != null);
        // Tiles and screens are parallel arrays: the tile at index i must start the screen at the
        // same index.
        int[] tiles = {R.id.lnr_notice, R.id.card_attendance, R.id.cv_library, R.id.cv_calendar, R.id.card_Assignment,
                R.id.cv_timetable, R.id.cvLeave};
        Class<?>[] screens = {NoticeActivity.class, AttendanceActivity.class, LibraryActivity.class, CalendarActivity2.class,
                DisplayAssignmentActivity.class, DisplayTimetableActivity.class, DisplayLeaveActivity.class};
        assertOpens(tab(5), tiles, screens);
    }

    @Test
    public void theToolbarsLinksOpenTheirScreens() {
        int[] links = {R.id.img_menu, R.id.lnrNearme, R.id.lnrDiary, R.id.lnrliveTv, R.id.lnrNews, R.id.IvSearch, R.id.lnrliveEducation};
        Class<?>[] screens = {ProfilenewActivity.class, NearByCategoryActivity.class, ManagementActivity.class, LiveTvActivity.class,
                DisplayNewsActivity.class, SearchActivity.class, LiveEducationActivity.class};
        assertOpens(main.getWindow().getDecorView(), links, screens);
    }

    @Test
    public void backGoesHomeThenAsksBeforeLeaving() {
        // From the Result tab, back returns to Home; from Home it shows the Exit dialog, where
        // Cancel keeps the screen open and OK finishes it.
        pager.setCurrentItem(4);
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((TextView) exit.findViewById(R.id.tvtitle)).getText().toString());
        exit.findViewById(R.id.tvCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUpdateCheckFindsNoStorePageAndShowsNoDialog() throws Exception {
        // The check logs under the tag "update"; its first message must end with a null store
        // version, and no dialog shown so far may still be showing.
        Device.waitFor(() -> !ShadowLog.getLogsForTag("update").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("update").get(0).msg.endsWith("playstore version null"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** The view of the tab at that position, once the pager has made it. */
    private View tab(int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Opens the tab and gives the texts of the first two items of its list once it shows them. */
    private List<String> firstTwo(int position, int list, int text) throws InterruptedException {
        pager.setCurrentItem(position);
        // Both the tab view and at least two items must be there, since subList(0, 2) throws on a
        // shorter list.
        Device.waitFor(() -> tab(position) != null && count(tab(position).findViewById(list)) >= 2);
        return Device.texts((RecyclerView) tab(position).findViewById(list), text).subList(0, 2);
    }

    private static int count(RecyclerView list) {
        // Gives 0 while the list has no adapter, so the waits above can poll before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps each view and checks the screen that it starts. */
    private void assertOpens(View parent, int[] ids, Class<?>[] screens) {
        for (int i = 0; i < ids.length; i++) {
            parent.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked only
            // against the screen it started; a tap that starts nothing gives null and fails here.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
