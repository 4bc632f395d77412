package com.ixdatix.PDMalaviyaCollege.Timetable.bean;

/**
 * One day of the week strip: its day label ("Mon") and its day of the month ("05").
 */
public class DateBean {
    private String date;
    private String day;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
