/*
 * Plain holder for one offline blood bank's details. Its six string fields are filled through the
 * full constructor or through the setters and read back through the getters, with no checks, so
 * any field may be null.
 */
package com.vellenor.bloodbank.Offline;

/**
 * The details of one offline blood bank, as stored in and read from its SQLite table.
 */
public class BloodBankOfflineDataDetailGetterSetter {

    /**
     * Kept as text; detail rows are looked up by this id, for example "3" for the third row of the
     * offline list.
     */
    private String id;
    private String name;
    private String contact;
    private String address;
    private String webSite;
    private String email;

    /**
     * Leaves every field null, so the fields must be filled one by one through the setters.
     */
    public BloodBankOfflineDataDetailGetterSetter() {
    }

    public BloodBankOfflineDataDetailGetterSetter(String id, String name, String contact, String address, String webSite, String email) {
        this.id = id;
        this.name = name;
        this.contact = contact;
        this.address = address;
        this.webSite = webSite;
        this.email = email;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
