// Stand-in for Firebase messaging's RemoteMessage (com.google.firebase.messaging), written for this
// project; it keeps only the members this project calls.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * One push as delivered to the app: its data keys and values.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
