/*
 * Keeps six string values under fixed keys in a private SharedPreferences file: setSession writes
 * all six, setPostType rewrites only the post and page types, and the getters read them back with
 * defaults. A lazily created shared instance exists beside the public constructor, and every write
 * reuses the editor made at construction and commits synchronously.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class EventPreference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="EventPreference";
    private static String post="post";
    private static String video="video";
    private static String event="event";
    private static String suv="suv";
    private static String postType="postType";
    private static String pageType="pageType";


    private static EventPreference mInstance;
    public EventPreference(Context context) {
        this. _context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }

    /**
     * synchronized keeps two first callers from each creating an instance; the context of the
     * first call is the one kept.
     */
    synchronized public static EventPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventPreference(context);
        }
        return mInstance;
    }


    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    public void setSession(String post, String video, String event, String suv,String PostType,String PageType)
    {
        editor.putString(EventPreference.post,post);
        editor.putString(EventPreference.video,video);
        editor.putString(EventPreference.event,event);
        editor.putString(EventPreference.suv,suv);
        editor.putString(EventPreference.postType,PostType);
        editor.putString(EventPreference.pageType,PageType);
        editor.commit();
    }

    /**
     * Leaves post, video, event and suv untouched, so a later getPost still returns what
     * setSession stored.
     */
    public void setPostType(String PostType,String PageType)
    {
        editor.putString(EventPreference.postType,PostType);
        editor.putString(EventPreference.pageType,PageType);
        editor.commit();
    }

    public String getSuv()
    {
        return pref.getString(suv,"0");
    }

    public String getPageType()
    {
        return pref.getString(pageType,"0");
    }

    public String getPostType()
    {
        // Unlike the other getters, which fall back to "0", an unset post type reads as "hits".
        return pref.getString(postType,"hits");
    }

    public String getPost()
    {
        return pref.getString(post,"0");
    }

    public String getVideo()
    {
        return pref.getString(video,"0");
    }

    public String getEvent()
    {
        return pref.getString(event,"0");
    }
}
