package com.ixdatix.bean;

/**
 * An employee of the college, as Gson reads it from the service: the name shown in lists and
 * spinners and the mobile number the list's call and message buttons use.
 */
public class EmployeeBean {
    private String name;
    private String mobile_no;

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
