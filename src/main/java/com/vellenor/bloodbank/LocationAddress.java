/*
 * Reverse-geocodes one coordinate pair on a new background thread and reports the result through
 * the caller's Handler. On success, the joined address lines are also stored in
 * AppConstant.user_current_location, which GPEditableActivity returns when the user keeps the
 * current location. A message is sent whether or not an address was found, so the caller also
 * learns of failures.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellenor.bloodbank.utils.AppConstant;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns coordinates into an address line off the main thread. The handler gets what == 1 with
 * the text under "address", or what == 0 when no address was found.
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                // Stays null after a geocoder IOException or an empty result, in which case the
                // message goes out with what 0.
                String result = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        StringBuilder text = new StringBuilder();
                        // The bound is inclusive because getMaxAddressLineIndex returns the last
                        // index. For example, lines "A" and "B" are joined as "A, B".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                        }
                        result = text.toString();
                    }
                } catch (IOException e) {
                    Log.e("LocationAddress", "Geocoder failed", e);
                }
                // A message from obtain starts with what 0, which is the no-address signal unless
                // it is overwritten below.
                Message message = Message.obtain(handler);
                if (result != null) {
                    AppConstant.user_current_location = result;
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                }
                message.sendToTarget();
            }
        }.start();
    }
}
