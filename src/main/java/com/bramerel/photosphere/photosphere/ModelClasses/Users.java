/*
 * Holds one user for Search_User_List_adapter, which the tests filter by last name without regard
 * to case. It has only getters, and profile_pic_link may be null.
 */
package com.bramerel.photosphere.photosphere.ModelClasses;

/**
 * A user as the search list shows one: first and last name, and profile picture link.
 */
public class Users {

    String fname, lname, profile_pic_link;

    public Users(String fname, String lname, String profile_pic_link) {
        this.fname = fname;
        this.lname = lname;
        this.profile_pic_link = profile_pic_link;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getProfile_pic_link() {
        return profile_pic_link;
    }
}
