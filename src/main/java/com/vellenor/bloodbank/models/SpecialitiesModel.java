/*
 * Pairs a speciality id with its display name. The no-arg constructor leaves both null and the
 * two-argument one sets both together; the setters can later change either one without touching
 * the other.
 */
package com.vellenor.bloodbank.models;

/**
 * A speciality of the appointment booking service, shown in the speciality spinner.
 */
public class SpecialitiesModel {

    private String specialityId;
    private String specialityName;

    public SpecialitiesModel() {
    }

    public SpecialitiesModel(String specialityId, String specialityName) {
        this.specialityId = specialityId;
        this.specialityName = specialityName;
    }

    public String getSpecialityId() {
        return specialityId;
    }

    public void setSpecialityId(String specialityId) {
        this.specialityId = specialityId;
    }

    public String getSpecialityName() {
        return specialityName;
    }

    public void setSpecialityName(String specialityName) {
        this.specialityName = specialityName;
    }
}
