package com.vellenor.bloodbank.utils;

/**
 * Values shared across screens: the last known location fix and its address text.
 */
public class AppConstant {

    public static double latitude;
    public static double longitude;
    public static String user_current_location;
}
