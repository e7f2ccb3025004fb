/*
 * Holds four counters as strings with plain getters and setters. Nothing parses or checks them, so
 * each stays null until its setter runs, and a caller that needs a number must convert it and
 * handle null or non-numeric text.
 */
package com.vellenor.bloodbank.models;

/**
 * The four dashboard counters: hospitals, blood banks, users and appointments.
 */
public class CounterModel {

    private String HOS;
    private String BANK;
    private String USER;
    private String APPOINTMENT;

    public String getHOS() {
        return HOS;
    }

    public void setHOS(String HOS) {
        this.HOS = HOS;
    }

    public String getBANK() {
        return BANK;
    }

    public void setBANK(String BANK) {
        this.BANK = BANK;
    }

    public String getUSER() {
        return USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }

    public String getAPPOINTMENT() {
        return APPOINTMENT;
    }

    public void setAPPOINTMENT(String APPOINTMENT) {
        this.APPOINTMENT = APPOINTMENT;
    }
}
