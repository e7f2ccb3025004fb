package com.vellenor.bloodbank.models;

/**
 * Placeholder type for blood bank data; blood banks actually travel as HospitalData.
 */
public class BloodBankData {
}
