package com.ixdatix.bean;

/**
 * A video category as Gson reads it from the service, or the "Home" row (id "0", all videos) that
 * the category panel puts first.
 */
public class VideoCatBean {
    public String cat_id;
    public String cat_name;

    public VideoCatBean() {
    }

    public VideoCatBean(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
