/*
 * Exercises the Home tab of the student's main screen under Robolectric against a local college
 * web service that is started before each test and stopped after it. Setup signs in, builds
 * AllMainActivity and waits until the HomeFragment's list holds ten posts. Each test then reaches
 * rows through the post helper, which scrolls a position into view before asking for its view
 * holder, so rows past the visible area still resolve. The tests cover post layouts and paging,
 * likes and the likers panel, the comment panel's add, edit and delete cycle, favourites with
 * search, the image gallery, the more-files view and the video player. The open helper turns the
 * last intent a screen started into a built activity of the expected class.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.FavoritePostActivity;
import com.ixdatix.PDMalaviyaCollege.activity.GalleryViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.MoreViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.ProfilenewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.action.Webservice;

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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set in openHome and stopped in stopService, so each test gets its own server; tests also use
     * its url method to build the expected addresses of served files.
     */
    private CollegeWebService service;
    private AllMainActivity main;
    /**
     * HomeFragment's post list, found by the polling loop in openHome; the post and openComments
     * helpers read it, so every test relies on setup having assigned it.
     */
    private RecyclerView posts;

    /** The student's main screen as sign-in opens it, once its Home tab lists the first ten posts. */
    @Before
    public void openHome() throws Exception {
        // Started before sign-in and before the activity is built, so the screen's first requests
        // find the server running.
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
        Device.drawAsTimeGoesOn();
        main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
        // The fragment list is scanned again on each poll because HomeFragment and its view may
        // not exist yet when setup() returns.
        Device.waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                // The conditional keeps an earlier match instead of resetting posts to null when a
                // later fragment in the list is not the home one.
                posts = tab instanceof HomeFragment ? tab.getView().findViewById(R.id.rvData) : posts;
            }
            // Ten rows is the first page; waiting for the exact count means every test starts from
            // a fully loaded first page rather than in the middle of a request.
            return posts != null && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10;
        });
    }

    @After
    public void stopService() {
        // An @After method runs even when the test fails, so the server does not outlive its test.
        service.stop();
    }

    @Test
    public void listsPostsOfEveryKindAndLoadsTheNextPage() throws Exception {
        // Each of the first four posts uses a different layout, checked below by which container
        // or link is visible in its row.
        assertEquals(Arrays.asList("Annual day", "Library timings", "Guest lecture on GST", "Syllabus and fees"),
                Device.texts(posts, R.id.tvTitle).subList(0, 4));
        assertEquals(View.VISIBLE, post(0).findViewById(R.id.frmFiles3).getVisibility());
        assertEquals(View.VISIBLE, post(1).findViewById(R.id.tvMore).getVisibility());
        assertEquals(View.VISIBLE, post(2).findViewById(R.id.frmFiles6).getVisibility());
        RecyclerView files = post(3).findViewById(R.id.rvFilesNew);
        assertEquals(Arrays.asList("Syllabus.pdf", "Fees.txt"), Device.texts(files, R.id.tvName));

        // Fetching row 9, the last row of the first page, scrolls the list to its end; the next
        // page is expected to load from that, taking the count from 10 to 12.
        post(9);
        Device.waitFor(() -> posts.getAdapter().getItemCount() == 12);
        assertEquals("Examination timetable", text(post(11), R.id.tvTitle));
        // The progress bar is looked up two levels above the list, hence the getParent chain.
        View loading = ((View) posts.getParent().getParent()).findViewById(R.id.progressBar1);
        // Once loading has stopped the count must still be 12, so no further page was appended,
        // and the last row shows the no-more marker.
        Device.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(12, posts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, post(11).findViewById(R.id.tvNoMore).getVisibility());
    }

    @Test
    public void aLikeCountsAndListsItsLikersAndAnUnlikeTakesItBack() throws Exception {
        // Post 2 starts at one like; tapping the star raises the count to 2 and turns the label
        // into "Liked".
        View lecture = post(2);
        assertEquals("1", text(lecture, R.id.tvTlike));
        lecture.findViewById(R.id.star_button).performClick();
        assertEquals("2", text(lecture, R.id.tvTlike));
        assertEquals("Liked", text(lecture, R.id.tvLike));
        assertEquals(Arrays.asList("Rahul Patel", "Asha Verma"), likers(2));

        // The row is fetched again with post(2) rather than reusing lecture, because after the
        // back press and panel in likers the view at that position may belong to a different
        // holder.
        post(2).findViewById(R.id.star_button).performClick();
        assertEquals("1", text(post(2), R.id.tvTlike));
        assertEquals(Arrays.asList("Rahul Patel"), likers(2));

        // Post 1 has no likes, so tapping its like label shows a toast instead of opening the
        // likers panel.
        post(1).findViewById(R.id.tvLike).performClick();
        assertEquals("Not any like", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAreListedAddedEditedAndDeletedAndAnEmptyOneIsRefused() throws Exception {
        RecyclerView comments = openComments();
        assertEquals(Arrays.asList("Great evening, well organised!", "Loved the dance performances."), Device.texts(comments, R.id.tvComm));
        assertEquals(Arrays.asList("Rahul Patel", "Asha Verma"), Device.texts(comments, R.id.tvName));
        // Only the first comment's Edit link is checked here; it stays hidden for that comment.
        assertEquals(View.GONE, Device.items(comments).get(0).findViewById(R.id.tvEdit).getVisibility());

        EditText comment = main.findViewById(R.id.etComment);
        // Sending with an empty field sets an error on the field instead of posting.
        main.findViewById(R.id.ivSend).performClick();
        assertEquals("Enter comment", comment.getError());
        comment.setText("See you next year");
        main.findViewById(R.id.ivSend).performClick();
        // The comment panel hides after a successful post, and the comment count on the first post
        // goes from 2 to 3.
        Device.waitFor(() -> Device.panel(main, R.id.cvComment).getVisibility() == View.GONE);
        assertEquals("3", text(post(0), R.id.tvcCom));

        // Reopening fetches the server's list again; the new comment is appended as the third
        // entry, index 2.
        comments = openComments();
        assertEquals("See you next year", Device.texts(comments, R.id.tvComm).get(2));
        Device.items(comments).get(2).findViewById(R.id.tvEdit).performClick();
        // ShadowDialog.getLatestDialog gives the edit dialog that the Edit link just opened.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText("See you all next year");
        edit.findViewById(R.id.tvOk).performClick();
        Device.waitFor(() -> "Comment updated".equals(ShadowToast.getTextOfLatestToast()));

        comments = openComments();
        // Deletes the second comment; the alert's positive button confirms it.
        Device.items(comments).get(1).findViewById(R.id.tvDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An effectively final copy, because comments is reassigned above and the lambda below
        // cannot capture it.
        RecyclerView shown = comments;
        Device.waitFor(() -> shown.getAdapter().getItemCount() == 2);
        // The count falls back to 2, and a fresh opening shows that the edit was kept and the
        // deletion applied on the server.
        assertEquals("2", text(post(0), R.id.tvcCom));
        assertEquals(Arrays.asList("Great evening, well organised!", "See you all next year"), Device.texts(openComments(), R.id.tvComm));
    }

    @Test
    public void aPostMarkedFavouriteShowsAmongTheFavouritePostsAndIsFoundThere() throws Exception {
        // After post 1 is marked, the favourites screen expects three titles in list order, with
        // "Library timings" between the other two.
        post(1).findViewById(R.id.icFavorite).performClick();

        // The favourites screen is reached through the menu icon, the profile screen and its posts
        // entry, each hop built with open.
        main.findViewById(R.id.img_menu).performClick();
        Activity menu = open(main, ProfilenewActivity.class);
        menu.findViewById(R.id.lnr_post).performClick();
        Activity favourites = open(menu, FavoritePostActivity.class);
        RecyclerView rows = favourites.findViewById(R.id.rvData);
        Device.waitFor(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Annual day", "Library timings", "Syllabus and fees"), Device.texts(rows, R.id.tvTitle));

        favourites.findViewById(R.id.ivSearch).performClick();
        ((EditText) favourites.findViewById(R.id.etSearch)).setText("LIBRARY");
        Device.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Library timings"), Device.texts(rows, R.id.tvTitle));
    }

    @Test
    public void aPostsImagesOpenInTheGalleryAtTheTappedOneAndSaveOne() throws Exception {
        // Tapping ivImage5 on post 0 opens the gallery with three pages, current page at index 1.
        post(0).findViewById(R.id.ivImage5).performClick();
        GalleryViewActivity gallery = open(main, GalleryViewActivity.class);
        ViewPager pages = gallery.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // After saving, the gallery starts an activity whose intent carries another intent in
        // EXTRA_INTENT; that inner intent must have type image/png.
        gallery.findViewById(R.id.tvSave).performClick();
        Device.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent shown = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", shown.getType());
        // The saved file, read from the folder Webservice.createFolders returns for "i", must
        // match the served file byte for byte.
        assertArrayEquals(served("wall1.png"), Files.readAllBytes(new File(Webservice.createFolders(gallery, "i"), "wall1.png").toPath()));
    }

    @Test
    public void theMoreViewListsAllFilesOfAPost() throws Exception {
        // Post 6 has five files but its grid shows four cells; the fourth cell reads "+1" for the
        // file left out.
        RecyclerView grid = post(6).findViewById(R.id.rvFiles);
        assertEquals(4, Device.items(grid).size());
        TextView more = Device.items(grid).get(3).findViewById(R.id.tvImage);
        assertEquals("+1", more.getText().toString());
        more.performClick();
        MoreViewActivity all = open(main, MoreViewActivity.class);
        assertEquals("Sports week", ((TextView) all.findViewById(R.id.tvToolbarTitle)).getText().toString());
        RecyclerView files = all.findViewById(R.id.Rcmore);
        assertEquals(5, files.getAdapter().getItemCount());

        // Scrolling to the last file and calling Device.items lays row 4 out so its view holder is
        // not null.
        files.scrollToPosition(4);
        Device.items(files);
        files.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent gallery = shadowOf(all).getNextStartedActivity();
        // The position travels as a String extra, and the list extra holds full addresses built on
        // the service's url.
        assertEquals("4", gallery.getStringExtra("pos"));
        assertEquals(service.url("/files/2_certificate.png"), gallery.getStringArrayListExtra("list").get(4));
    }

    @Test
    public void aVideoOfAPostOpensInThePlayer() throws Exception {
        post(7).findViewById(R.id.ytThumbnail3).performClick();
        YoutubePlayerActivity player = open(main, YoutubePlayerActivity.class);
        TextView video = player.findViewById(R.id.youtube_view);
        // The player fills its view after some work, so the test waits until the text is not empty
        // before checking it.
        Device.waitFor(() -> video.length() > 0);
        assertEquals("Video accrev02", video.getText().toString());
        assertEquals("Accountancy revision", ((TextView) player.findViewById(R.id.tvName)).getText().toString());
    }

    /** Builds the screen that the given one started last, checking that it is of that class. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each started screen is opened once; the
        // class-name check fails right here if the tap started a different screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building with the started intent passes its extras to the new activity, and setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Reads the file the test service serves from the test classpath under /webservice/files, for
     * byte comparison with what the app saved.
     */
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File(HomeFragmentTest.class.getResource("/webservice/files/" + name).toURI()).toPath());
    }

    /** Taps Comment on the first post (Annual day) and gives the panel's list once the server's comments are in it. */
    private RecyclerView openComments() throws InterruptedException {
        // The adapter is captured before the tap; waiting for a different adapter instance tells
        // the freshly fetched list apart from one left by an earlier opening.
        RecyclerView comments = Device.panel(main, R.id.cvComment).findViewById(R.id.rvPostComment);
        RecyclerView.Adapter<?> before = comments.getAdapter();
        post(0).findViewById(R.id.lnrComment).performClick();
        Device.waitFor(() -> Device.panel(main, R.id.cvComment).getVisibility() == View.VISIBLE && comments.getAdapter() != before);
        return comments;
    }

    /** Taps the post's like count and gives the names in the likers' panel once it opens. */
    private List<String> likers(int position) throws InterruptedException {
        // Back is pressed before the row is tapped; the likers panel is then opened again from the
        // row and read once it is visible.
        main.onBackPressed();
        View likers = Device.panel(main, R.id.cvLike);
        post(position).findViewById(R.id.tvLike).performClick();
        Device.waitFor(() -> likers.getVisibility() == View.VISIBLE);
        return Device.texts(likers.findViewById(R.id.rvPostLike), R.id.tvName);
    }

    /** The row of the post at that position, scrolled into view and laid out. */
    private View post(int position) {
        // scrollToPosition followed by Device.items makes the RecyclerView lay the row out, so
        // findViewHolderForAdapterPosition does not return null for rows off screen.
        posts.scrollToPosition(position);
        Device.items(posts);
        return posts.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
