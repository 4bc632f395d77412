/*
 * Handles push messages in a second messaging service. Each message reloads the login flag and the
 * tone, vibration and light settings, using "None" for any setting that is null or empty, then
 * hands the data map to a handler chosen by Android version. Below Oreo the handler reads the
 * "payload" string and shows it as the notification title, with a fixed prompt as the body,
 * through NotificationUtils, and tapping it opens AllMainActivity. From Oreo on, the handler only
 * reads and logs the payload, so no notification is raised there. Messages with an empty data map
 * are only logged.
 */
package com.ixdatix.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.SettingsPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingServiceNew extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMessaging";

    private NotificationUtils notificationUtils;
    private LoginPreference loginPreference;
    private SettingsPreference settingsPreference;
    private String tone;
    private String vibrate;
    private String light;
    public static int page;

    public MyFirebaseMessagingServiceNew()
    {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        loginPreference = new LoginPreference(getApplicationContext());

        settingsPreference = new SettingsPreference(getApplicationContext());
        // Null and empty settings both become "None", so NotificationUtils receives a non-null
        // string for tone, vibration and light.
        if (settingsPreference.getTone() != null && settingsPreference.getTone().length() > 0)
        {
            tone = settingsPreference.getTone();
        }
        else
            { tone = "None";}

        Log.e("Firebase","--"+tone);
        Log.e("remotemessage","--"+remoteMessage);

        if (settingsPreference.getVibrate() != null && settingsPreference.getVibrate().length() > 0)
        {
            vibrate = settingsPreference.getVibrate();
        }
        else
        { vibrate = "None";}
        if (settingsPreference.getLightColor() != null && settingsPreference.getLightColor().length() > 0)
        {
            light = settingsPreference.getLightColor();
        }
        else
        { light = "None";}


        Log.e(TAG,"---"+loginPreference.isLogin());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Payload--" + remoteMessage.getData());

            try {
                // The map is copied key by key into a JSON object, so "payload" is read back as a
                // plain string, not a nested object.
                JSONObject json = new JSONObject(remoteMessage.getData());
                Log.e(TAG, "onMessageReceived: "+json.toString());

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
                {

                    handleDataMessageOreo(getApplicationContext(), json);
                }
                else
                {

                    handleDataMessage(json);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * When "payload" is missing, the JSONException is caught and payload stays "", so the
     * notification shows an empty title over the fixed prompt.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        String payload = "";
        try
        {
            Log.e("payload_value",json.getString("payload"));
            payload = json.getString("payload");
        }
        catch (JSONException e) { e.printStackTrace(); }

        String message= "Tap here to open App.";
        generateNotification(payload, message);

    }

    /**
     * Reads "payload" only to log it; the value is discarded and no notification is built on this
     * path.
     */
    private void handleDataMessageOreo(Context context, JSONObject json2)
    {
        Log.e(TAG, "OO push json: " + json2.toString());

        try
        {
            Log.e("payload_value",json2.getString("payload"));
            json2.getString("payload");
        }
        catch (JSONException e) { e.printStackTrace(); }

    }

    //..........generate notification......
    private void generateNotification(String desc,String msg)
    {
        // desc becomes the notification title and msg its body; the timestamp is passed as an
        // empty string.
        Intent intent;
        intent = new Intent(getApplicationContext(), AllMainActivity.class);

        showNotificationMessage(getApplicationContext(),desc,msg,"", intent);
    }


    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent)
    {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK lets the activity start from this non-activity context, and CLEAR_TOP closes
        // activities above an existing AllMainActivity instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent,tone,vibrate,light);
    }
}
