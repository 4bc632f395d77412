package com.ixdatix.bean;

/**
 * An id and a name, as Gson reads them from the service's streams (and its employees), or as a
 * screen builds them for a spinner's fixed choices and its "Select ..." row with id "0".
 */
public class StreamBean {
    private String streem_id;
    private String name;

    public StreamBean() {
    }

    public StreamBean(String streem_id, String name) {
        this.streem_id = streem_id;
        this.name = name;
    }

    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
