/*
 * Keeps six profile strings of the logged-in user, a logged-in flag and one further user id in one
 * private SharedPreferences file, each write applied with apply(). createLoginSession does not set
 * the flag, so callers follow it with setLoggedIn(true). logoutUser empties the whole file, flag
 * and id included.
 */
package com.vellenor.bloodbank.SharedPref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user in private shared preferences.
 */
public class SessionManager {

    /**
     * Every instance opens this same file by name, so each sees the others' writes.
     */
    private static final String PREF_NAME = "BloodBankSession";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_APPOLO_USERID = "appoloUserId";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_DOB = "dob";
    public static final String KEY_BLOOD_GROUP = "bloodGroup";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name, String id, String email, String mobile, String dob, String bloodGroup) {
        pref.edit()
                .putString(KEY_NAME, name)
                .putString(KEY_ID, id)
                .putString(KEY_EMAIL, email)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_DOB, dob)
                .putString(KEY_BLOOD_GROUP, bloodGroup)
                .apply();
    }

    /**
     * Each of the six keys maps to null when it was never stored or after logoutUser, so callers
     * always get six entries, some possibly null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : new String[]{KEY_ID, KEY_NAME, KEY_EMAIL, KEY_MOBILE, KEY_DOB, KEY_BLOOD_GROUP}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    /**
     * False until setLoggedIn(true) is called, and false again after logoutUser clears the file.
     */
    public boolean getLoggedIn() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        pref.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * Forgets the user and every value kept for them.
     */
    public void logoutUser() {
        pref.edit().clear().apply();
    }

    /**
     * Returns "" rather than null when the id was never set or was cleared by logoutUser.
     */
    public String getAppoloUserId() {
        return pref.getString(KEY_APPOLO_USERID, "");
    }

    public void setAppoloUserId(String userId) {
        pref.edit().putString(KEY_APPOLO_USERID, userId).apply();
    }
}
