/*
 * Feeds push messages straight to the messaging services' onMessageReceived and checks the
 * notifications they post. A video message opens YoutubePlayerActivity with the id taken from its
 * url, another type opens MainActivity with the tone picked in settings, and a message whose
 * Success is not "1" posts nothing. The fields read the notification manager through its shadow,
 * and tap presses the single posted notification to find the screen it starts.
 */
package com.ixdatix.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.ixdatix.PDMalaviyaCollege.activity.MainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.preference.SettingsPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Firebase hands each push message, built from its data, to the service's onMessageReceived. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Built for each test instance, so every test reads the notification manager of its own
     * application.
     */
    private final Application device = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) device.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Writes the payload as a JSON string by concatenation; no value is escaped, so the arguments
     * must not contain quotes or backslashes.
     */
    private static RemoteMessage message(String success, String type, String title, String desc) {
        // The url is fixed, so every message points at video abc123; the player test expects that
        // id.
        return new RemoteMessage.Builder("college@fcm.googleapis.com").addData("payload", "{\"Success\":\"" + success
                + "\",\"result\":[{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"desc\":\"" + desc
                + "\",\"url\":\"https://youtu.be/abc123\"}]}").build();
    }

    /** Taps the only notification posted, checks its title, text and tone; gives the screen it opens. */
    private Intent tap(String title, String text, Uri tone) throws PendingIntent.CanceledException {
        // Exactly one notification must be posted before it is read.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        assertEquals(text, shadowOf(notification).getContentText().toString());
        // The tone is read from the notification's channel, not from the notification.
        assertEquals(tone, manager.getNotificationChannel(notification.getChannelId()).getSound());
        // Sending the content intent records the activity it starts on the application's shadow,
        // which the next line takes.
        notification.contentIntent.send();
        return shadowOf(device).getNextStartedActivity();
    }

    @Test
    public void aVideoOpensThePlayer() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(message("1", "vv", "New video", "Balance sheets, part 1"));
        // With no tone picked in settings, the channel uses the default notification tone.
        Intent opened = tap("New video", "Balance sheets, part 1", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(YoutubePlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The video id is the last path segment of the youtu.be url, abc123.
        assertEquals("abc123", opened.getStringExtra("video_id"));
        assertEquals("New video", opened.getStringExtra("VTitle"));
        assertEquals("Balance sheets, part 1", opened.getStringExtra("Desc"));
    }

    @Test
    public void anotherTypeOpensTheMainScreenWithThePickedTone() throws Exception {
        // Stores a picked tone before the message arrives, so the channel the service creates
        // carries that sound.
        new SettingsPreference(device).setToneUri("content://media/internal/audio/media/2", "Bell", true);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(message("1", "p", "New post", "Exam dates are out"));
        Intent opened = tap("New post", "Exam dates are out", Uri.parse("content://media/internal/audio/media/2"));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMessageWhoseSuccessIsNotOnePostsNothing() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(message("0", "p", "New post", "Exam dates are out"));
        // Success "0" stops the service before anything is posted.
        assertEquals(0, notifications.size());
    }

    /** The second service shows its notification only below Android 8; here it reads the payload and posts nothing. */
    @Test
    public void theNewServiceOnlyReadsThePayloadOnThisSdk() {
        Robolectric.buildService(MyFirebaseMessagingServiceNew.class).create().get()
                .onMessageReceived(message("1", "p", "New post", "Exam dates are out"));
        assertEquals(0, notifications.size());
    }
}
