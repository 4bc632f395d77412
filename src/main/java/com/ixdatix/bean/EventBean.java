package com.ixdatix.bean;

/**
 * An event, as Gson reads it from the service's event lists and an event's detail: its title,
 * description, picture and creator, how many are interested (students, and guests on the guest's
 * tab) and whether the reader is ("0" not yet, "1" marked). The event adapters change the count
 * and the status at once when the reader marks or unmarks interest.
 */
public class EventBean {
    private String event_id;
    private String name;
    private String event_name;
    private String desc;
    private String image_live_path;
    private String create_by_name;
    private String count;
    private String guest_count;
    private String ins_status;

    public String getEvent_id() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_live_path() {
        return image_live_path;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGuest_count() {
        return guest_count;
    }

    public void setGuest_count(String guest_count) {
        this.guest_count = guest_count;
    }

    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }
}
