package com.ixdatix.PDMalaviyaCollege.Management.bean;

/**
 * One member of the college's management, as display_managment gives it.
 */
public class ManagementBean {

    private String name, desi, email, mobile_no, image_live;

    public String getName() {
        return name;
    }

    public String getDesi() {
        return desi;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getImage_live() {
        return image_live;
    }
}
