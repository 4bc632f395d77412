package com.ixdatix.PDMalaviyaCollege.leave.bean;

/**
 * One leave of the student, as Gson reads it from display_leave_for_student. ap_status is "p"
 * (pending), "a" (approved) or "r" (rejected); name is the employee the leave is sent to.
 */
public class LeaveBean {
    private String l_id;
    private String emp_id;
    private String name;
    private String from_date;
    private String to_date;
    private String leave_date;
    private String total_leave;
    private String reason;
    private String apply_date;
    private String reject_reason;
    private String file_name;
    private String ap_status;

    public String getL_id() {
        return l_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getLeave_date() {
        return leave_date;
    }

    public String getTotal_leave() {
        return total_leave;
    }

    public String getReason() {
        return reason;
    }

    public String getApply_date() {
        return apply_date;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getAp_status() {
        return ap_status;
    }
}
