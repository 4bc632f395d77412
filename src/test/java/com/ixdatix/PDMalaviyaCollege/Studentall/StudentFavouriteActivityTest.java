/*
 * Drives the student's favourites screen against the test web service: each test starts the
 * service, signs in, builds the screen and waits until its post list has an adapter before reading
 * rows. The first test reads the posts, likes the second one, opens its likers, adds a comment and
 * reloads the comments; the second expands and collapses a long post. Each test stops the service
 * in finally, so a failed assertion does not leave it running for the next test.
 */
package com.ixdatix.PDMalaviyaCollege.Studentall;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentFavouriteActivityTest {

    @Test
    public void listsTheStudentWallsFavouritesAndTakesALikeAndAComment() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity favourites = Robolectric.buildActivity(StudentFavouriteActivity.class).setup().get();
            RecyclerView posts = favourites.findViewById(R.id.rvData);
            // The posts come from the service after setup returns, so rows exist only once the
            // adapter is set.
            Device.waitFor(() -> posts.getAdapter() != null);
            assertEquals(Arrays.asList("A short tutorial on ledgers in Tally.", "Our class trip to the hills last weekend."),
                    Device.texts(posts, R.id.tvDesc));
            View trip = Device.items(posts).get(1);
            assertEquals("Asha Verma", text(trip, R.id.tvName));
            assertEquals("Wish I had come along.", text(trip, R.id.tvComment));

            // After this student's like the count goes to 2, and the likers panel lists the
            // earlier liker first, then Asha Verma.
            trip.findViewById(R.id.btnStar).performClick();
            assertEquals("2", text(trip, R.id.tvLikeCount));
            // The row is fetched from the list again instead of reusing trip, so the click lands
            // on the view the list shows at position 1 now.
            Device.items(posts).get(1).findViewById(R.id.lnrLikeView).performClick();
            Device.waitFor(() -> favourites.findViewById(R.id.cvLike).getVisibility() == View.VISIBLE);
            assertEquals(Arrays.asList("Rahul Patel", "Asha Verma"), Device.texts(favourites.findViewById(R.id.rvPostLike), R.id.tvName));
            favourites.onBackPressed();

            RecyclerView comments = favourites.findViewById(R.id.rvPostComment);
            Device.items(posts).get(1).findViewById(R.id.lnrComment).performClick();
            // A new adapter on the comment list shows that the comments have loaded; only then is
            // the form filled and sent.
            Device.waitFor(() -> comments.getAdapter() != null);
            ((EditText) favourites.findViewById(R.id.etComment)).setText("Count me in next time");
            favourites.findViewById(R.id.ivSend).performClick();
            // The panel hides once the comment is sent, and the post's comment count rises to 3.
            Device.waitFor(() -> favourites.findViewById(R.id.cvComment).getVisibility() == View.GONE);
            assertEquals("3", text(Device.items(posts).get(1), R.id.tvCommentCount));

            // Kept so the wait below can tell the reloaded comments from those already shown; the
            // third row must be the comment just sent.
            RecyclerView.Adapter<?> before = comments.getAdapter();
            Device.items(posts).get(1).findViewById(R.id.lnrComment).performClick();
            Device.waitFor(() -> comments.getAdapter() != before);
            assertEquals(Arrays.asList("Rahul Patel", "Asha Verma", "Asha Verma"), Device.texts(comments, R.id.tvName));
            assertEquals("Count me in next time", Device.texts(comments, R.id.tvComm).get(2));
        } finally {
            service.stop();
        }
    }

    @Test
    public void aLongPostOfSeveralLinesOpensInFullAndClosesAgain() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            // Overwrites the stored id with 2 after sign-in, so the favourites are loaded for that
            // id, whose first post is the long one.
            RuntimeEnvironment.getApplication().getSharedPreferences("PDMCollegePreference", 0).edit().putString("id", "2").commit();
            Activity favourites = Robolectric.buildActivity(StudentFavouriteActivity.class).setup().get();
            RecyclerView posts = favourites.findViewById(R.id.rvData);
            Device.waitFor(() -> posts.getAdapter() != null);
            View notes = Device.items(posts).get(0);
            // The first tap shows the whole text ending in "Please share them."; the second cuts
            // it back to the short form ending in "...", and the link reads Read More again.
            notes.findViewById(R.id.tvMore).performClick();
            assertTrue(text(notes, R.id.tvDesc).endsWith("Please share them."));
            notes.findViewById(R.id.tvMore).performClick();
            assertEquals("Read More", text(notes, R.id.tvMore));
            assertTrue(text(notes, R.id.tvDesc).endsWith("Please share t..."));
        } finally {
            service.stop();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
