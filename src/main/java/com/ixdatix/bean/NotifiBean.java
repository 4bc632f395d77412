package com.ixdatix.bean;

/**
 * A notification, as Gson reads it from the service: its title, how long ago it came and a picture,
 * and what it names, by type ("p" a post, "v" a video, "e" an event) and that item's id, with who
 * uploaded a post.
 */
public class NotifiBean {
    private String title;
    private String duration;
    private String image;
    private String type;
    private String last_id;
    private String up_by;

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getLast_id() {
        return last_id;
    }

    public String getUp_by() {
        return up_by;
    }
}
