/*
 * Holds sound, vibration and light settings (tone toggle with its URI and title, vibrate toggle
 * with a pattern string, light toggle with a colour string) plus a first-run flag in a private
 * SharedPreferences file. setInitials writes all of them at once; the paired setters update one
 * toggle with its detail value, and the single setters update one toggle only. Every write reuses
 * the constructor's editor and commits synchronously.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsPreference {

  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE=0;
  private static final String PREFER_NAME="planboardSPreference";
  private static String vibrate="vibrate";
  private static String tone="tone";
  private static String tone_title="tone_title";
  private static String tone_uri="tone_uri";
  private static String vibrate_pattern="vibrate_pattern";
  private static String light="light";
  private static String light_color="light_color";
  private static String isFirst="isFirst";

  public SettingsPreference(Context context) {
    this. _context = context;
    pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
    editor=pref.edit();
  }

  public void clear()
  {
    editor.clear();
    editor.commit();
  }

  public void setInitials(boolean first,boolean mTone,String toneUri,String title,
                          boolean vibrat,String vibrate_pat ,boolean lights,String lightsColor )
  {
    Log.e("SettingsPref", toneUri +"---"+ vibrate_pat +"---"+ lightsColor);
    editor.putBoolean(isFirst, first);
    editor.putBoolean(tone, mTone);
    editor.putString(tone_uri, toneUri);
    editor.putString(tone_title, title);

    editor.putBoolean(vibrate, vibrat);
    editor.putString(vibrate_pattern, vibrate_pat);

    editor.putBoolean(light, lights);
    editor.putString(light_color, lightsColor);
    editor.commit();
  }

  /**
   * Changing the tone also sets its on/off flag in the same commit, so URI, title and toggle are
   * stored together.
   */
  public void setToneUri(String toneUri,String title,boolean mTone)
  {
    Log.e("SettingsPref", "---"+toneUri);
    editor.putString(tone_uri, toneUri);
    editor.putString(tone_title, title);
    editor.putBoolean(tone, mTone);
    editor.commit();
  }

  public void setVibrate_pattern(boolean vibrat,String vibrate_pat)
  {
    editor.putBoolean(vibrate, vibrat);
    editor.putString(vibrate_pattern, vibrate_pat);
    editor.commit();
  }

  public void setLight_color(boolean lights,String lightsColor)
  {
    editor.putBoolean(light, lights);
    editor.putString(light_color, lightsColor);
    editor.commit();
  }

  public boolean isFirst()
  {
    // Defaults to false, unlike the tone, vibrate and light toggles, which read as true until
    // stored.
    return pref.getBoolean(isFirst,false);
  }

  public boolean isTone()
  {
    return pref.getBoolean(tone,true);
  }

  public String getTone()
  {
    // An unset tone URI reads as "abcHits", while title, pattern and colour read as null.
    return pref.getString(tone_uri,"abcHits");
  }

  public String getTonTitle()
  {
    return pref.getString(tone_title,null);
  }
  /**
   * Only flips the toggle; the stored URI and title stay as they were, so turning the tone back on
   * restores them.
   */
  public void setTone(boolean tone)
  {
    editor.putBoolean(this.tone,tone);
    editor.commit();
  }

  public String getVibrate()
  {
    return pref.getString(vibrate_pattern,null);
  }

  public String getLightColor()
  {
    return pref.getString(light_color,null);
  }

  public boolean isVibrate()
  {
    return pref.getBoolean(vibrate,true);
  }

  public void setVibrate(boolean vibrate)
  {
    editor.putBoolean(this.vibrate,vibrate);
    editor.commit();
  }

  public boolean isLight()
  {
    return pref.getBoolean(light,true);
  }

  public void setLight(boolean light)
  {
    editor.putBoolean(this.light,light);
    editor.commit();
  }
}
