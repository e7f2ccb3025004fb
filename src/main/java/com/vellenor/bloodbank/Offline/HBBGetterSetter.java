package com.vellenor.bloodbank.Offline;

/**
 * One row of the offline list; only the category and name are ever given, the rest stay null.
 */
public class HBBGetterSetter {

    private String category;
    private String name;
    private String address;
    private String contact;
    private String webSite;
    private String email;

    public HBBGetterSetter(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getEmail() {
        return email;
    }

    public String getCategory() {
        return category;
    }
}
