package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Bean;

/**
 * A notice, or one of a notice's attachments, as the service sends it; Gson fills the fields by
 * name.
 */
public class NoticeBean {
    public String notice_id;
    private String title;
    private String desc;
    private String create_date;
    private String notice_by;
    private String file_count;
    private String file_name;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getNotice_by() {
        return notice_by;
    }

    public String getFile_count() {
        return file_count;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile() {
        return file;
    }
}
