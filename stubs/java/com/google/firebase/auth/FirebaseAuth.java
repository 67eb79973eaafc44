package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth (no registry serves it): phone sign-in kept in this process.
 * PhoneAuthProvider makes the codes; a credential whose code matches signs its number in.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.phoneFor(credential);
        if (phone == null) {
            return new Task<>(null, new Exception("The verification code is invalid."));
        }
        currentUser = new FirebaseUser(phone);
        return new Task<>(currentUser, null);
    }
}
