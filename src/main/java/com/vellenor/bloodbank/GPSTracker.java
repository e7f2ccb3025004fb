package com.vellenor.bloodbank;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.vellenor.bloodbank.utils.AppConstant;

/**
 * Reads the device's last known position from the GPS or network provider and records it in
 * AppConstant, where the lists and requests read the user's coordinates.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // No location permission: the position stays unknown.
            location = null;
        }
        if (location != null) {
            AppConstant.latitude = location.getLatitude();
            AppConstant.longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
