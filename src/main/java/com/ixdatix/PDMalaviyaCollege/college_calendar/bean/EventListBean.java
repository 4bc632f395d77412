package com.ixdatix.PDMalaviyaCollege.college_calendar.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of display_calender_for_employee as Gson reads it: the college's events, each with
 * its dates as dd-MM-yyyy.
 */
public class EventListBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String title;
        private String desc;
        @SerializedName("from_date")
        private String fromDate;
        @SerializedName("to_date")
        private String toDate;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }
    }
}
