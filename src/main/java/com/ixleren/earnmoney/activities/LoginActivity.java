/*
 * Signs a user in by phone number through Firebase phone auth, using two layouts in this one
 * activity. The ten characters typed become a +91 number, and sendCode asks Firebase to verify it.
 * The reply either signs in straight away or swaps in the code layout, whose submit button builds
 * a credential from the stored verificationId. phoneNumber and verificationId are fields because
 * the callbacks and later button clicks read them. A successful sign-in hands over to
 * RegisterActivity and finishes this activity.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.util.concurrent.TimeUnit;

/**
 * Sign-in by phone number: the number step (activity_login) sends a code, the code step
 * (activity_otp) signs in with it and opens RegisterActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * phoneNumber is set by the login click and read again by resend and by the code-screen title.
     * verificationId is only set once onCodeSent has run.
     */
    private String phoneNumber, verificationId;
    private loadingDialogue loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loading = new loadingDialogue(this);

        EditText editTextPhone = findViewById(R.id.editTextPhone);
        Button loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(v -> {
            String number = editTextPhone.getText().toString().trim();
            // Only the trimmed length is checked, so any ten characters pass to the +91 prefix.
            if (number.length() != 10) {
                Toast.makeText(this, "Enter your 10 digit mobile number", Toast.LENGTH_SHORT).show();
            } else {
                // For example, "9876543210" becomes "+919876543210", the form Firebase is given.
                phoneNumber = "+91" + number;
                sendCode();
            }
        });
    }

    private void sendCode() {
        // The dialog stays up until one of the three callbacks below dismisses it.
        loading.startLoadingAnimation();
        // A 60-second timeout. Passing this activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                loading.dismissDialog();
                signIn(credential);
            }

            @Override
            public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                loading.dismissDialog();
                verificationId = id;
                showCodeStep();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                loading.dismissDialog();
                // Concatenating with "" gives the text "null" when the exception has no message.
                Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCodeStep() {
        // This replaces the whole view, so views from activity_login can no longer be found after
        // this call.
        setContentView(R.layout.activity_otp);
        TextView otpTitle = findViewById(R.id.textView);
        otpTitle.setText(getString(R.string.otp_alert, phoneNumber));
        EditText editTextOtp = findViewById(R.id.editTextOtp);
        // Resend repeats the same request for the stored number and relies on the next onCodeSent
        // to refresh verificationId.
        findViewById(R.id.resendBtn).setOnClickListener(v -> sendCode());
        findViewById(R.id.submit_otp_btn).setOnClickListener(v -> {
            String code = editTextOtp.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, "Enter the code we sent", Toast.LENGTH_SHORT).show();
                return;
            }
            // The credential pairs the latest verificationId with the typed code; a stale id from
            // an earlier send would fail sign-in.
            signIn(PhoneAuthProvider.getCredential(verificationId, code));
        });
    }

    private void signIn(PhoneAuthCredential credential) {
        // Binding the listener to this activity means it is removed if the activity stops before
        // the task completes.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                Intent intent = new Intent(this, RegisterActivity.class);
                // The "register" type selects RegisterActivity's new-account mode; the profile
                // edit opens it with "update" instead.
                intent.putExtra("type", "register");
                startActivity(intent);
                // Finishing keeps Back from returning to the sign-in screens.
                finish();
            } else {
                // Every failure shows this message, whatever the task's actual error was.
                Toast.makeText(this, "Wrong code, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
