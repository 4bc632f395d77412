package com.ixdatix.firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixdatix.PDMalaviyaCollege.R;

import java.util.List;

/**
 * Shows the push services' notifications with the tone, vibration and light that the notification
 * settings keep (SettingsPreference, as NotiSettingsActivity writes it): a tone's URI, or "None" or
 * "abcHits" (none picked) for the device's default tone; vibration "d" (the default), "s" (short)
 * or "l" (long), else none; a light's colour name ("white", "red" ...), else none. From Android 8
 * the channel, not the notification, rings, vibrates and lights: each set of settings gets one.
 */
public class NotificationUtils {

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /** Posts the notification; a tap opens the intent. The time, when given, is in milliseconds. */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
                                        String tone, String vibrate, String light) {
        int notificationId = (int) (System.currentTimeMillis() / 1000L);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channel(mContext, tone, vibrate, light))
                .setSmallIcon(R.drawable.ic_sdp)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(sound(tone))
                .setVibrate(vibration(vibrate));
        if (!TextUtils.isEmpty(timeStamp)) {
            builder.setWhen(Long.parseLong(timeStamp));
        }
        if (color(light) != 0) {
            builder.setLights(color(light), 1000, 1000);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    /** The id of the channel that rings, vibrates and lights as the settings say, made where the SDK needs one. */
    public static String channel(Context context, String tone, String vibrate, String light) {
        String id = tone + "|" + vibrate + "|" + light;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound(tone), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setVibrationPattern(vibration(vibrate));
            channel.enableLights(color(light) != 0);
            channel.setLightColor(color(light));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return id;
    }

    private static Uri sound(String tone) {
        if (tone.equals("None") || tone.equals("abcHits")) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return Uri.parse(tone);
    }

    private static long[] vibration(String vibrate) {
        switch (vibrate) {
            case "d":
                return new long[]{0, 250, 250, 250};
            case "s":
                return new long[]{0, 200};
            case "l":
                return new long[]{0, 1000};
            default:
                return null;
        }
    }

    private static int color(String light) {
        return light.equals("None") ? 0 : Color.parseColor(light);
    }

    /** Whether no process of the app is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }
}
