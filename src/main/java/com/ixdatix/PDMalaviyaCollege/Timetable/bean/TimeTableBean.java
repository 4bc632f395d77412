package com.ixdatix.PDMalaviyaCollege.Timetable.bean;

/**
 * One lecture of a day's timetable as the service sends it; Gson fills the fields by name.
 */
public class TimeTableBean {
    private String start_time;
    private String end_time;
    private String sub_name;
    private String emp_name;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getEmp_name() {
        return emp_name;
    }
}
