/*
 * Checks the student's live-lecture screen and its player: after signing in, LiveEducationActivity
 * lists live and upcoming lectures from the service, and tapping a live lecture's thumbnail starts
 * LiveVideoPlayerActivity. The player is then built from the recorded intent, and the test checks
 * the lecture it shows and its list of other lectures.
 */
package com.ixdatix.PDMalaviyaCollege.liveeducation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEducationActivityTest {

    @Test
    public void showsTheStudentsLiveAndUpcomingLecturesAndPlaysOne() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // Signs in before the activity is built, because the lectures listed are the signed-in
            // student's.
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(LiveEducationActivity.class).setup().get();
            RecyclerView live = activity.findViewById(R.id.rvLiveVideos);
            RecyclerView upcoming = activity.findViewById(R.id.rvUpcomingVideos);
            // Waits only for the upcoming list's adapter; the live list is asserted right after,
            // so it must be filled by then too.
            Device.waitFor(() -> upcoming.getAdapter() != null);
            assertEquals(Arrays.asList("Cost Accounting", "Business Law"), Device.texts(live, R.id.tvTitle));
            assertEquals(Arrays.asList("Income Tax", "Banking"), Device.texts(upcoming, R.id.tvTitle));

            // Taps the thumbnail of the second live lecture, Business Law; the thumbnail, not the
            // whole row, starts the player.
            Device.items(live).get(1).findViewById(R.id.ivThumbnail).performClick();
            Intent play = shadowOf(activity).getNextStartedActivity();
            Activity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, play).setup().get();
            // Runs the work the player posted to the main looper, so its views hold their values
            // before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Video law00002", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
            assertEquals("Business Law", ((TextView) player.findViewById(R.id.tvVtitel)).getText().toString());
            // The player's list holds only the other live lecture: of Cost Accounting and Business
            // Law, the one playing is left out.
            assertEquals(Arrays.asList("Cost Accounting"), Device.texts(player.findViewById(R.id.rvVideos), R.id.tvTitle));
        } finally {
            service.stop();
        }
    }
}
