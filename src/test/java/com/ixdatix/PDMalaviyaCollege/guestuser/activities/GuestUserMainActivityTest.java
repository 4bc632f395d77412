/*
 * Robolectric tests of the guest main screen, reached the way the app reaches it. Setup grants
 * every requested permission and stores a guest session. It then runs the splash through its
 * overlay-settings detour, builds the main activity from the intent the splash starts, and waits
 * for the home tab's post list. Tests find a tab's view through the fragment manager and a panel's
 * views through Device.panel. The likers, comments and going helpers clear a panel's adapter
 * before tapping, so each wait only passes on the list that tap loads.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.LoginSDPActivity;
import com.ixdatix.PDMalaviyaCollege.activity.SplashActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestVideoAdapterNew;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestEventFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestHomeFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestYourTubeFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guest's main screen, as the app starts it for a registered guest: home, videos, events and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class GuestUserMainActivityTest {
    private CollegeWebService service;
    private GuestUserMainActivity screen;

    @Before
    public void startAsGuest() throws Exception {
        service = Device.startService();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        // Grants every permission the app's manifest requests, so no permission request is left
        // pending during the splash or the main screen.
        shadowOf(app).grantPermissions(packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // What guest registration stores for guest 101 of the replacement's data.
        new GuestUserPreference(app).setSession("101", "Meena Shah", "9876500101", "Rajkot", "B.Sc", "2");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash opens the overlay settings, which this host lacks: the guest comes back from them.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(splash.get()).getNextStartedActivity().getAction());
        // Pausing and resuming the splash acts as the return from the settings screen; only after
        // that does the splash start its next activity.
        splash.pause().resume();
        Device.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GuestUserMainActivity.class.getName(), main.getComponent().getClassName());
        // Building from the splash's own intent gives the main screen the extras the app passes.
        screen = Robolectric.buildActivity(GuestUserMainActivity.class, main).setup().get();
        // The home list gets an adapter only once the posts have loaded, so tests can read rows
        // right away.
        Device.waitFor(() -> posts().getAdapter() != null);
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsThePublicPostsAndLoadsMoreToTheLast() throws Exception {
        // The first page holds ten posts.
        assertEquals(Arrays.asList("Open day", "Tree plantation", "Alumni meet", "Science exhibition", "Youth festival",
                "Placement drive", "Guest lecture", "Sports meet", "Blood donation camp", "Library hours"), Device.texts(posts(), R.id.tvTitle));
        // An eleventh post arrives from a further page; it is the last one, so only its row shows
        // tvNoMore.
        Device.waitFor(() -> Device.items(posts()).size() == 11);
        assertEquals("Admissions open", Device.texts(posts(), R.id.tvTitle).get(10));
        Device.waitFor(() -> Device.items(posts()).get(10).findViewById(R.id.tvNoMore).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Device.items(posts()).get(9).findViewById(R.id.tvNoMore).getVisibility());
    }

    @Test
    public void likesAPostAndListsItsLikers() throws Exception {
        Device.items(posts()).get(1).findViewById(R.id.tvLike).performClick();
        // A post with no likes only shows a toast, and the likers panel stays closed.
        assertEquals("Not any like", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Device.panel(screen, R.id.cvLike).getVisibility());

        // Meena likes the first post: a tap takes her like back, the next gives it again.
        View post = Device.items(posts()).get(0);
        assertEquals("Liked", text(post, R.id.tvLike));
        // The star toggles the guest's like. From "Liked" it drops the count to 1 and the label to
        // "Like"; the next tap brings the count to 2 and back to "Liked".
        post.findViewById(R.id.star_button).performClick();
        assertEquals("1", text(post, R.id.tvTlike));
        assertEquals("Like", text(post, R.id.tvLike));
        assertEquals(Arrays.asList("Asha Verma"), likers(post));
        // The likers panel is closed before the star is tapped again.
        Device.panel(screen, R.id.ivCloseLike).performClick();
        post.findViewById(R.id.star_button).performClick();
        assertEquals("2", text(post, R.id.tvTlike));
        assertEquals("Liked", text(post, R.id.tvLike));
        assertEquals(Arrays.asList("Asha Verma", "Meena Shah"), likers(post));
    }

    @Test
    public void addsEditsAndDeletesAComment() throws Exception {
        // Waits until the comments panel lists the post's two comments.
        RecyclerView comments = comments(0, 2);
        assertEquals(Arrays.asList("We will be there.", "Is parking available?"), Device.texts(comments, R.id.tvComm));
        assertEquals(Arrays.asList("Asha Verma", "Meena Shah"), Device.texts(comments, R.id.tvName));
        // Only the guest's own comment can be edited or deleted.
        assertEquals(View.GONE, Device.items(comments).get(0).findViewById(R.id.tvEdit).getVisibility());
        assertEquals(View.VISIBLE, Device.items(comments).get(1).findViewById(R.id.tvDelete).getVisibility());

        EditText comment = Device.panel(screen, R.id.etComment);
        // An empty comment only sets an error on the field; nothing is sent.
        Device.panel(screen, R.id.ivSend).performClick();
        assertEquals("Enter comment", comment.getError().toString());
        comment.setText("Where do we meet?");
        Device.panel(screen, R.id.ivSend).performClick();
        // A successful send closes the panel, and the post's comment count goes from 2 to 3.
        Device.waitFor(() -> Device.panel(screen, R.id.cvComment).getVisibility() == View.GONE);
        assertEquals("3", text(Device.items(posts()).get(0), R.id.tvcCom));

        // Reopening loads the list again, now with the new comment last under the guest's name.
        comments = comments(0, 3);
        assertEquals("Where do we meet?", Device.texts(comments, R.id.tvComm).get(2));
        assertEquals("Meena Shah", Device.texts(comments, R.id.tvName).get(2));
        Device.items(comments).get(2).findViewById(R.id.tvEdit).performClick();
        // The edit dialog is the latest dialog shown.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText("Where do we meet on the day?");
        edit.findViewById(R.id.tvOk).performClick();
        // The update finishes asynchronously; the row text is checked only after the "Comment
        // updated" toast appears.
        Device.waitFor(() -> "Comment updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Where do we meet on the day?", Device.texts(comments, R.id.tvComm).get(2));

        Device.items(comments).get(2).findViewById(R.id.tvDelete).performClick();
        // Deleting asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("We will be there.", "Is parking available?"), Device.texts(comments, R.id.tvComm));
        // After the delete, the count on the post returns from 3 to 2.
        assertEquals("2", text(Device.items(posts()).get(0), R.id.tvcCom));
        Device.panel(screen, R.id.ivCloseComment).performClick();
        // A fresh load after closing the panel also shows the two comments, so the deletion held
        // on the service.
        assertEquals(Arrays.asList("We will be there.", "Is parking available?"), Device.texts(comments(0, 2), R.id.tvComm));
    }

    @Test
    public void listsTheVideosByCategoryAndSearchAndPlaysOne() throws Exception {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView videos = tab(GuestYourTubeFragment.class).findViewById(R.id.rvVideos);
        // The default category lists four videos.
        Device.waitFor(() -> titles(videos).size() == 4);
        tab(GuestYourTubeFragment.class).findViewById(R.id.lnr_category).performClick();
        RecyclerView categories = Device.panel(screen, R.id.rvcategory);
        Device.waitFor(() -> categories.getAdapter() != null);
        assertEquals(Arrays.asList("Home", "Campus", "Lectures"), Device.texts(categories, R.id.tvCategory));
        // Picking the third category closes the category panel and shows its name as the current
        // filter.
        Device.items(categories).get(2).performClick();
        assertEquals(View.GONE, Device.panel(screen, R.id.cvcategory).getVisibility());
        assertEquals("Lectures", text(tab(GuestYourTubeFragment.class), R.id.tv_filter));
        // The list reloads with that category's two videos; the second title comes back shortened
        // with "...".
        Device.waitFor(() -> titles(videos).equals(Arrays.asList("Cost Accounting: marginal costing", "Business Economics: demand and supp...")));

        ((GuestVideoAdapterNew) videos.getAdapter()).getFilter().filter("DEMAND");
        Device.waitFor(() -> titles(videos).equals(Arrays.asList("Business Economics: demand and supp...")));
        // Made a favourite, the video keeps its star when the list is drawn again.
        Device.items(videos).get(0).findViewById(R.id.icFavorite).performClick();
        // The list is redrawn on each check, so the test passes only once a fresh bind shows the
        // favourite star.
        Device.waitFor(() -> {
            videos.getAdapter().notifyDataSetChanged();
            return "\u2605".equals(text(Device.items(videos).get(0), R.id.icFavorite));
        });
        Device.items(videos).get(0).findViewById(R.id.lnrVideoPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries the video's id as the "id" string extra.
        assertEquals("3", play.getStringExtra("id"));
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        assertEquals("Video video0003", text(player.getWindow().getDecorView(), R.id.youtube_view));
    }

    @Test
    public void marksInterestInAnEventAndListsWhoIsGoing() throws Exception {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        Device.waitFor(() -> events().getAdapter() != null);
        assertEquals(Arrays.asList("Open day", "Science exhibition"), Device.texts(events(), R.id.tvTitle));
        // The first event has two interested people, including the guest, which is why its "not
        // interested" button shows.
        assertEquals(Arrays.asList("2", "0"), Device.texts(events(), R.id.tvInter));
        assertEquals(View.VISIBLE, Device.items(events()).get(0).findViewById(R.id.tvNotIntersted).getVisibility());
        assertEquals(Arrays.asList("Meena Shah", "Karan Patel"), going(0));
        Device.panel(screen, R.id.iv_closeevent).performClick();

        // A zero count opens no panel; it only shows a toast.
        Device.items(events()).get(1).findViewById(R.id.tvInter).performClick();
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        // Marking interest raises the second event's count from 0 to 1 and swaps in the "not
        // interested" button.
        Device.items(events()).get(1).findViewById(R.id.tvIntersted).performClick();
        assertEquals("1", Device.texts(events(), R.id.tvInter).get(1));
        assertEquals(View.VISIBLE, Device.items(events()).get(1).findViewById(R.id.tvNotIntersted).getVisibility());
        assertEquals(Arrays.asList("Meena Shah"), going(1));

        // The server can't be reached: the count and the button go back.
        service.stop();
        // With the service stopped, the count drops from 1 to 0 at once, then goes back to 1 and
        // the button returns once the request fails.
        Device.items(events()).get(1).findViewById(R.id.tvNotIntersted).performClick();
        assertEquals("0", Device.texts(events(), R.id.tvInter).get(1));
        Device.waitFor(() -> Device.texts(events(), R.id.tvInter).get(1).equals("1"));
        assertEquals(View.VISIBLE, Device.items(events()).get(1).findViewById(R.id.tvNotIntersted).getVisibility());
    }

    @Test
    public void aDoubleTapOnAnEventMarksInterestAndATapTakesItBack() throws Exception {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        Device.waitFor(() -> events().getAdapter() != null);
        View logo = Device.items(events()).get(1).findViewById(R.id.ivEventLogo);
        // One tap on the logo leaves the count at 0; the second tap, as a double tap, raises it to
        // 1.
        logo.performClick();
        assertEquals("0", Device.texts(events(), R.id.tvInter).get(1));
        logo.performClick();
        assertEquals("1", Device.texts(events(), R.id.tvInter).get(1));
        // Taking back interest in the first event lowers its count from 2 to 1 and shows the
        // "interested" button again.
        Device.items(events()).get(0).findViewById(R.id.tvNotIntersted).performClick();
        assertEquals(Arrays.asList("1", "1"), Device.texts(events(), R.id.tvInter));
        assertEquals(View.VISIBLE, Device.items(events()).get(0).findViewById(R.id.tvIntersted).getVisibility());
        assertEquals(Arrays.asList("Karan Patel"), going(0));
        Device.panel(screen, R.id.iv_closeevent).performClick();
        assertEquals(Arrays.asList("Meena Shah"), going(1));
    }

    @Test
    public void backClosesTheOpenPanelThenReturnsToHomeThenAsksToExit() throws Exception {
        // Opens the likers panel, so the first back press has a panel to close.
        likers(Device.items(posts()).get(0));
        // Back first closes whichever panel is open, then on another tab returns to tab 0, then on
        // the home tab shows the Exit dialog.
        screen.onBackPressed();
        assertEquals(View.GONE, Device.panel(screen, R.id.cvLike).getVisibility());
        ViewPager tabs = screen.findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        tab(GuestYourTubeFragment.class).findViewById(R.id.lnr_category).performClick();
        screen.onBackPressed();
        assertEquals(View.GONE, Device.panel(screen, R.id.cvcategory).getVisibility());
        // Closing the category panel keeps the videos tab selected.
        assertEquals(1, tabs.getCurrentItem());
        screen.onBackPressed();
        assertEquals(0, tabs.getCurrentItem());
        screen.onBackPressed();
        assertEquals("Exit", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvtitle));
    }

    @Test
    public void signsOut() throws Exception {
        // Confirming logout clears the guest session, starts the login screen and finishes this
        // one.
        screen.findViewById(R.id.img_logout).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("Logout", text(logout.getWindow().getDecorView(), R.id.tvtitle));
        logout.findViewById(R.id.tvOk).performClick();
        assertFalse(new GuestUserPreference(screen).isLogin());
        assertEquals(LoginSDPActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private RecyclerView posts() {
        return tab(GuestHomeFragment.class).findViewById(R.id.rvData);
    }

    private RecyclerView events() {
        return tab(GuestEventFragment.class).findViewById(R.id.rcvEvent);
    }

    /** The view of the screen's tab of that fragment. */
    private View tab(Class<? extends Fragment> fragment) {
        // The first fragment that is an instance of the class is used. If none matches, an
        // AssertionError names the class, so the test fails with a clear message.
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(shown)) {
                return shown.getView();
            }
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    /** Taps a post's likes and gives the names the likers' panel lists. */
    private List<String> likers(View post) throws InterruptedException {
        RecyclerView likers = Device.panel(screen, R.id.rvPostLike);
        // Clearing the adapter makes the wait below pass only once this tap has loaded the list,
        // not on a list from an earlier open.
        likers.setAdapter(null);
        post.findViewById(R.id.tvLike).performClick();
        Device.waitFor(() -> likers.getAdapter() != null && Device.panel(screen, R.id.cvLike).getVisibility() == View.VISIBLE);
        return Device.texts(likers, R.id.tvName);
    }

    /** Opens the comments of the post at that position, once the panel lists that many. */
    private RecyclerView comments(int position, int count) throws InterruptedException {
        RecyclerView comments = Device.panel(screen, R.id.rvPostComment);
        // Cleared for the same reason as in likers: the wait must see the list this tap loads.
        comments.setAdapter(null);
        Device.items(posts()).get(position).findViewById(R.id.lnrComment).performClick();
        Device.waitFor(() -> comments.getAdapter() != null && Device.items(comments).size() == count);
        assertEquals(View.VISIBLE, Device.panel(screen, R.id.cvComment).getVisibility());
        return comments;
    }

    /** Taps the count of those going to the event at that position and gives the names the panel lists. */
    private List<String> going(int position) throws InterruptedException {
        RecyclerView going = Device.panel(screen, R.id.rcGoing);
        // Cleared so the wait sees only the list of people going that this tap loads.
        going.setAdapter(null);
        Device.items(events()).get(position).findViewById(R.id.tvInter).performClick();
        Device.waitFor(() -> going.getAdapter() != null && Device.panel(screen, R.id.cvEvent).getVisibility() == View.VISIBLE);
        return Device.texts(going, R.id.tvName);
    }

    private static List<String> titles(RecyclerView videos) {
        return Device.texts(videos, R.id.tvTitle);
    }

    /**
     * Assumes the view under that id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
