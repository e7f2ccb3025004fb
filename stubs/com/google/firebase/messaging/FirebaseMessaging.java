// Stand-in for Firebase messaging (com.google.firebase.messaging.FirebaseMessaging), written for this
// project; it keeps only the members this project calls. There is no push service behind it.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the topics subscribed to; nothing is sent anywhere.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<String>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
