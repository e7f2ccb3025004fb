/*
 * Holds a blood group, a person's name, email and mobile, the ids of the requesting and the
 * requested user, and a status, all as strings. The two user ids and the status have setters only.
 * AcceptRequestModel extends this class without adding fields, so it shares these accessors.
 */
package com.vellenor.bloodbank.models;

/**
 * A blood request notification or a donor who answered one; the same fields serve both lists.
 */
public class NotificationAPIModel {

    private String bloodGroup;
    private String name;
    /**
     * The two ids are set separately; nothing checks that either is present or that they differ.
     */
    private String requestBy_userID;
    private String requestTo_userID;
    private String email;
    private String mobile;
    private String status;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestBy_userID(String requestBy_userID) {
        this.requestBy_userID = requestBy_userID;
    }

    public void setRequestTo_userID(String requestTo_userID) {
        this.requestTo_userID = requestTo_userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
