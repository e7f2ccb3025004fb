package com.vellenor.bloodbank.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vellenor.bloodbank.NotificationActivity;

import java.util.Map;

/**
 * Receives the push token and the pushes. The token is kept as "regId" in the "ah_firebase"
 * preferences, where the log-in and sign-up read it as fcmID; a push is announced to an open
 * NotificationActivity and shown as a notification that opens one.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    /**
     * A push carries the data keys title, message and RequestUserId, handed on as the extras of
     * the same names.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification").putExtra("message", message));
        Intent resultIntent = new Intent(getApplicationContext(), NotificationActivity.class);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("RequestUserId", data.get("RequestUserId"));
        NotificationUtils.showNotificationMessage(getApplicationContext(), title, message, resultIntent);
    }
}
