/*
 * Remembers a single string under the key actname in a private SharedPreferences file; setInitials
 * overwrites it with one commit and getActname returns it, or "0" when unset or after clear.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class preference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="preference";
    private static String actname="actname";

    public preference(Context context) {
        this. _context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }
    public void clear()
    {
        editor.clear();
        editor.commit();
    }
    public void setInitials(String act)
    {
        editor.putString(actname,act);
        editor.commit();
    }
    public String getActname()
    {
        // "0" is the value callers see before the first setInitials.
        return pref.getString(actname,"0");
    }
}
