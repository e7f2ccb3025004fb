package com.vellenor.bloodbank;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

/**
 * Small helpers shared by the screens: the loading indicator, distances and screen logging.
 */
public class Utils {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Analytics is an outside service that is not part of this app; the screen name is logged.
     */
    public static void addGoogleAnalytics(Activity activity, String screenName) {
        Log.i("Analytics", screenName);
    }

    public static void showProgressBar(AVLoadingIndicatorView progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also disables the button, so a request is not sent twice while it runs.
     */
    public static void showProgressBar(AVLoadingIndicatorView progressView, Button button) {
        showProgressBar(progressView);
        button.setEnabled(false);
    }

    public static void hideProgressBar(AVLoadingIndicatorView progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public static void hideProgressBar(AVLoadingIndicatorView progressView, Button button) {
        hideProgressBar(progressView);
        button.setEnabled(true);
    }

    /**
     * Great-circle distance in km between two points given in degrees.
     */
    public static double distanceBetweenAddress(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
