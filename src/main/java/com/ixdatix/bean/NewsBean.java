/*
 * Made either empty and filled by setters, or whole by the five-argument constructor; news_id has
 * a setter but no getter, and news_status is written only by that constructor, with no accessor.
 */
package com.ixdatix.bean;

/**
 * A newspaper: its name, logo (a drawable id), site, status and edition (the language tab it
 * belongs to).
 */
public class NewsBean {

    private int news_id, news_logo;
    private String news_name, news_url, news_status, news_edition;

    public NewsBean() {
    }

    /**
     * Leaves news_id at 0; setNews_id is the only way to give it a value.
     */
    public NewsBean(String news_name, int news_logo, String news_url, String news_status, String news_edition) {
        this.news_name = news_name;
        this.news_logo = news_logo;
        this.news_url = news_url;
        this.news_status = news_status;
        this.news_edition = news_edition;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public int getNews_logo() {
        return news_logo;
    }

    public void setNews_logo(int news_logo) {
        this.news_logo = news_logo;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getNews_edition() {
        return news_edition;
    }

    public void setNews_edition(String news_edition) {
        this.news_edition = news_edition;
    }
}
