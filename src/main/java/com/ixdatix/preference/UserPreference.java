/*
 * Caches six string values (post, video, event, talk, study-video and student-list data) in a
 * private SharedPreferences file. setInitials writes all six in one commit, and each getter
 * returns its value, or the empty string when nothing is stored or after clear.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserPreference {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=0;
    private static final String PREFER_NAME="UserPreference";
    private static String post_master="Post_Master";
    private static String video_master="Video_Master";
    private static String event_master="Event_Master";
    private static String talk="Talk";
    private static String study_video_master="Study_Video_Master";
    private static String student_list="Student_list";

    public UserPreference(Context context) {
        this. _context = context;
        pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }
    public void clear()
    {
        editor.clear();
        editor.commit();
    }
    /**
     * The argument order differs from the key order written below: video comes before post, and t,
     * stored under the talk key, comes before study, so callers must follow this signature's
     * order.
     */
    public void setInitials(String video,String post,String event,String student,String t,String study)
    {

        editor.putString(UserPreference.video_master,video);
        editor.putString(UserPreference.post_master,post);
        editor.putString(UserPreference.event_master,event);
        editor.putString(UserPreference.student_list,student);
        editor.putString(UserPreference.study_video_master,study);
        editor.putString(UserPreference.talk,t);
        editor.commit();
    }

    public String getPost_master()
    {
        return pref.getString(post_master,"");
    }
    public String getStudy_video_master()
    {
        // Only this getter logs the value, at error level under the tag "value---", before
        // returning it.
        String data=pref.getString(study_video_master,"");
        Log.e("value---",data);
        return data;
    }
    public String getStudent_listr()
    {
        return pref.getString(student_list,"");
    }
    public String getVideo_master()
    {
        return pref.getString(video_master,"");
    }
    public String getEvent_master()
    {
        return pref.getString(event_master,"");
    }
    public String getTalk()
    {
        return pref.getString(talk,"");
    }
}
