/*
 * Stores three colour strings as one set in a private SharedPreferences file and reads each back
 * with a white default. Instances come from the public constructor or from a lazily created shared
 * instance; writes go through the single editor made at construction and are committed
 * synchronously.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class DesingPreference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="DesingPreference";

    private static String color1 = "color1";
    private static String color2 = "color2";
    private static String color3 = "color3";

    public DesingPreference(Context context) {
        this. _context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }

    private static DesingPreference mInstance = null;

    /**
     * The first caller's context is the one kept; later calls ignore their argument and return the
     * same object.
     */
    public synchronized static DesingPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DesingPreference(context);
        }
        return mInstance;
    }


    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    public void setSession( String color1,String color2,String color3) {
        editor.putString(DesingPreference.color1, color1);
        editor.putString(DesingPreference.color2, color2);
        editor.putString(DesingPreference.color3, color3);
        editor.commit();
    }


    public String getColor1() {
        // "#ffffff" is returned when nothing was stored or after clear.
        return pref.getString(color1, "#ffffff");
    }

    public String getColor2() {
        return pref.getString(color2, "#ffffff");
    }

    public String getColor3() {
        return pref.getString(color3, "#ffffff");
    }

}
