/*
 * Holds one request's blood group, ids, date and status as strings. id and userID have setters
 * only, so once set they cannot be read back through this class.
 */
package com.vellenor.bloodbank.models;

/**
 * One of the user's own blood requests.
 */
public class MyRequestModel {

    private String bloodGroup;
    private String id;
    private String userID;
    /**
     * on_date is kept as text exactly as set, with no date parsing.
     */
    private String on_date;
    private String status;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
