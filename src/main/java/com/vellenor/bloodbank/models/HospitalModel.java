/*
 * Pairs a hospital id with its display name. The no-arg constructor leaves both null and the
 * two-argument one sets both at once; nothing here checks that either is present or that they
 * belong together.
 */
package com.vellenor.bloodbank.models;

/**
 * A hospital of the appointment booking service, shown in the hospital spinner.
 */
public class HospitalModel {

    private String hospitalId;
    private String hospitalName;

    public HospitalModel() {
    }

    public HospitalModel(String hospitalId, String hospitalName) {
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
