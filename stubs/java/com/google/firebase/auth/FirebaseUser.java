package com.google.firebase.auth;

/** Stand-in for Firebase Auth's signed-in user: a phone number and an id made from it. */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return "uid" + Integer.toHexString(phoneNumber.hashCode());
    }
}
