package com.ixdatix.bean;

import android.net.Uri;

/**
 * A choice of the notification settings' lists: a tone (its title and its sound's URI) or a
 * vibration or light (its title and the code kept in the settings), and whether it is picked.
 */
public class NotificationBean {
    private String title;
    private Uri uri;
    private String type;
    private boolean selected;

    public NotificationBean(String title, Uri uri, boolean selected) {
        this.title = title;
        this.uri = uri;
        this.selected = selected;
    }

    public NotificationBean(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
