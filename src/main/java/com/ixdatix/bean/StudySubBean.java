package com.ixdatix.bean;

/**
 * A subject of a stream and semester, as Gson reads it from the service, or the "Select Subject"
 * row with id "0" that a spinner starts with.
 */
public class StudySubBean {

    public String sub_id, sub_name;

    public StudySubBean() {
    }

    public StudySubBean(String sub_id, String sub_name) {
        this.sub_id = sub_id;
        this.sub_name = sub_name;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }
}
