package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth's phone verification. Each request makes a random six-digit code for
 * the number and hands it on as the SMS would: logged under the tag "FirebaseAuthSms".
 */
public class PhoneAuthProvider {
    public static final String SMS_TAG = "FirebaseAuthSms";
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String[]> pending = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onCodeSent(String verificationId);

        public abstract void onVerificationFailed(Exception e);
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new IllegalArgumentException("The format of the phone number is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (pending) {
            pending.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(SMS_TAG, phoneNumber + " " + code);
        main.post(() -> callbacks.onCodeSent(verificationId));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number a credential signs in, or null when its code is not the one sent. */
    static String phoneFor(PhoneAuthCredential credential) {
        synchronized (pending) {
            String[] sent = pending.get(credential.verificationId);
            return sent != null && sent[1].equals(credential.smsCode) ? sent[0] : null;
        }
    }
}
