package com.google.firebase;

/** Stand-in for Firebase's base exception, which the phone sign-in stand-in hands to onVerificationFailed. */
public class FirebaseException extends Exception {
    public FirebaseException(String detailMessage) {
        super(detailMessage);
    }
}
