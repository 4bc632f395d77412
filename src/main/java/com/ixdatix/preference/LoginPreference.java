/*
 * Caches a signed-in user's profile as strings in a private SharedPreferences file and tracks
 * whether a session exists. setSession writes every field plus the login flag in one commit; the
 * single-field setters later overwrite email, image, mobile or name, and clear wipes the whole
 * file, which also turns isLogin back to false. Getters return null for unset fields, except
 * college id and image, which have their own defaults. A lazily created shared instance and the
 * public constructor both read the same file.
 */
package com.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreference {
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  Context _context;
  int PRIVATE_MODE=0;
  /**
   * Every instance, whether from the constructor or getInstance, opens this same file, so values
   * written through one are visible through another.
   */
  private static final String PREFER_NAME="PDMCollegePreference";

  private static String email="email";
  private static String id="id";
  private static String stream_id="stream_id";
  private static String enr_id="enr_id";
  private static String password="password";
  /**
   * The stored key is "name", not the field name, so anything reading the file by key must use
   * "name".
   */
  private static String full_name="name";
  private static String image="image";
  /**
   * Likewise stored under "mobile_no".
   */
  private static String mobile="mobile_no";
  private static String isLogin="isLogin";
  private static String sem="sem";
  private static String stype="stype";
  private static String emp_id="emp_id";
  private static String college_id="college_id";
  private static String collage_name="collage_name";
  /**
   * Holds the text passed as the stream parameter of setSession; stream_id holds its identifier
   * separately.
   */
  private static String streem="streem";
  private static String p_name="p_name";
  private static String p_mobile_no="p_mobile_no";
  private static String add="add";
  private static String ins_id="ins_id";
  private static String year_id="year_id";
  private static String adm_year="adm_year";
  private static String institute="institute";

  private static String City="City";
  private static String Rollno="Rollno";
  private static String DOB="DOB";
  private static String Gender="Gender";
  private static String _Class="Class";


  private static LoginPreference mInstance;
  public LoginPreference(Context context) {
    this. _context=context;
    pref=_context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
    editor=pref.edit();
  }

  /**
   * Returns one object per process; the context passed on the first call is the one kept, and
   * later arguments are ignored.
   */
  public synchronized static LoginPreference getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new LoginPreference(context);
    }
    return mInstance;
  }

  public void clear()
  {
    editor.clear();
    editor.commit();
  }


  /**
   * Parameters are stored positionally under keys of matching meaning, so callers must pass them
   * in this exact order; swapping two strings stores them under the wrong keys without any error.
   */
  public void setSession( String id,String email,String password,String Name,String mobile,String image,
                          String stream_id,String stream,String enr_id,String sem,String emp_id,String college_id,String collage_name
                          ,String p_name,String p_mobile_no,String add,String ins_id,String year_id
      ,String adm_year,String institute,String City,String Rollno,String DOB,String Gender,String  Class)
  {
    editor.putString(LoginPreference.id, id);
    editor.putString(LoginPreference.email,email);
    editor.putString(LoginPreference.password,password);
    editor.putString(LoginPreference.full_name,Name);
    editor.putString(LoginPreference.mobile,mobile);
    editor.putString(LoginPreference.image,image);
    editor.putString(LoginPreference.stream_id,stream_id);
    editor.putString(LoginPreference.streem,stream);
    editor.putString(LoginPreference.enr_id,enr_id);
    editor.putString(LoginPreference.sem,sem);
    // stype is not a parameter: each session sets it to "a", so getSType returns "a" after any
    // setSession and null before one.
    editor.putString(LoginPreference.stype,"a");
    editor.putString(LoginPreference.emp_id,emp_id);
    editor.putString(LoginPreference.college_id,college_id);
    editor.putString(LoginPreference.collage_name,collage_name);
    editor.putString(LoginPreference.p_name,p_name);
    editor.putString(LoginPreference.p_mobile_no,p_mobile_no);
    editor.putString(LoginPreference.add,add);
    editor.putString(LoginPreference.ins_id,ins_id);
    editor.putString(LoginPreference.year_id,year_id);
    editor.putString(LoginPreference.adm_year,adm_year);
    editor.putString(LoginPreference.institute,institute);
    editor.putString(LoginPreference.City,City);
    editor.putString(LoginPreference.Rollno,Rollno);
    editor.putString(LoginPreference.DOB,DOB);
    editor.putString(LoginPreference.Gender,Gender);
    editor.putString(LoginPreference._Class,Class);


    // The flag is put in the same batch as the profile, so one commit makes the profile and
    // isLogin=true appear together.
    editor.putBoolean(LoginPreference.isLogin,true);
    editor.commit();
  }

  public String getCollege_id()
  {
    // Falls back to "0" rather than null when no session has been stored.
    return pref.getString(college_id,"0");
  }

  public String get_Class()
  {
    return pref.getString(_Class,null);
  }

  public String getCollege_name()
  {
    return pref.getString(collage_name,null);
  }

  public String getEmp_id()
  {
    return pref.getString(emp_id,null);
  }

  public String getSType()
  {
    return pref.getString(stype,null);
  }

  public String getId()
  {
    return pref.getString(id,null);
  }

  public String getSem()
  {
    return pref.getString(sem,null);
  }

  public String getStreemm()
  {
    return pref.getString(streem,null);
  }

  public String getEmail()
  {
    return pref.getString(email,null);
  }

  public void setEmail(String email)
  {
    editor.putString(LoginPreference.email,email);
    editor.commit();
  }

  public String getStream_id()
  {
    return pref.getString(stream_id,null);
  }

  public String getEnr_id()
  {
    return pref.getString(enr_id,null);
  }

  public String getFull_name()
  {

    return pref.getString(full_name,null);
  }

  public String getImage()
  {
    // An unset image reads as "hits" instead of null.
    return pref.getString(image,"hits");
  }
  public void setImage(String image)
  {
    editor.putString(LoginPreference.image,image);
    editor.commit();
  }

  public String getMobile()
  {
    return pref.getString(mobile,null);
  }

  public void setMobile(String mobile)
  {
    editor.putString(LoginPreference.mobile,mobile);
    editor.commit();
  }

  public void setName(String name)
  {
    editor.putString(LoginPreference.full_name,name);
    editor.commit();
  }

  public String getPassword()
  {
    return pref.getString(password,null);
  }


  /**
   * True from the first setSession until clear; the single-field setters do not change it.
   */
  public boolean isLogin()
  {
    return pref.getBoolean(isLogin,false);
  }

  public String getP_name()
  {
    return pref.getString(p_name,null);
  }

  public String getP_mobile_no()
  {
    return pref.getString(p_mobile_no,null);
  }

  public String getAdd()
  {
    return pref.getString(add,null);
  }

  public String getIns_id()
  {
    return pref.getString(ins_id,null);
  }

  public String getInstitute()
  {
    return pref.getString(institute,null);
  }

  public String getYear_id()
  {
    return pref.getString(year_id,null);
  }

  public String getAdm_year()
  {
    return pref.getString(adm_year,null);
  }
  public String getCity()
  {
    return pref.getString(City,null);
  }
  public String getRollno()
  {
    return pref.getString(Rollno,null);
  }
  public String getDOB()
  {
    return pref.getString(DOB,null);
  }
  public String getGender()
  {
    return pref.getString(Gender,null);
  }

  /**
   * Writes the same key as setImage, so the two setters have the same effect.
   */
  public void setNewImage(String image)
  {
    editor.putString(LoginPreference.image,image);
    editor.commit();
  }
}
