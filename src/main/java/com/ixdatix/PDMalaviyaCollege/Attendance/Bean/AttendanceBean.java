/*
 * Holds one attendance record as Gson maps it from the service's JSON, with plain getters and
 * setters for each field. Three fields are tied to snake_case JSON keys through @SerializedName,
 * and the rest map under their own Java names. The adapters read the status, date, subject and the
 * two lecture fields to build their rows.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceBean {

    @SerializedName("att_d_id")
    @Expose
    private Integer attDId;
    @SerializedName("att_status")
    @Expose
    private String attStatus;
    @SerializedName("att_date")
    @Expose
    private String attDate;
    private String subject;
    private String lb_lc;
    private String l_no;
    /**
     * Set only through its setter; no JSON key is tied to it other than its own field name.
     */
    private boolean setPresent;

    public boolean isSetPresent() {
        return setPresent;
    }

    public void setSetPresent(boolean setPresent) {
        this.setPresent = setPresent;
    }

    public String getL_no() {
        return l_no;
    }

    public void setL_no(String l_no) {
        this.l_no = l_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLb_lc() {
        return lb_lc;
    }

    public void setLb_lc(String lb_lc) {
        this.lb_lc = lb_lc;
    }

    public Integer getAttDId() {
        return attDId;
    }

    public void setAttDId(Integer attDId) {
        this.attDId = attDId;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public void setAttStatus(String attStatus) {
        this.attStatus = attStatus;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }
}
