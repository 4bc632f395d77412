/*
 * Stores a password string and an isPass flag in a private SharedPreferences file. setPassword
 * commits through a fresh editor, while isPass(boolean) and clear use the editor created in the
 * constructor; both editors write to the same file.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordPreference {
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE=0;
  private static final String PREFER_NAME="passwordPreference";
  private static String Paasword="password";

  private static String isPass="isPass";
  public PasswordPreference(Context context) {
    this. _context = context;
    pref= _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
    editor=pref.edit();
  }

  public void clear()
  {
    editor.clear();
    editor.commit();
  }

  public boolean isPass()
  {
    // False until isPass(true) has been committed, and again after clear.
    return pref.getBoolean(isPass,false);
  }

  public void setPassword(String password) {

    SharedPreferences.Editor editor = pref.edit();

    editor.putString(Paasword, password);
    editor.commit();

  }

  public String getPaasword()
  {
    return pref.getString(Paasword,null);
  }

  public void isPass(boolean isPass)
  {
    editor.putBoolean(this.isPass,isPass);
    editor.commit();
  }

}
