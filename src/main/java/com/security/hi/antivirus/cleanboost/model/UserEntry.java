/*
 * Wraps a single user id string, which stays null until setUserID is called.
 */
package com.security.hi.antivirus.cleanboost.model;

public class UserEntry {
    String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
