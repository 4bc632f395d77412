package com.ixdatix.bean;

/**
 * One row of global_search's answer, as Gson reads it: a post or a video (its id, its title and
 * description, and for a post its type), an event (its id, name and description) or a live
 * channel (its name, category, address and thumbnail).
 */
public class SearchBean {
    private String last_id, type, title, desc, image;
    private String event_id, name1;
    private String name, cat_name, url, live_th_image;

    public String getLast_id() {
        return last_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getName1() {
        return name1;
    }

    public String getName() {
        return name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getUrl() {
        return url;
    }

    public String getLive_th_image() {
        return live_th_image;
    }
}
