/*
 * Holds one appointment's details as plain fields that are set and read without checks. Strings
 * cover the ids, names, date, slot and status, and three primitive booleans mark cancelled,
 * visited and rescheduled. Because the class is Serializable, default serialization carries every
 * field with the object, including those that have only a setter.
 */
package com.vellenor.bloodbank.models;

import java.io.Serializable;

/**
 * One of the user's booked appointments; passed between screens as a Serializable extra.
 */
public class MyAppointmentModel implements Serializable {

    private String appointmentId;
    /**
     * Date and slot time are kept as text exactly as set. No parsing or format check happens here,
     * so any comparison or display formatting falls to the caller.
     */
    private String appointmentDate;
    private String slotTime;
    private String slotId;
    /**
     * As primitives, the three flags start false until set and are never null; isConfirm further
     * down is a string instead, so it starts null and holds whatever text is set.
     */
    private boolean isCancelled;
    private boolean isVisited;
    private boolean isAppointmentRescheduled;
    private String patientId;
    private String patientName;
    private String uAID;
    /**
     * Doctor, speciality, hospital and city each come as an id plus a display name set
     * independently; nothing keeps a name in step with its id.
     */
    private String doctorId;
    private String specialityId;
    private String speciality;
    private String doctorName;
    private String hospitalId;
    private String hospitalName;
    private String cityId;
    private String cityName;
    private String status;
    private String isConfirm;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getSlotTime() {
        return slotTime;
    }

    public void setSlotTime(String slotTime) {
        this.slotTime = slotTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Only cancellation can be read back; isVisited and isAppointmentRescheduled, like patientId,
     * uAID, status and isConfirm, have setters only in this class.
     */
    public boolean getIsCancelled() {
        return isCancelled;
    }

    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setIsVisited(boolean isVisited) {
        this.isVisited = isVisited;
    }

    public void setIsAppointmentRescheduled(boolean isAppointmentRescheduled) {
        this.isAppointmentRescheduled = isAppointmentRescheduled;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setuAID(String uAID) {
        this.uAID = uAID;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getSpecialityId() {
        return specialityId;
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

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }
}
