package com.ixdatix.bean;

/**
 * A college of the college list, shown by its name.
 */
public class ClgBean {
    private String name;

    public String getName() {
        return name;
    }
}
