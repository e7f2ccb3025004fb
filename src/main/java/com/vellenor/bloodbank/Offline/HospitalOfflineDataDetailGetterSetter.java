package com.vellenor.bloodbank.Offline;

/**
 * The details of one offline hospital, as stored in and read from its SQLite table; the same
 * fields as an offline blood bank's.
 */
public class HospitalOfflineDataDetailGetterSetter extends BloodBankOfflineDataDetailGetterSetter {

    public HospitalOfflineDataDetailGetterSetter() {
    }

    public HospitalOfflineDataDetailGetterSetter(String id, String name, String contact, String address, String webSite, String email) {
        super(id, name, contact, address, webSite, email);
    }
}
