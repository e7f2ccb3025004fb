/*
 * Defines four named network events: sign-up, login, OTP and user check.
 */
package com.vellenor.bloodbank.communication;

public enum  ESNetworkEventType {
    SIGN_UP,
    LOGIN,
    OTP,
    CHECK_USER
}
