/*
 * Drives the admin wall with a signed-in session. It waits for a first page of ten posts and
 * checks one post's title, author and shown comment. It then opens that post's likers card and its
 * comment list, closing each with the back key. Next it scrolls to the last row to load a second
 * page of ten. Last, it reopens the wall with no active network and checks that the first page it
 * stored is shown.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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

import java.time.Duration;
import java.util.Arrays;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theAdminWallListsTheStreamsPostsWithTheirCommentsAndLikersAndLoadsMore() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // The session is stored before the activity is built, so the wall starts signed in.
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity wall = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            RecyclerView posts = wall.findViewById(R.id.rvData);
            // Waiting for exactly ten items, not just for an adapter, keeps the rows from being
            // checked while the first page is still filling.
            Device.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 10);
            View openDay = Device.items(posts).get(0);
            assertEquals("Open day", text(openDay, R.id.tvTitle));
            assertEquals("Meena Shah", text(openDay, R.id.tvName));
            // The row shows the later of the post's two comments, which are listed in full below.
            assertEquals("Is parking available?", text(openDay, R.id.tvComm));

            openDay.findViewById(R.id.lnrLikeVIew).performClick();
            View likers = wall.findViewById(R.id.cvLike);
            Device.waitFor(() -> likers.getVisibility() == View.VISIBLE);
            assertEquals(Arrays.asList("Asha Verma", "Meena Shah"), Device.texts(wall.findViewById(R.id.rvPostLike), R.id.tvName));
            // The back key dismisses the likers card before the comments are opened from the same
            // row.
            wall.onBackPressed();

            openDay.findViewById(R.id.lnrComment).performClick();
            RecyclerView comments = wall.findViewById(R.id.rvPostComment);
            Device.waitFor(() -> comments.getAdapter() != null);
            assertEquals(Arrays.asList("We will be there.", "Is parking available?"), Device.texts(comments, R.id.tvComm));
            assertEquals(Arrays.asList("Asha Verma", "Meena Shah"), Device.texts(comments, R.id.tvName));
            wall.onBackPressed();

            // Scrolling to position 9, the last row of the first page, leads the wall to request
            // the next page. Advancing the main looper five seconds runs the tasks posted up to
            // that time.
            posts.scrollToPosition(9);
            Device.items(posts);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // A count of 20 means the second page of ten was added after the first.
            Device.waitFor(() -> posts.getAdapter().getItemCount() == 20);
            posts.scrollToPosition(11);
            Device.items(posts);
            // Position 11 is the second post of the second page.
            assertEquals("Project submission", text(posts.findViewHolderForAdapterPosition(11).itemView, R.id.tvTitle));

            // Offline, the wall opened again shows the first page that it stored.
            shadowOf((ConnectivityManager) wall.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // The new activity is checked with no wait, so its ten stored posts must be in place
            // as soon as setup returns.
            Activity offline = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            RecyclerView stored = offline.findViewById(R.id.rvData);
            assertEquals(10, stored.getAdapter().getItemCount());
            assertEquals("Open day", text(Device.items(stored).get(0), R.id.tvTitle));
        } finally {
            service.stop();
        }
    }

    /**
     * Reads the text of a TextView with the given id inside a row or panel view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
