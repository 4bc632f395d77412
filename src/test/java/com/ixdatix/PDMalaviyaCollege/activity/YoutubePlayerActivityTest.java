/*
 * Checks the general video player opened from the video tab. The player shows the picked video's
 * id and its category, and lists the category's other videos. Comment in that list must start no
 * screen, and a favourite tap must leave the star set after the list is drawn again. The main
 * screen's video tab and its list come from YourTubeFragmentTest's helpers, and the service is
 * stopped in finally.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.fragment.YourTubeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityTest {

    @Test
    public void playsAVideoWithTheOtherVideosOfItsCategoryBelowIt() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity main = YourTubeFragmentTest.videoTab();
            // Row 2 of the video tab is the video whose player is checked; its category holds one
            // other video.
            Device.items(YourTubeFragmentTest.videos(main)).get(2).findViewById(R.id.lnrVideoPlay).performClick();
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
            Activity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
            RecyclerView others = player.findViewById(R.id.rvVideos);
            // The other videos come from a request after setup, so the list has no adapter until
            // they do.
            Device.waitFor(() -> others.getAdapter() != null);
            assertEquals("Video video0002", text(player, R.id.youtube_view));
            assertEquals("YourTube", text(player, R.id.tvName));
            assertEquals(Collections.singletonList("A tour of the campus"), Device.texts(others, R.id.tvTitle));
            // The list has no comment panel here: its Comment leaves the player as it is.
            Device.items(others).get(0).findViewById(R.id.lnrComment).performClick();
            // Nothing in the queue after the tap means the player started no screen.
            assertNull(shadowOf(player).getNextStartedActivity());

            // Made a favourite, the video keeps its star when the list is drawn again.
            Device.items(others).get(0).findViewById(R.id.icFavorite).performClick();
            // notifyDataSetChanged is called on each try, so the row is bound again from the
            // adapter's data. The star must then come from what the list holds and not only from
            // the tapped view.
            Device.waitFor(() -> {
                others.getAdapter().notifyDataSetChanged();
                return "\u2605".equals(((TextView) Device.items(others).get(0).findViewById(R.id.icFavorite)).getText().toString());
            });
        } finally {
            service.stop();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
