package com.vellenor.bloodbank.models;

/**
 * A blood request the user accepted, with the requester's details; the same fields as a
 * notification of a request.
 */
public class AcceptRequestModel extends NotificationAPIModel {
}
