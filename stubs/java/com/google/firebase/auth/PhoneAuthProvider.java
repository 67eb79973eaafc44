package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's phone verification. Each request makes a random six-digit code for
 * the number and hands it on as the SMS would: logged under the tag "FirebaseAuthSms". There is no
 * SMS auto-retrieval, so onVerificationCompleted is never called and the timeout is not used.
 */
public class PhoneAuthProvider {
    public static final String SMS_TAG = "FirebaseAuthSms";
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String[]> pending = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("The format of the phone number is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (pending) {
            pending.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(SMS_TAG, phoneNumber + " " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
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
