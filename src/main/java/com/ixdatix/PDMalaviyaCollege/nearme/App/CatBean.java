package com.ixdatix.PDMalaviyaCollege.nearme.App;

/**
 * A place category that the near-me search box suggests: its name, as the maps search takes it,
 * and the group it is listed under.
 */
public class CatBean {
    private String name;
    private String group;

    public CatBean(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }
}
