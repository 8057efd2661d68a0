package com.bramerel.photosphere.photosphere.ModelClasses;

/**
 * A user as the search list shows one: first and last name, and email.
 */
public class Users {

    String fname, lname, email;

    public Users(String fname, String lname, String email) {
        this.fname = fname;
        this.lname = lname;
        this.email = email;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }
}
