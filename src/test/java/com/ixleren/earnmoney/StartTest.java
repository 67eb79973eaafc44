/*
 * Drives the launcher, the onboarding pages and phone sign-in through helpers from AppTestBase.
 * State carries from step to step within a test. The "ob" SaveState flag, the signed-in account
 * and its registration together decide where the launcher sends the app, so the assertions depend
 * on the order of the steps.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleren.earnmoney.activities.HomeActivity;
import com.ixleren.earnmoney.activities.LoginActivity;
import com.ixleren.earnmoney.activities.MainActivity;
import com.ixleren.earnmoney.activities.RegisterActivity;
import com.ixleren.earnmoney.activities.WelcomeActivity;
import com.ixleren.earnmoney.adapter.SaveState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher's routes, onboarding and sign-in by phone. */
public class StartTest extends AppTestBase {

    /**
     * Builds a fresh launcher on every call, so the result reflects the state at that moment. The
     * launcher must finish itself, and the class of the activity it started is returned.
     */
    private static Class<?> route() {
        Activity launcher = start(MainActivity.class, intent(MainActivity.class));
        assertTrue(launcher.isFinishing());
        return next(launcher).getClass();
    }

    @Test
    public void launcherRoutesEachKindOfRun() throws Exception {
        // Each step adds one condition before the next route is checked. First the onboarding flag
        // is set to 1, then a phone is signed in, then a profile is registered. The route
        // therefore moves from welcome to login, then to register, then to home.
        assertEquals(WelcomeActivity.class, route());
        new SaveState(RuntimeEnvironment.getApplication(), "ob").setState(1);
        assertEquals(LoginActivity.class, route());
        signIn("+919000000001");
        assertEquals(RegisterActivity.class, route());
        registeredUser("+919000000001", "Asha");
        assertEquals(HomeActivity.class, route());
    }

    @Test
    public void onboardingPagesThroughToSignIn() {
        WelcomeActivity welcome = start(WelcomeActivity.class, intent(WelcomeActivity.class));
        LinearLayout dots = welcome.findViewById(R.id.dotsLayout);
        // The dot painted in app_color marks the current page, and the three dots match three
        // pages.
        int appColor = welcome.getColor(R.color.app_color);
        assertEquals(3, dots.getChildCount());
        assertEquals(appColor, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        welcome.findViewById(R.id.nextCard).performClick();
        assertEquals(appColor, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        welcome.findViewById(R.id.nextCard).performClick();
        assertEquals(appColor, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        // The last page is showing but the flag is still 0. Only the next click after this point
        // stores 1, finishes onboarding and opens LoginActivity.
        assertEquals(0, new SaveState(welcome, "ob").getState());
        welcome.findViewById(R.id.nextCard).performClick();
        assertEquals(1, new SaveState(welcome, "ob").getState());
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class, next(welcome).getClass());
    }

    @Test
    public void signInWithTheCodeSentThenRegister() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // With the phone field empty, the check fails before any code is requested.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter your 10 digit mobile number", toast());
        ((EditText) login.findViewById(R.id.editTextPhone)).setText("9000000002");
        login.findViewById(R.id.loginBtn).performClick();
        // The code is sent asynchronously. The code field exists only once the verification step
        // is on screen, so the test waits for it before reading the sent code.
        waitFor(() -> login.findViewById(R.id.editTextOtp) != null);
        String code = sentCode();
        login.findViewById(R.id.submit_otp_btn).performClick();
        assertEquals("Enter the code we sent", toast());
        ((EditText) login.findViewById(R.id.editTextOtp)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.submit_otp_btn).performClick();
        assertEquals("Wrong code, try again", toast());
        ((EditText) login.findViewById(R.id.editTextOtp)).setText(code);
        login.findViewById(R.id.submit_otp_btn).performClick();
        // Success is read from FirebaseAuth: the 10 digits typed earlier are stored with the +91
        // prefix. A new account is then sent to RegisterActivity with type "register".
        assertEquals("+919000000002", com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra("type"));
    }
}
