/*
 * Tests the Video tab, YourTubeFragment, against a local service started and signed into before
 * each test and stopped after it. videoTab builds the main screen, selects tab index 1 and waits
 * for four videos; videos and titles find the list inside YourTubeFragment because the StudyTube
 * tab reuses the rvVideos id. The tests cover title shortening and category filtering, Read More
 * expansion, a search result handed back to the main screen, the share text, and the comment
 * panel's add, edit and delete cycle. The comments helper closes and reopens the panel each time,
 * so it reads the list the server currently holds.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YourTubeFragmentTest {
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsTheVideosAndAPickedCategoryNarrowsThem() throws Exception {
        Activity main = videoTab();
        // A title of 35 characters or more shows its first 35 and an ellipsis.
        assertEquals(Arrays.asList("Cost Accounting: marginal costing", "Business Economics: demand and supp...",
                "Annual Sports Day highlights", "A tour of the campus"), titles(main));
        // Opening the category panel loads three categories; picking "Lectures" narrows the list
        // to two videos, shows the name in the filter label and hides the panel.
        main.findViewById(R.id.lnr_category).performClick();
        RecyclerView categories = Device.panel(main, R.id.rvcategory);
        Device.waitFor(() -> categories.getAdapter() != null);
        assertEquals(Arrays.asList("Home", "Campus", "Lectures"), Device.texts(categories, R.id.tvCategory));
        Device.items(categories).get(2).findViewById(R.id.tvCategory).performClick();
        Device.waitFor(() -> titles(main).size() == 2);
        assertEquals(Arrays.asList("Cost Accounting: marginal costing", "Business Economics: demand and supp..."), titles(main));
        assertEquals("Lectures", ((TextView) main.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(View.GONE, Device.panel(main, R.id.cvcategory).getVisibility());
    }

    @Test
    public void aLongTextShowsItsFirst150CharactersUntilReadMore() throws Exception {
        Activity main = videoTab();
        View row = Device.items(videos(main)).get(0);
        String text = "Marginal costing explained step by step: fixed and variable costs, contribution, the break-even point and"
                + " the margin of safety, with two solved problems from last year's semester 3 paper.";
        // The first video's description is collapsed to its first 150 characters plus "..."; Read
        // More shows it whole and relabels the link, and a second tap collapses it again.
        assertEquals(text.substring(0, 150) + "...", text(row, R.id.tvDesc));
        row.findViewById(R.id.tvMore).performClick();
        assertEquals(text, text(row, R.id.tvDesc));
        assertEquals("Read Less", text(row, R.id.tvMore));
        row.findViewById(R.id.tvMore).performClick();
        assertEquals(text.substring(0, 150) + "...", text(row, R.id.tvDesc));
        // The second video's description is short enough to need no More link.
        assertEquals(View.GONE, Device.items(videos(main)).get(1).findViewById(R.id.tvMore).getVisibility());
    }

    @Test
    public void aVideoFoundBySearchOpensTheVideoTabAtIt() throws Exception {
        Activity main = videoTab();
        main.findViewById(R.id.IvSearch).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search screen is built from the intent the search icon started, so the screen's
        // result goes back against that same intent.
        Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("sports");
        search.findViewById(R.id.tvVideo).performClick();
        RecyclerView found = search.findViewById(R.id.RvSearch);
        Device.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        Device.items(found).get(0).findViewById(R.id.tvComm).performClick();
        // The two screens are built separately, so the search screen's result intent is passed to
        // the main screen with receiveResult, which then narrows its list to two titles.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Device.waitFor(() -> titles(main).size() == 2);
        assertEquals(Arrays.asList("Annual Sports Day highlights", "A tour of the campus"), titles(main));
    }

    @Test
    public void sharesAVideosTitleTextAndLinkWithTheAppsLink() throws Exception {
        Activity main = videoTab();
        Device.items(videos(main)).get(2).findViewById(R.id.lnrShare).performClick();
        // Sharing starts an ACTION_SEND intent whose text holds title, description and video link,
        // then the app's own link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Title:- Annual Sports Day highlights\nDescription:- The best moments of this year's sports day on the"
                + " college ground.\nLink:- https://youtu.be/video0002 \nGet the P. D. Malaviya College app:\nhttps://college.example/app",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsAreListedAddedEditedAndDeleted() throws Exception {
        Activity main = videoTab();
        RecyclerView comments = Device.panel(main, R.id.rvPostComment);
        // Video row 2 starts with two comments; only the second shows its Delete link and the
        // first hides Edit.
        assertEquals(Arrays.asList("Great relay race!", "I am in the second heat."), comments(main, 2));
        // Only the student's own comment can be edited or deleted.
        assertEquals(View.GONE, Device.items(comments).get(0).findViewById(R.id.tvEdit).getVisibility());
        assertEquals(View.VISIBLE, Device.items(comments).get(1).findViewById(R.id.tvDelete).getVisibility());

        EditText comment = Device.panel(main, R.id.etComment);
        Device.panel(main, R.id.ivSend).performClick();
        // getError returns a CharSequence, hence toString before comparing.
        assertEquals("Enter comment", comment.getError().toString());
        comment.setText("See you at the finals");
        Device.panel(main, R.id.ivSend).performClick();
        Device.waitFor(() -> Device.panel(main, R.id.cvComment).getVisibility() == View.GONE);
        // After posting, the panel closes and row 2's counter reads "3 Comment".
        assertEquals("3 Comment", text(Device.items(videos(main)).get(2), R.id.tvComment));
        assertEquals(Arrays.asList("Great relay race!", "I am in the second heat.", "See you at the finals"), comments(main, 2));

        Device.items(comments).get(2).findViewById(R.id.tvEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText("See you at the final race");
        edit.findViewById(R.id.tvOk).performClick();
        Device.waitFor(() -> "Comment updated".equals(ShadowToast.getTextOfLatestToast()));
        // The edited text shows in the open panel at once, and a fresh opening confirms the server
        // kept it.
        assertEquals("See you at the final race", text(Device.items(comments).get(2), R.id.tvComment));
        assertEquals(Arrays.asList("Great relay race!", "I am in the second heat.", "See you at the final race"), comments(main, 2));

        Device.items(comments).get(1).findViewById(R.id.tvDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted comment leaves the open list at once, and reopening shows the server agrees.
        assertEquals(Arrays.asList("Great relay race!", "See you at the final race"), Device.texts(comments, R.id.tvComment));
        assertEquals(Arrays.asList("Great relay race!", "See you at the final race"), comments(main, 2));
    }

    /** Closes the comment panel if open, opens it for the video of that row, and gives the comments it lists. */
    private static List<String> comments(Activity main, int row) throws InterruptedException {
        // The panel is closed first so the tap below opens it anew and binds a fresh adapter.
        if (Device.panel(main, R.id.cvComment).getVisibility() == View.VISIBLE) {
            Device.panel(main, R.id.ivCloseComment).performClick();
        }
        RecyclerView comments = Device.panel(main, R.id.rvPostComment);
        // The adapter is captured before the tap; waiting for a different instance separates the
        // newly fetched list from the old one.
        RecyclerView.Adapter<?> before = comments.getAdapter();
        Device.items(videos(main)).get(row).findViewById(R.id.lnrComment).performClick();
        Device.waitFor(() -> comments.getAdapter() != before);
        assertEquals(View.VISIBLE, Device.panel(main, R.id.cvComment).getVisibility());
        return Device.texts(comments, R.id.tvComment);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The student's main screen on its Video tab, once the tab lists the videos. */
    public static Activity videoTab() throws InterruptedException {
        // Called on each build of the main screen, before setup().
        Device.drawAsTimeGoesOn();
        Activity main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Both the list and its adapter may appear only after the tab is selected, so the wait
        // checks both before the count of four.
        Device.waitFor(() -> videos(main).getAdapter() != null && videos(main).getAdapter().getItemCount() == 4);
        return main;
    }

    /** The Video tab's list (the StudyTube tab beside it has one of the same id). */
    public static RecyclerView videos(Activity main) {
        // Returns null when no YourTubeFragment has been created yet.
        for (Fragment tab : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof YourTubeFragment) {
                return tab.getView().findViewById(R.id.rvVideos);
            }
        }
        return null;
    }

    public static List<String> titles(Activity main) {
        // Reads tvTitle from each row of the Video tab's list as shown, so truncated titles come
        // back with their "...".
        return Device.texts(videos(main), R.id.tvTitle);
    }
}
