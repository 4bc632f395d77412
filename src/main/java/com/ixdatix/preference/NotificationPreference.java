/*
 * Keeps two notification setting strings in a private SharedPreferences file; setNotification
 * writes both in one commit and each getter reads one back with "t" as its default, including
 * after clear.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPreference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="notificationPreference";
    private static String Notification="Notification";
    /**
     * The stored key is spelled "TaksNotification"; getTaksNotification reads that same key, so
     * both must change together.
     */
    private static String TaksNotification="TaksNotification";


    private static NotificationPreference mInstance;
    public NotificationPreference(Context context) {
        this._context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }


    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    /**
     * Both values are replaced on every call, so updating one requires passing the current value
     * of the other.
     */
    public void setNotification(String Notification,String TaskNotification)
    {
        editor.putString(NotificationPreference.Notification,Notification);
        editor.putString(NotificationPreference.TaksNotification,TaskNotification);
        editor.commit();
    }

    public String getNotification()
    {
        return pref.getString(Notification,"t");
    }

    public String getTaksNotification()
    {
        return pref.getString(TaksNotification,"t");
    }

}
