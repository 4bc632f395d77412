package com.ixdatix.bean;

import java.util.ArrayList;

/**
 * A live TV channel as display_live_channel gives it, or a category of channels holding the
 * channels that belong to it.
 */
public class LiveChannelBean {

    private String cat_id, cat_name, channel_id, name, url, live_th_image, th_image;
    private ArrayList<LiveChannelBean> channels;

    public LiveChannelBean() {
    }

    public LiveChannelBean(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public LiveChannelBean(String cat_id, String cat_name, ArrayList<LiveChannelBean> channels) {
        this(cat_id, cat_name);
        this.channels = channels;
    }

    public LiveChannelBean(String channel_id, String name, String url, String live_th_image, String th_image) {
        this.channel_id = channel_id;
        this.name = name;
        this.url = url;
        this.live_th_image = live_th_image;
        this.th_image = th_image;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLive_th_image() {
        return live_th_image;
    }

    public String getTh_image() {
        return th_image;
    }

    /** The channels of a category; null for a channel. */
    public ArrayList<LiveChannelBean> getChannels() {
        return channels;
    }
}
