package com.ixdatix.bean;

/**
 * A push message's record, as Gson reads it from the message's payload: what it names by type
 * ("vv" a video), its title and text, and a link.
 */
public class NotiBean {
    private String type;
    private String title;
    private String desc;
    private String url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
