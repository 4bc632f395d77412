/*
 * Follows a student through favourite study videos. The favourites list opens the study player,
 * which shows the video's id, subject and title, a favourite star and the subject's other videos.
 * One of those is opened and marked a favourite, and a rebuilt favourites list is then filtered by
 * subject. One service runs for the whole test and is stopped in finally. Each screen is built
 * anew so it fetches its data again, rather than showing what an older screen held.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.like.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlayerActivityTest {

    @Test
    public void playsAStudyVideoWithItsSubjectsVideosAndMarksOneAFavourite() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity favourites = showFavourites(Arrays.asList("The demand curve", "Trial balance"));
            // Position 1 is the second favourite, Trial balance, as the list above shows.
            Activity player = open(favourites, 1);
            // The youtube_view's text carries the video's id, TrialBal002 for this video.
            assertEquals("Video TrialBal002", text(player, R.id.youtube_view));
            assertEquals("Accountancy", text(player, R.id.tvName));
            assertEquals("Trial balance", text(player, R.id.tvVtitel));
            // A filled star marks a video that is already a favourite; the hollow star further
            // down marks one that isn't.
            assertEquals("\u2605", text(player, R.id.icFavorite));
            assertEquals(Arrays.asList("Journal entries", "Trial balance"), titles(player));

            // Position 0 of the player's own list is Journal entries; opening it starts a second
            // player.
            Activity other = open(player, 0);
            assertEquals("Journal entries", text(other, R.id.tvVtitel));
            assertEquals("\u2606", text(other, R.id.icFavorite));
            // The star turns filled at once after the tap.
            other.findViewById(R.id.icFavorite).performClick();
            assertEquals("\u2605", text(other, R.id.icFavorite));
            // A half-second wait after the tap before the favourites are fetched again.
            long sent = System.currentTimeMillis() + 500;
            Device.waitFor(() -> System.currentTimeMillis() > sent);

            // Journal entries now ends the list, after the two favourites that were there before.
            Activity updated = showFavourites(Arrays.asList("The demand curve", "Trial balance", "Journal entries"));
            updated.findViewById(R.id.ivCategory).performClick();
            RecyclerView subjects = updated.findViewById(R.id.rvPostLike);
            // Tapping ivCategory lists the subjects to filter by, in this order.
            assertEquals(Arrays.asList("Accountancy", "Economics", "Business Communication"), Device.texts(subjects, R.id.tvCategory));
            // Picking Accountancy hides cvLike, titles the list Accountancy, and keeps only that
            // subject's favourites in their order in the full list.
            Device.items(subjects).get(0).performClick();
            assertEquals(View.GONE, updated.findViewById(R.id.cvLike).getVisibility());
            assertEquals("Accountancy", text(updated, R.id.tvTitle));
            assertEquals(Arrays.asList("Trial balance", "Journal entries"), titles(updated));
        } finally {
            service.stop();
        }
    }

    /** The student's favourite study videos, once they are the given ones. */
    private static Activity showFavourites(List<String> videos) throws InterruptedException {
        // Waiting for the exact list, order included, keeps an answer that still lacks the new
        // favourite from passing.
        Activity favourites = Robolectric.buildActivity(FavoriteVideoSActivity.class).setup().get();
        Device.waitFor(() -> titles(favourites).equals(videos));
        return favourites;
    }

    /** Taps a video of a screen's list and opens the player it starts, once it lists its subject's videos. */
    private static Activity open(Activity screen, int position) throws InterruptedException {
        // The click queues the player's intent, which is taken right after and checked for the
        // player class.
        Device.items(screen.findViewById(R.id.rvVideos)).get(position).findViewById(R.id.lnrVideoPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudyPlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(StudyPlayerActivity.class, play).setup().get();
        // The player fetches its subject's videos after setup; until that answer comes its list
        // has no adapter.
        Device.waitFor(() -> ((RecyclerView) player.findViewById(R.id.rvVideos)).getAdapter() != null);
        return player;
    }

    private static List<String> titles(Activity screen) {
        return Device.texts(screen.findViewById(R.id.rvVideos), R.id.tvTitle);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
