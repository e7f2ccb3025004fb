// Stand-in for Firebase messaging's FirebaseMessagingService (com.google.firebase.messaging), written for
// this project; it keeps only the members this project calls. No push service calls it here: the phone's
// push service (a test, in this project) hands the service its token and its messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service a push service delivers to: a new token to onNewToken, each message to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
