/*
 * Robolectric tests that drive RegisterActivity and the profile edit through their views, then
 * check the results on the server. Each test signs in a phone number, or creates one with
 * registeredUser, starts the activity, and fills fields through the helpers below. It then clicks
 * the button and waits for the activity to finish, because saving is asynchronous. signIn, start,
 * intent, toast, waitFor, text, call and registeredUser are inherited from AppTestBase. Each test
 * uses a different phone number.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleren.earnmoney.activities.HomeActivity;
import com.ixleren.earnmoney.activities.RegisterActivity;
import com.ixleren.earnmoney.fragments.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

/** Registration and the profile edit. */
public class AccountTest extends AppTestBase {

    /**
     * Clicking user_dp must start an ACTION_PICK for a result. The test registers a three-byte
     * stream under a content URI so the activity can read it, then returns RESULT_OK with that
     * URI.
     */
    private static void pickPicture(Activity activity) {
        activity.findViewById(R.id.user_dp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Calls the field's item-click listener directly instead of opening the popup, passing a
     * ListView that shares the field's adapter so the listener can read the chosen entry. Here
     * position 4 ends up as age "22" and position 10 as "28".
     */
    private static void chooseAge(Activity activity, int position) {
        AutoCompleteTextView age = activity.findViewById(R.id.auto_complete_txt);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(age.getAdapter());
        age.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    /**
     * Returns the toast raised by the click, which carries the validation message when a field is
     * missing.
     */
    private static String register(RegisterActivity activity) {
        activity.findViewById(R.id.register_btn).performClick();
        return toast();
    }

    @Test
    public void registerNamesEachMissingFieldThenRegistersWithTheBonus() throws Exception {
        signIn("+919000000003");
        RegisterActivity activity = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("type", "register"));
        assertEquals("Please Enter Your Name", register(activity));
        ((EditText) activity.findViewById(R.id.user_name)).setText("Ravi");
        assertEquals("Please Choose Your Age", register(activity));
        chooseAge(activity, 4);
        assertEquals("Please Choose Your Gender", register(activity));
        activity.findViewById(R.id.male_btn).performClick();
        assertEquals("Please Accept Our Terms Of Services And Privacy Policy", register(activity));
        ((CheckBox) activity.findViewById(R.id.checkbox_register)).setChecked(true);
        assertEquals("Select your profile picture", register(activity));
        pickPicture(activity);
        activity.findViewById(R.id.register_btn).performClick();
        // The save finishes asynchronously, so the test waits before reading the next started
        // activity.
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This flag is what MainActivity checks to skip registration on later launches.
        assertEquals("yes", activity.getSharedPreferences("myPrefs", 0).getString("registered", ""));
        JSONObject user = new JSONObject(call("getUserData", "phone", "+919000000003")).getJSONObject("user");
        assertEquals("Ravi", user.getString("name"));
        // Age 22 comes from drop-down position 4, and gender "0" from the male button.
        assertEquals("22", user.getString("age"));
        assertEquals("0", user.getString("gender"));
        // A new account starts with a wallet of 10, and its first credit entry is titled "Signup
        // Bonus".
        assertEquals("10", user.getString("wallet"));
        assertTrue(user.getString("refer_id").length() > 0);
        assertEquals("Signup Bonus", new JSONObject(call("getTransaction", "phone", "+919000000003", "type", "credit"))
                .getJSONArray("data").getJSONObject(0).getString("title"));
    }

    @Test
    public void aNumberAlreadyRegisteredGoesStraightHome() throws Exception {
        // Creates the server record directly, so the number is already registered before the
        // activity runs.
        call("registerUser", "phone", "+919000000004", "name", "Old", "age", "30", "gender", "1", "onesignal_id", "x", "image", "");
        signIn("+919000000004");
        RegisterActivity activity = start(RegisterActivity.class, intent(RegisterActivity.class).putExtra("type", "register"));
        ((EditText) activity.findViewById(R.id.user_name)).setText("New");
        chooseAge(activity, 0);
        activity.findViewById(R.id.female_btn).performClick();
        ((CheckBox) activity.findViewById(R.id.checkbox_register)).setChecked(true);
        pickPicture(activity);
        activity.findViewById(R.id.register_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Submitting "New" leaves the existing record untouched: the name stays "Old", yet the
        // user still goes to Home.
        assertEquals("Old", new JSONObject(call("getUserData", "phone", "+919000000004")).getJSONObject("user").getString("name"));
    }

    @Test
    public void profileEditUpdatesNameAgeAndPicture() throws Exception {
        registeredUser("+919000000005", "Meera");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // The profile loads asynchronously, so the test waits until the name appears.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.user_name).equals("Meera"));
        home.findViewById(R.id.editProfile).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The edit button opens RegisterActivity in "update" mode; the test starts it from that
        // same intent.
        assertEquals("update", edit.getStringExtra("type"));
        RegisterActivity activity = start(RegisterActivity.class, edit);
        // The edit form opens prefilled with the current name.
        assertEquals("Meera", text(activity.getWindow().getDecorView(), R.id.user_name));
        ((EditText) activity.findViewById(R.id.user_name)).setText("Meera K");
        chooseAge(activity, 10);
        pickPicture(activity);
        activity.findViewById(R.id.register_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Profile Updated Successfully", toast());
        HomeActivity after = start(HomeActivity.class, intent(HomeActivity.class));
        waitFor(() -> text(after.getWindow().getDecorView(), R.id.user_name).equals("Meera K"));
        // Age 28 comes from drop-down position 10.
        assertEquals("28", text(after.getWindow().getDecorView(), R.id.user_age));
        JSONObject user = new JSONObject(call("getUserData", "phone", "+919000000005")).getJSONObject("user");
        // The server stores the uploaded picture under this file name.
        assertEquals("user_1.jpg", user.getString("dp_url"));
    }
}
