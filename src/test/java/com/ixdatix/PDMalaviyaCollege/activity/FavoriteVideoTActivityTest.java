/*
 * Tests the favourite videos screen reached from the profile menu, with videos starred on the main
 * screen's video tab. The first test stars a video, finds it among the favourites and within its
 * category, then removes it and sees the server drop it too; the second refuses a blank comment,
 * adds one and deletes one, following the count shown on the video's row. The helpers open the
 * favourites through the menu's own intents, wait for the data of each load, and read rows by
 * position, so the second video is the one whose comments are used throughout.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.fragment.YourTubeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteVideoTActivityTest {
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
    public void aVideoMadeAFavouriteIsAmongTheFavouritesOfItsCategory() throws Exception {
        Activity main = YourTubeFragmentTest.videoTab();
        View star = Device.items(YourTubeFragmentTest.videos(main)).get(1).findViewById(R.id.icFavorite);
        // An empty star marks a video that is not a favourite; the filled one appears once it is.
        assertEquals("\u2606", ((TextView) star).getText().toString());
        star.performClick();
        // The video keeps its star when the list is drawn again.
        RecyclerView videos = YourTubeFragmentTest.videos(main);
        Device.waitFor(() -> {
            // Rebinding on each poll makes the row show the stored state rather than the view
            // drawn before the click.
            videos.getAdapter().notifyDataSetChanged();
            return "\u2605".equals(((TextView) Device.items(videos).get(1).findViewById(R.id.icFavorite)).getText().toString());
        });

        Activity favourites = favourites(main, Arrays.asList("Cost Accounting: marginal costing",
                "Business Economics: demand and supp...", "Annual Sports Day highlights"));
        View category = favourites.findViewById(R.id.ivCategory);
        assertTrue(category.isShown());
        category.performClick();
        RecyclerView categories = favourites.findViewById(R.id.rvPostLike);
        assertEquals(Arrays.asList("Campus", "Lectures"), Device.texts(categories, R.id.tvCategory));
        // Picking the second category closes the panel, names the category in the title and
        // narrows the list to its two lectures.
        Device.items(categories).get(1).findViewById(R.id.tvCategory).performClick();
        assertEquals(View.GONE, favourites.findViewById(R.id.cvLike).getVisibility());
        assertEquals("Lectures", ((TextView) favourites.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Cost Accounting: marginal costing", "Business Economics: demand and supp..."), titles(favourites));

        // Taken out of the favourites there, a video leaves the list, and the server's favourites.
        Device.items(favourites.findViewById(R.id.rvVideos)).get(0).findViewById(R.id.icFavorite).performClick();
        // The screen drops the row itself; opening the favourites again then checks that the
        // server's list has lost it too.
        Device.waitFor(() -> titles(favourites).size() == 1);
        favourites(main, Arrays.asList("Business Economics: demand and supp...", "Annual Sports Day highlights"));
    }

    @Test
    public void commentsAddedAndDeletedThereChangeTheVideosCount() throws Exception {
        Activity main = YourTubeFragmentTest.videoTab();
        Activity favourites = favourites(main, Arrays.asList("Cost Accounting: marginal costing", "Annual Sports Day highlights"));
        RecyclerView comments = favourites.findViewById(R.id.rvPostComment);
        assertEquals(Arrays.asList("Great relay race!", "I am in the second heat."), comments(favourites));
        EditText comment = favourites.findViewById(R.id.etComment);
        // Blank spaces count as no comment: the field shows an error and nothing is sent.
        comment.setText("  ");
        favourites.findViewById(R.id.ivSend).performClick();
        assertEquals("Enter comment", comment.getError().toString());
        comment.setText("Well run");
        favourites.findViewById(R.id.ivSend).performClick();
        // The panel closes once the comment is sent, and the row's count goes from 2 to 3.
        Device.waitFor(() -> favourites.findViewById(R.id.cvComment).getVisibility() == View.GONE);
        assertEquals("3 Comment", count(favourites));

        assertEquals(Arrays.asList("Great relay race!", "I am in the second heat.", "Well run"), comments(favourites));
        // Deleting needs the alert's confirm button; after it the count drops to 2 and the list,
        // refreshed in place, keeps the first comment and the new one.
        Device.items(comments).get(1).findViewById(R.id.tvDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "2 Comment".equals(count(favourites)));
        assertEquals(Arrays.asList("Great relay race!", "Well run"), Device.texts(comments, R.id.tvComment));
    }

    /** Opens the comment panel of the favourites' second video, and gives the comments it lists. */
    private static List<String> comments(Activity favourites) throws InterruptedException {
        RecyclerView comments = favourites.findViewById(R.id.rvPostComment);
        // The old adapter is kept so the wait can tell the freshly loaded comments from those
        // shown before.
        RecyclerView.Adapter<?> before = comments.getAdapter();
        Device.items(favourites.findViewById(R.id.rvVideos)).get(1).findViewById(R.id.lnrComment).performClick();
        Device.waitFor(() -> comments.getAdapter() != before);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.cvComment).getVisibility());
        return Device.texts(comments, R.id.tvComment);
    }

    /** The count of comments that the favourites' second video shows. */
    private static String count(Activity favourites) {
        // In a video row tvComment holds the count text, as "3 Comment", while in a comment row
        // the same id holds the comment itself.
        return ((TextView) Device.items(favourites.findViewById(R.id.rvVideos)).get(1).findViewById(R.id.tvComment)).getText().toString();
    }

    /** Opens the favourite videos from the profile menu's item, once they list the given titles. */
    private static Activity favourites(Activity main, List<String> videos) throws InterruptedException {
        main.findViewById(R.id.img_menu).performClick();
        Activity menu = Robolectric.buildActivity(ProfilenewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.lnr_video).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        // The screen loads the favourites when it is created and again when it is resumed; each
        // load, and the resume itself, shows them through a new adapter.
        ActivityController<FavoriteVideoTActivity> screen = Robolectric.buildActivity(FavoriteVideoTActivity.class, open).create();
        // The first wait covers the load started on create; the second waits for the adapter the
        // resume load sets, so later taps do not hit rows that are about to be replaced.
        Device.waitFor(() -> titles(screen.get()).equals(videos));
        RecyclerView list = screen.start().resume().visible().get().findViewById(R.id.rvVideos);
        RecyclerView.Adapter<?> resumed = list.getAdapter();
        Device.waitFor(() -> list.getAdapter() != resumed && titles(screen.get()).equals(videos));
        return screen.get();
    }

    private static List<String> titles(Activity favourites) {
        return Device.texts(favourites.findViewById(R.id.rvVideos), R.id.tvTitle);
    }
}
