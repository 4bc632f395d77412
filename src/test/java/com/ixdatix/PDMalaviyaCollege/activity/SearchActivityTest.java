/*
 * Drives the search screen against a running CollegeWebService. The main screen's search icon
 * starts it, a word is typed, and each tab (post, event, video, live) is checked for the titles it
 * lists. A live channel is then picked, and the search's result is handed back to the main screen,
 * which must start the live player with the channel's video id and title. The service is stopped
 * in the finally block, so a failing assert doesn't leave it running.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aWordShowsThePostTheEventTheVideoAndTheChannelItIsFoundInUnderTheirTabs() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Device.drawAsTimeGoesOn();
            Activity main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
            main.findViewById(R.id.IvSearch).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            // The search is built from the very intent the main screen started, so the main screen
            // can later be given a result for that same intent.
            Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
            ((EditText) search.findViewById(R.id.etSearch)).setText("annual");
            assertEquals(Collections.singletonList("annual day"), found(search, R.id.tvPost));
            assertEquals(Collections.singletonList("annual youth festival"), found(search, R.id.tvEvent));
            assertEquals(Collections.singletonList("annual sports day highlights"), found(search, R.id.tvVideo));

            // A channel picked opens the live player on the video of its URL.
            ((EditText) search.findViewById(R.id.etSearch)).setText("lectures");
            assertEquals(Collections.singletonList("campus lectures"), found(search, R.id.tvLive));
            // The row at index 0 is tapped; the list holds just that one channel, as asserted
            // above.
            Device.items(search.findViewById(R.id.RvSearch)).get(0).findViewById(R.id.tvComm).performClick();
            // Robolectric doesn't carry a result back between activities by itself. The search's
            // result code and intent are handed to the main screen by hand, as the system would on
            // return.
            shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(YoutubeLiveActivity.class.getName(), play.getComponent().getClassName());
            // The player is given the channel's video id, here campus03, and its title as extras.
            assertEquals("campus03", play.getStringExtra("video_id"));
            assertEquals("Campus Lectures", play.getStringExtra("VTitle"));
        } finally {
            service.stop();
        }
    }

    /** Taps a tab and gives the titles it lists, once the search has answered. */
    private static List<String> found(Activity search, int tab) throws InterruptedException {
        RecyclerView list = search.findViewById(R.id.RvSearch);
        // The adapter is kept before the tab is tapped, and the wait ends only once the list has a
        // different one. That way the titles read are the tapped tab's answer and not the previous
        // tab's.
        RecyclerView.Adapter<?> before = list.getAdapter();
        search.findViewById(tab).performClick();
        Device.waitFor(() -> list.getAdapter() != before);
        return Device.texts(list, R.id.tvComm);
    }
}
