/*
 * Persists one boolean licence flag in a private SharedPreferences file; the constructor opens the
 * file and creates one editor that every write reuses, and each write commits synchronously.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLicensePreference {
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE=0;
  private static final String PREFER_NAME="SDPAppLicencePreference";

  private static String isValid="isValid";
  public AppLicensePreference(Context context) {
    this._context=context;
    pref=_context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
    editor=pref.edit();
  }

  public void clear()
  {
    editor.clear();
    editor.commit();
  }

  public boolean isValid()
  {
    // Returns false until setValid has stored a value, and again after clear.
    return pref.getBoolean(isValid,false);
  }

  public void setValid(boolean isValidValue)
  {
    editor.putBoolean(isValid,isValidValue);
    editor.commit();
  }

}
