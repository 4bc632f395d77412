/*
 * Keeps a guest's profile and a logged-in flag in a private SharedPreferences store, so they
 * survive after the screen that saved them closes. setSession writes every field and sets the flag
 * in one commit. clear erases the whole store, so afterwards isLogin returns false and each getter
 * returns null until setSession runs again.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class GuestUserPreference {
    /**
     * Name of the preferences store; every instance built with this name reads and writes the same
     * saved values.
     */
    private static final String PREFER_NAME = "com.ixdatix.PDMalaviyaCollege.GuestUserPreference";
    private static String Id = "id";
    private static String Name = "name";
    private static String IsLogin = "isLogin";
    private static String City = "city";
    private static String Mobile = "mobile";
    private static String Course = "course";
    private static String Sem = "sem";
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can open the store.
     */
    private int PRIVATE_MODE = 0;
    private SharedPreferences pref;
    /**
     * One editor is created per instance and reused by both clear and setSession.
     */
    private SharedPreferences.Editor editor;
    private Context _context;

    @SuppressLint("CommitPrefEdits")
    public GuestUserPreference(Context _context) {
        this._context = _context;
        pref = this._context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void setSession(String id, String name, String mobile, String city, String course, String sem) {
        editor.putString(Id, id);
        editor.putString(Name, name);
        editor.putString(Mobile, mobile);
        editor.putString(City, city);
        editor.putString(Course, course);
        editor.putString(Sem, sem);
        // The flag goes into the same commit as the profile fields, so a true isLogin means those
        // fields were saved in that same write.
        editor.putBoolean(IsLogin, true);
        editor.commit();
    }

    public boolean isLogin() {
        return pref.getBoolean(IsLogin, false);
    }

    public String getId() {
        return pref.getString(Id, null);
    }

    public String getName() {
        return pref.getString(Name, null);
    }

    public String getCity() {
        return pref.getString(City, null);
    }

    public String getMobile() {
        return pref.getString(Mobile, null);
    }

    public String getCourse() {
        return pref.getString(Course, null);
    }

    public String getSem() {
        return pref.getString(Sem, null);
    }


}
