/*
 * Holds one place's details as thirteen strings plus an int rating, with plain getters and
 * setters, and flattens itself into an Android Parcel so it can cross between screens.
 * writeToParcel and the Parcel constructor form a pair: the first writes the strings and then the
 * int, and the second reads them back in the same sequence. CREATOR calls that constructor when
 * the system rebuilds the object.
 */
package com.vellenor.bloodbank.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital or blood bank of the portal; passed between screens as a Parcelable extra.
 */
public class HospitalData implements Parcelable {

    private String id;
    private String name;
    /**
     * Coordinates and distance are strings, not numbers; a caller that needs a position or a
     * comparison has to parse them and cope with null or non-numeric text.
     */
    private String latitude;
    private String longitude;
    private String category;
    private String distance;
    private String email;
    private String fav;
    private String contact;
    private String website;
    private String favID;
    private String myRate;
    private String address;
    /**
     * ratings is the only non-string field; it defaults to 0 and travels as an int in the last
     * slot of the parcel.
     */
    private int ratings;

    /**
     * Leaves every string null and ratings at 0; the setters fill it field by field.
     */
    public HospitalData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected HospitalData(Parcel in) {
        id = in.readString();
        name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        category = in.readString();
        distance = in.readString();
        email = in.readString();
        fav = in.readString();
        contact = in.readString();
        website = in.readString();
        favID = in.readString();
        myRate = in.readString();
        address = in.readString();
        // A Parcel carries no field names, so a new field must be added at the same position here
        // and in writeToParcel; a mismatch shifts every later value into the wrong field.
        ratings = in.readInt();
    }

    /**
     * Android finds this by its exact name when rebuilding the object from a parcel, so it must
     * stay public, static and final and keep the name CREATOR.
     */
    public static final Creator<HospitalData> CREATOR = new Creator<HospitalData>() {
        @Override
        public HospitalData createFromParcel(Parcel in) {
            return new HospitalData(in);
        }

        @Override
        public HospitalData[] newArray(int size) {
            return new HospitalData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so unset fields come back null after
        // the round trip.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(category);
        dest.writeString(distance);
        dest.writeString(email);
        dest.writeString(fav);
        dest.writeString(contact);
        dest.writeString(website);
        dest.writeString(favID);
        dest.writeString(myRate);
        dest.writeString(address);
        dest.writeInt(ratings);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFavID() {
        return favID;
    }

    public void setFavID(String favID) {
        this.favID = favID;
    }

    public String getMyRate() {
        return myRate;
    }

    public void setMyRate(String myRate) {
        this.myRate = myRate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRatings() {
        return ratings;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }
}
