/*
 * Turns incoming push messages into system notifications. onMessageReceived reads the saved tone,
 * parses the JSON text held under the data key "payload", wraps it and passes it to one of two
 * handlers chosen by Android version. Both handlers expect the same shape, a Success value of "1"
 * plus a result array whose first item Gson maps to a NotiBean. showNotification then builds the
 * notification: type "vv" opens the video player with an id taken from the URL by
 * getYoutubeVideoIdFromUrl, and any other type opens the main screen. Every notification from one
 * service instance uses the id fixed in the constructor, so a later one replaces the earlier.
 */
package com.ixdatix.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.MainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.bean.NotiBean;
import com.ixdatix.preference.SettingsPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "FCM Service";

    private NotificationUtils notificationUtils;
    /**
     * Seconds since the epoch, fixed when the service object is built; serves both as the
     * notification id and as the PendingIntent request code.
     */
    private long unixTime;
    private SettingsPreference settingsPreference;
    /**
     * Reloaded from settings at the start of every message, before the null check, and read by
     * showNotification to pick the sound.
     */
    private String tone;

    public MyFirebaseMessagingService() {
        unixTime = System.currentTimeMillis() / 1000L;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) 
    {
        settingsPreference = new SettingsPreference(getApplicationContext());
        tone = settingsPreference.getTone();
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            // A message that has only a notification part is logged here and raises no
            // notification from this code.
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "getData size: " + remoteMessage.getData().size());
            try
            {
                JSONObject json = new JSONObject();
                // The data map holds the payload as JSON text; a missing or malformed payload
                // throws here, the catch below logs it, and no notification is shown.
                json.put("payload", new JSONObject(remoteMessage.getData().get("payload")));
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
                {
                    handleDataMessageOreo(getApplicationContext(), json);
                }
                else
                {
                    handleDataMessage(json);
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl)
    {
        if (inUrl.toLowerCase().contains("youtu.be"))
        {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        // The lookbehind anchors after "watch?v=", "/videos/" or "embed/" and takes characters up
        // to the next #, & or ?; "watch?v=abc123&list=x" gives "abc123".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * Any Success value other than "1" shows nothing, and only the first entry of result is used;
     * extra entries are ignored. The context argument is not read.
     */
    private void handleDataMessageOreo(Context context, JSONObject json2)
    {
        Log.e(TAG, "OO push json: " + json2.toString());

        try
        {
            JSONObject data = json2.getJSONObject("payload");

            try
            {
                if(data.getString("Success").equals("1"))
                {
                    JSONArray jsonArray = data.getJSONArray("result");

                    Gson gson = new Gson();
                    NotiBean notiBean = new NotiBean();

                    notiBean = gson.fromJson(jsonArray.get(0).toString(), NotiBean.class);

                    // Both branches make the same call, so being in the foreground or background
                    // does not change what is shown.
                    if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

                        // app is in foreground
                        showNotification(notiBean.getType(),notiBean.getTitle(),notiBean.getDesc(),notiBean.getUrl());
                    }
                    else
                    {
                        // app is in background, show the notification in notification tray
                        showNotification(notiBean.getType(),notiBean.getTitle(),notiBean.getDesc(),notiBean.getUrl());
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception se)
            {
                se.printStackTrace();
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /**
     * Same parsing and display as handleDataMessageOreo; only the log prefix differs.
     */
    private void handleDataMessage(JSONObject json)
    {
        Log.e(TAG, "push json: " + json.toString());

        try {
            JSONObject data = json.getJSONObject("payload");

            try
            {
                if(data.getString("Success").equals("1"))
                {
                    JSONArray jsonArray = data.getJSONArray("result");

                    Gson gson = new Gson();
                    NotiBean notiBean = new NotiBean();

                    notiBean = gson.fromJson(jsonArray.get(0).toString(), NotiBean.class);

                    if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

                        // app is in foreground
                        showNotification(notiBean.getType(),notiBean.getTitle(),notiBean.getDesc(),notiBean.getUrl());
                    }
                    else
                    {
                        // app is in background, show the notification in notification tray
                        showNotification(notiBean.getType(),notiBean.getTitle(),notiBean.getDesc(),notiBean.getUrl());
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception se)
            {
                se.printStackTrace();
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void showNotification(String mFppNotyData,String titile,String desc,String img_Url)
    {
        if (mFppNotyData.equals("vv"))
        {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, NotificationUtils.channel(this, tone, "None", "None"))
                            .setSmallIcon(R.drawable.ic_sdp)
                            .setContentTitle(titile)
                            .setContentText(desc).setAutoCancel(true);

            //check notification setup.
            if (tone.equals("None")||tone.equals("abcHits"))
            {
                // The stored values "None" and "abcHits" both use the system default notification
                // sound; any other tone string is parsed as a sound URI.
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else
                {mBuilder.setSound(Uri.parse(tone));}

            Intent resultIntent = new Intent(this, YoutubePlayerActivity.class);
            // The notification's url field is handed in as img_Url, so the video id comes from it,
            // or is null when it holds no recognisable video link.
            resultIntent.putExtra("video_id", getYoutubeVideoIdFromUrl(img_Url));
            resultIntent.putExtra("Title","");
            resultIntent.putExtra("VTitle", titile);
            resultIntent.putExtra("Desc",desc);
            // "hello" contains no youtu.be and matches no pattern, so this extra holds null.
            resultIntent.putExtra("id", getYoutubeVideoIdFromUrl("hello"));
            Bundle bundle1 = new Bundle();

            // The "mylist" extra is present but holds a null list.
            bundle1.putParcelableArrayList("mylist", null);
            resultIntent.putExtras(bundle1);
            // The request code follows the notification id, so FLAG_CANCEL_CURRENT only cancels
            // the PendingIntent of the notification this one replaces.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity
                            (
                                    this,
                                    (int) unixTime,
                                    resultIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            );
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // mId allows you to update the notification later on.
            mNotificationManager.notify((int) unixTime, mBuilder.build());
        }
        else
        {
            // Any type other than "vv" lands here and gets the same builder and sound rule as the
            // video branch.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, NotificationUtils.channel(this, tone, "None", "None"))
                            .setSmallIcon(R.drawable.ic_sdp)
                            .setContentTitle(titile)
                            .setContentText(desc).setAutoCancel(true);

            //check notification setup.
            if (tone.equals("None")||tone.equals("abcHits"))
            {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            else
            {mBuilder.setSound(Uri.parse(tone));}

            // Opens MainActivity with no extras, so the title and body are not passed on to the
            // screen.
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendIntent = PendingIntent.getActivity
                    (this, (int) unixTime, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE); // Creates an explicit intent for an Activity in your app

            mBuilder.setContentIntent(pendIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // mId allows you to update the notification later on.
            mNotificationManager.notify((int) unixTime, mBuilder.build());
        }
    }

}
