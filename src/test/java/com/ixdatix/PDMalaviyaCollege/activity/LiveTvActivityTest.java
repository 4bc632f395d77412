/*
 * Verifies that the live TV activity and the live channel fragment both fill their rvVideos list
 * from the web service with the same names in the same order. It also checks that tapping a row
 * starts the YouTube live player with that row's title and video text. Each test starts its own
 * service and stops it in a finally block, so the service is shut down even when a check fails.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.fragment.LiveChannelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {

    /**
     * The names in display order, shared by both tests; position 2, City News Live, is the row the
     * first test taps.
     */
    private static final List<String> CHANNELS = Arrays.asList("News", "College News Live", "City News Live", "Education", "Campus Lectures");

    @Test
    public void listsTheChannelsByCategoryAndPlaysOne() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Activity activity = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
            RecyclerView channels = activity.findViewById(R.id.rvVideos);
            // The adapter is set only once the service has answered, so waiting for it keeps the
            // list from being read while still empty.
            Device.waitFor(() -> channels.getAdapter() != null);
            assertEquals(CHANNELS, Device.texts(channels, R.id.tvName));

            // Device.items returns the laid-out row views; index 2 holds City News Live, which the
            // player's title confirms below.
            Device.items(channels).get(2).performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(YoutubeLiveActivity.class.getName(), play.getComponent().getClassName());
            // The player is built from the captured intent, so it gets exactly the extras that the
            // list put into it.
            Activity player = Robolectric.buildActivity(YoutubeLiveActivity.class, play).setup().get();
            // Idling the main looper runs the work the player posted during setup, so its views
            // hold their text before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Video city0002", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
            assertEquals("City News Live", ((TextView) player.findViewById(R.id.tvVtitel)).getText().toString());
        } finally {
            service.stop();
        }
    }

    @Test
    public void theLiveTabListsTheSameChannels() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // A bare FragmentActivity hosts the fragment so it is tested apart from any screen of
            // tabs; commitNow adds it synchronously, so its views exist on the next line.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveChannelFragment()).commitNow();
            RecyclerView channels = host.findViewById(R.id.rvVideos);
            Device.waitFor(() -> channels.getAdapter() != null);
            assertEquals(CHANNELS, Device.texts(channels, R.id.tvName));
        } finally {
            service.stop();
        }
    }
}
