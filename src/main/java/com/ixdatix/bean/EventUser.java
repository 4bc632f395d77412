package com.ixdatix.bean;

/**
 * A person in a list of likers, commenters or attendees as Gson reads it from the service: a name
 * (user_name in the events' lists) and a profile image.
 */
public class EventUser {
    private String name;
    private String user_name;
    private String image;

    public String getName() {
        return name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage() {
        return image;
    }
}
