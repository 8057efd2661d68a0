/*
 * Holds the profile that registration writes and the Profile screen reads; the screen shows fname
 * and lname joined by a space, as in Ada Lovelace. HomeActivityTest also expects a later sync to
 * store the full name in fname and facebook.com in mobile, so a field need not hold what its name
 * says.
 */
package com.bramerel.photosphere.photosphere.ModelClasses;

/**
 * Profile record stored at Profile/<uid>: picture link, first and last name, and mobile. The no-arg
 * constructor and setters let the database map a stored record back into this class.
 */
public class Register {

    String profile_pic_link, fname, lname, mobile;

    public Register() {

    }

    /**
     * The picture link comes first, before the three text fields.
     */
    public Register(String profile_pic_link, String fname, String lname, String mobile) {
        this.profile_pic_link = profile_pic_link;
        this.fname = fname;
        this.lname = lname;
        this.mobile = mobile;
    }

    public String getProfile_pic_link() {
        return profile_pic_link;
    }

    public void setProfile_pic_link(String profile_pic_link) {
        this.profile_pic_link = profile_pic_link;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
