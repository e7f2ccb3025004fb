/*
 * Holds one doctor's record in nineteen string fields that are only stored and returned, never
 * checked or derived. The class is Serializable and every field is a String, so Java's default
 * serialization carries all of them when an instance is passed as an extra, including the fields
 * that have a setter but no getter here.
 */
package com.vellenor.bloodbank.models;

import java.io.Serializable;

/**
 * A doctor of the appointment booking service; passed between the booking screens as a Serializable extra.
 */
public class DoctorModel implements Serializable {

    /**
     * Hospital, city and state are each held as an id plus a display name, set independently;
     * nothing keeps a name in step with its id, and of these only hospitalName can be read back.
     */
    private String hospitalName;
    private String hospitalId;
    private String cityId;
    private String cityName;
    /**
     * First and last name are stored apart, so a full name has to be joined by whoever reads them.
     */
    private String firstName;
    private String lastName;
    private String specialityId;
    private String speciality;
    private String autoId;
    private String email;
    /**
     * Languages, state, registration number, qualification, gender, autoId and specialityId have
     * setters only, so outside serialization their values cannot be read from this class.
     */
    private String languagesKnown;
    private String stateId;
    private String stateName;
    private String mobileNumber;
    private String registrationNo;
    private String userId;
    private String qualification;
    private String gender;
    private String photoUrl;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSpecialityId(String specialityId) {
        this.specialityId = specialityId;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguagesKnown(String languagesKnown) {
        this.languagesKnown = languagesKnown;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
