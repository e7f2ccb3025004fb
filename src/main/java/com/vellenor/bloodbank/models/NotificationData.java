package com.vellenor.bloodbank.models;

/**
 * A notification text for NotificationAdapter; no parser fills it.
 */
public class NotificationData {

    private String notifications;

    public String getNotifications() {
        return notifications;
    }
}
