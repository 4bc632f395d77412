/*
 * Records two flags, tour and contact, in a private SharedPreferences file; both read as false
 * until set, clear resets both, and each setter commits synchronously through the editor made in
 * the constructor.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class TakeTourPreference {
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE=0;
  private static final String PREFER_NAME="diaryTourPreference";
  private static String isTour="isTour";
  private static String isContact="isContact";
  public TakeTourPreference(Context context) {
    this. _context=context;
    pref=_context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
    editor=pref.edit();
  }

  public void clear()
  {
    editor.clear();
    editor.commit();
  }

  public boolean isTour()
  {
    return pref.getBoolean(isTour,false);
  }

  public boolean isContact()
  {
    return pref.getBoolean(isContact,false);
  }

  public void setTour(boolean isTour)
  {
    editor.putBoolean(this.isTour,isTour);
    editor.commit();
  }

  /**
   * Stores its argument under the contact key only; the tour flag is left as it is.
   */
  public void setContact(boolean isTour)
  {
    editor.putBoolean(this.isContact,isTour);
    editor.commit();
  }

}
