package com.ixdatix.bean;

/**
 * A video of the Video tab, the favourites and the player's list, as Gson reads it from the
 * service: its YouTube address, category, texts, counts, and fav "1" when the signed-in user has
 * it among the favourites ("0" when not).
 */
public class VideoBean {
    private String video_id;
    private String cat_id;
    private String title;
    private String desc;
    private String url;
    private String create_by;
    private String upload_date;
    private String total_view;
    private String total_comment;
    private String fav;

    public String getVideo_id() {
        return video_id;
    }

    public String getCat_id() {
        return cat_id;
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

    public String getCreate_by() {
        return create_by;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public String getTotal_view() {
        return total_view;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
