/*
 * A plain holder filled through its setters; magz_id can be set but has no getter, so nothing here
 * reads it back.
 */
package com.ixdatix.bean;

/**
 * A magazine: its name, logo (a drawable id), site and edition.
 */
public class MagazineBean {

    /**
     * The ids are ints and stay 0 until set; magz_logo holds a drawable resource id rather than an
     * address.
     */
    private int magz_id, magz_logo;
    private String magz_name, magz_url, magz_edition;

    public void setMagz_id(int magz_id) {
        this.magz_id = magz_id;
    }

    public String getMagz_name() {
        return magz_name;
    }

    public void setMagz_name(String magz_name) {
        this.magz_name = magz_name;
    }

    public int getMagz_logo() {
        return magz_logo;
    }

    public void setMagz_logo(int magz_logo) {
        this.magz_logo = magz_logo;
    }

    public String getMagz_url() {
        return magz_url;
    }

    public void setMagz_url(String magz_url) {
        this.magz_url = magz_url;
    }

    public String getMagz_edition() {
        return magz_edition;
    }

    public void setMagz_edition(String magz_edition) {
        this.magz_edition = magz_edition;
    }
}
