/*
 * Holds the user's name, date of birth, email, id, mobile and blood group as strings with plain
 * getters and setters. Nothing is checked, so each field is null until it is set.
 */
package com.vellenor.bloodbank.models;

/**
 * The logged-in user's profile as the login and OTP answers return it.
 */
public class UserModel {

    private String name;
    /**
     * The date of birth is kept as text exactly as set; no format is enforced here.
     */
    private String dob;
    private String email;
    private String id;
    private String mobile;
    private String bloodGroup;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The blood group accessors are named getBG and setBG, not after the field.
     */
    public String getBG() {
        return bloodGroup;
    }

    public void setBG(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }
}
