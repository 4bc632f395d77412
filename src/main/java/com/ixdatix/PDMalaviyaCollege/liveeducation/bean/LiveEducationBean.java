package com.ixdatix.PDMalaviyaCollege.liveeducation.bean;

import java.io.Serializable;

/**
 * A live or upcoming lecture as display_live_for_student gives it. Serializable, as the list goes
 * to the player as an extra.
 */
public class LiveEducationBean implements Serializable {

    private String l_id, title, link, live_photo, live_date;

    public String getL_id() {
        return l_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getLive_photo() {
        return live_photo;
    }

    public String getLive_date() {
        return live_date;
    }
}
