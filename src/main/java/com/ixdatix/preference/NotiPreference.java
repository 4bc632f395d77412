/*
 * Stores one notification string in its own private SharedPreferences file, separate from the file
 * NotificationPreference uses, and reads it back as "0" when unset or after clear; writes commit
 * synchronously through the editor made in the constructor.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class NotiPreference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="NotiPreference";
    private static String Notification="Notification";

    public NotiPreference(Context context) {
        this. _context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }

    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    public void setNotification(String Notification)
    {
        editor.putString(NotiPreference.Notification,Notification);
        editor.commit();
    }

    public String getNotification()
    {
        return pref.getString(Notification,"0");
    }
}
