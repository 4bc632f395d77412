/*
 * Tests the study video admin screen: listing and searching, adding a video from a share link,
 * refusing one with no title, editing, deleting, and opening the admin player. Before each test
 * the service is started, a student is signed in, and the stored rights allow add, edit, delete
 * and view; the service is stopped after each. Helpers rebuild the screen and wait for its list
 * and stream spinner, pick spinner items once they hold data, and run the main looper so spinners
 * show what they picked. Changes are checked on the open screen and again on a newly built one, so
 * what the service now holds is checked too.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyVideoActivityTest {
    /**
     * Started in signIn and stopped in stopService, so each test gets its own service.
     */
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
        // What an employee's sign-in grants: add, edit, delete and view study videos.
        new UserPreference(RuntimeEnvironment.getApplication()).setInitials("", "", "", "", "", "true~true~true~true");
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsTheStudyVideosAndSearchesThemByTitle() throws Exception {
        // Four videos is what the service lists before any test changes them.
        Activity screen = showList(4);
        assertEquals(Arrays.asList("Journal entries", "Trial balance", "The demand curve", "Alkanes"), titles(screen));
        screen.findViewById(R.id.ivSearch).performClick();
        ((EditText) screen.findViewById(R.id.etSearch)).setText("TRIAL");
        // TRIAL in capitals still finds Trial balance, and only it.
        Device.waitFor(() -> titles(screen).equals(Arrays.asList("Trial balance")));
    }

    @Test
    public void addsAVideoOfAStreamSemesterAndSubjectFromAShareLinkAndPlaysIt() throws Exception {
        Activity screen = showList(4);
        // fillForm opens the form and picks B.Com, semester 3 and Economics, then sets this title
        // and a plain link.
        fillForm(screen, "Elasticity of demand");
        ((EditText) screen.findViewById(R.id.etLink)).setText("https://youtu.be/Elastic0005?si=Zx8qL2");
        ((EditText) screen.findViewById(R.id.etFeed)).setText("Price elasticity explained.");
        // Submitting adds the new video at the end, so the list grows to five rows and the new
        // title sits at index 4.
        screen.findViewById(R.id.tvOk).performClick();
        Device.waitFor(() -> rows(screen).getAdapter().getItemCount() == 5);
        assertEquals("Video added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Elasticity of demand", titles(screen).get(4));
        row(screen, 4).findViewById(R.id.lnrVideoPlay).performClick();
        // The admin player is built from the intent the new row's play area started.
        Activity player = Robolectric.buildActivity(StudyPlayerActivityAdmin.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The id from the share link, Elastic0005, is what the player shows; the ?si= query part
        // is left out of it.
        assertEquals("Video Elastic0005", text(player, R.id.youtube_view));
        // A newly built screen also lists five, so the video is kept by the service and not only
        // in this screen's list.
        showList(5);
    }

    @Test
    public void aVideoWithoutATitleIsNotAdded() throws Exception {
        Activity screen = showList(4);
        // The same form as the add test, but with an empty title.
        fillForm(screen, "");
        screen.findViewById(R.id.tvOk).performClick();
        // The error text is compared exactly as the screen spells it.
        assertEquals("Enetr Title", ((EditText) screen.findViewById(R.id.etTitel)).getError().toString());
        // The form stays open after the refusal.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrFeed).getVisibility());
        // A newly built screen still lists four, so nothing was stored.
        showList(4);
    }

    @Test
    public void editsAVideo() throws Exception {
        Activity screen = showList(4);
        // Edit on row 1 fills the form with that video's title and link, Trial balance here.
        row(screen, 1).findViewById(R.id.ivEdit).performClick();
        EditText title = screen.findViewById(R.id.etTitel);
        assertEquals("Trial balance", title.getText().toString());
        assertEquals("https://youtu.be/TrialBal002", ((EditText) screen.findViewById(R.id.etLink)).getText().toString());
        // The form's spinners are filled by requests; settle gives them time and lays the screen
        // out before their picks are read.
        settle();
        assertEquals("B.Com", selected(screen, R.id.spStream));
        assertEquals("3", selected(screen, R.id.spSem));
        assertEquals("Accountancy", selected(screen, R.id.spSub));
        title.setText("Trial balance and errors");
        // Only the title is changed before OK is pressed.
        screen.findViewById(R.id.tvOk).performClick();
        Device.waitFor(() -> titles(screen).get(1).equals("Trial balance and errors"));
        assertEquals("Video Edited Successfully", ShadowToast.getTextOfLatestToast());
        // A rebuilt screen shows the new title at index 1, so the edit reached the service and the
        // row kept its place.
        assertEquals("Trial balance and errors", titles(showList(4)).get(1));
    }

    @Test
    public void deletesAVideo() throws Exception {
        Activity screen = showList(4);
        // Delete on row 0 removes Journal entries; the list drops from four rows to three, and the
        // rest keep their order.
        row(screen, 0).findViewById(R.id.ivDelete).performClick();
        Device.waitFor(() -> rows(screen).getAdapter().getItemCount() == 3);
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Trial balance", "The demand curve", "Alkanes"), titles(showList(3)));
    }

    @Test
    public void playsAVideoWithTheOtherVideosOfItsSubject() throws Exception {
        Activity screen = showList(4);
        // Row 1 is Trial balance; its player lists only the Accountancy videos, Journal entries
        // and Trial balance.
        row(screen, 1).findViewById(R.id.lnrVideoPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudyPlayerActivityAdmin.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(StudyPlayerActivityAdmin.class, play).setup().get();
        RecyclerView videos = player.findViewById(R.id.rvVideos);
        Device.waitFor(() -> videos.getAdapter() != null);
        assertEquals("Video TrialBal002", text(player, R.id.youtube_view));
        assertEquals("Accountancy", text(player, R.id.tvName));
        assertEquals("Trial balance", text(player, R.id.tvVtitel));
        assertEquals(Arrays.asList("Journal entries", "Trial balance"), Device.texts(videos, R.id.tvTitle));
    }

    /** The screen, once it lists the given number of videos and its form the streams. */
    private static Activity showList(int videos) throws InterruptedException {
        // Built anew on each call, so it fetches the list and the streams again.
        Activity screen = Robolectric.buildActivity(StudyVideoActivity.class).setup().get();
        // The adapter is null until the list's answer comes, hence the null check. The stream
        // spinner holding three items shows the form's data has come as well.
        Device.waitFor(() -> rows(screen).getAdapter() != null && rows(screen).getAdapter().getItemCount() == videos
                && ((Spinner) screen.findViewById(R.id.spStream)).getCount() == 3);
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.rvVideos);
    }

    private static View row(Activity screen, int position) {
        return Device.items(rows(screen)).get(position);
    }

    private static List<String> titles(Activity screen) {
        return Device.texts(rows(screen), R.id.tvTitle);
    }

    private static String text(Object parent, int id) {
        // Takes either an Activity or a View, since both a screen and a spinner's item view are
        // read this way.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Opens the add form and fills it in for an Economics video of B.Com semester 3 with the given title. */
    private static void fillForm(Activity screen, String title) throws InterruptedException {
        // ivAdd opens the form. The spinners are picked in the order stream, semester, subject;
        // choose waits for each to be visible with enough items, so a spinner shown only after the
        // pick above it is still found.
        screen.findViewById(R.id.ivAdd).performClick();
        choose(screen, R.id.spStream, 1, "B.Com");
        // Position 3 of the semester spinner reads 3, just as position 1 of the stream spinner
        // reads B.Com and position 2 of the subject spinner reads Economics.
        choose(screen, R.id.spSem, 3, "3");
        choose(screen, R.id.spSub, 2, "Economics");
        ((EditText) screen.findViewById(R.id.etTitel)).setText(title);
        ((EditText) screen.findViewById(R.id.etLink)).setText("https://youtu.be/Elastic0005");
    }

    /** Picks an item of a spinner of the form, once the spinner has its items. */
    private static void choose(Activity screen, int id, int position, String name) throws InterruptedException {
        Spinner spinner = screen.findViewById(id);
        // count > position makes sure the item to pick exists: position 3 needs at least four
        // items.
        Device.waitFor(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > position);
        spinner.setSelection(position);
        // The looper is run before the pick is read back, since selected() reads the item view the
        // spinner shows.
        layOut();
        assertEquals(name, selected(screen, id));
    }

    /** Lets the screen's requests come back, and the screen lay itself out. */
    private static void settle() throws InterruptedException {
        // A fixed half-second of real time, then a layout pass.
        long end = System.currentTimeMillis() + 500;
        Device.waitFor(() -> System.currentTimeMillis() > end);
        layOut();
    }

    /** Lets the screen lay itself out, so that its spinners tell their listeners what they show. */
    private static void layOut() {
        // Runs the main looper's tasks that fall due within the next 100 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The name a spinner of the form shows. */
    private static String selected(Activity screen, int id) {
        View item = ((Spinner) screen.findViewById(id)).getSelectedView();
        // A spinner with no shown item gives an empty string, so the assert fails on a value
        // rather than on a NullPointerException.
        return item == null ? "" : text(item, R.id.textView);
    }
}
