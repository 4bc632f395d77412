package com.ixdatix.PDMalaviyaCollege.Assignment.bean;

/**
 * An assignment as the service sends it; Gson fills the fields by name. sub_date is the last date
 * to submit, file the URL of the assignment's file ("" when it has none).
 */
public class AssignmentBean {
    private String title;
    private String subject;
    private String publish_date;
    private String sub_date;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getSub_date() {
        return sub_date;
    }

    public String getFile() {
        return file;
    }
}
