package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.adapter.SaveState;

/**
 * Launcher: a first run goes to onboarding, no signed-in user to sign-in, a signed-in user with no
 * account on this device to registration, everyone else to Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (new SaveState(this, "ob").getState() != 1) {
            intent = new Intent(this, WelcomeActivity.class);
        } else if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            intent = new Intent(this, LoginActivity.class);
        } else if (!"yes".equals(getSharedPreferences("myPrefs", MODE_PRIVATE).getString("registered", ""))) {
            intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", "register");
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
