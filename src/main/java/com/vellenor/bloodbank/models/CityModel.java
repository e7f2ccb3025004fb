package com.vellenor.bloodbank.models;

/**
 * A city of the appointment booking service, shown in the city spinner.
 */
public class CityModel {

    private String cityId;
    private String cityName;

    public CityModel() {
    }

    public CityModel(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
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
}
