/*
 * Holds one student's data as plain String fields that Gson fills from the service's JSON by field
 * name. The class only hands the fields back through getters, with no setters, checks or
 * conversions, so an id, a count or a flag arrives as text and stays text.
 */
package com.ixdatix.bean;

/**
 * A student's record as Gson reads it from the service: from sign-in and the start's check of the
 * stored student (all they keep in LoginPreference, with whether the student is active and the
 * count of unread notices), and from the profile screens (with the education).
 */
public class UserBean {
    /**
     * Gson matches each JSON key to the field name exactly as written, so these spellings are the
     * keys the service sends. Renaming a field leaves it null without any error.
     */
    private String user_id, email, password, name, mobile_no, image, streem_id, streemm;
    private String enr_no, sem, emp_id, college_id, collage_name, temp_status, p_name, p_mobile_no;
    private String add, ins_id, year_id, adm_year, institute, city, roll_no, dob;
    /**
     * Gson reads the key "_class" into _class, because class itself cannot name a field. active
     * and notice_count stay strings, so callers must compare or parse them, and a missing key
     * gives null rather than zero.
     */
    private String gender, _class, education, type, active, notice_count;

    public String getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getImage() {
        return image;
    }

    public String getStreem_id() {
        return streem_id;
    }

    public String getStreemm() {
        return streemm;
    }

    public String getEnr_no() {
        return enr_no;
    }

    public String getSem() {
        return sem;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getCollege_id() {
        return college_id;
    }

    public String getCollage_name() {
        return collage_name;
    }

    public String getTemp_status() {
        return temp_status;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_mobile_no() {
        return p_mobile_no;
    }

    public String getAdd() {
        return add;
    }

    public String getIns_id() {
        return ins_id;
    }

    public String getYear_id() {
        return year_id;
    }

    public String getAdm_year() {
        return adm_year;
    }

    public String getInstitute() {
        return institute;
    }

    public String getCity() {
        return city;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String get_class() {
        return _class;
    }

    public String getEducation() {
        return education;
    }

    public String getType() {
        return type;
    }

    public String getActive() {
        return active;
    }

    public String getNotice_count() {
        return notice_count;
    }
}
