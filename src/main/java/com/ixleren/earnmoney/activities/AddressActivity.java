/*
 * Lets the signed-in user view and edit a postal address stored under their account phone number.
 * onCreate wires the views, loads any saved address through getAddress, and checks the form on
 * save before passing every field to saveAddress. Both requests go through the shared
 * VolleyManager and show a loading dialog that each callback path dismisses. The state field is
 * shared between the dropdown, the loaded address and the save check, and its sentinel
 * "notSelected" blocks saving until one of the first two replaces it.
 */
package com.ixleren.earnmoney.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {
    TextInputLayout textInputLayout;
    AutoCompleteTextView autoCompleteTextView;
    ArrayAdapter<String> adapter;
    /**
     * Fixed list of Indian states and union territories shown in the dropdown; a picked value is
     * always one of these strings, while a loaded one is whatever the server sent.
     */
    String[] item = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Ladakh", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};
    /**
     * Sentinel for no choice yet; only a dropdown item click or a successful load replaces it, so
     * typing into the field alone never satisfies the save check.
     */
    String state = "notSelected";
    Button saveAddBtn;
    private EditText fullNameEditText, numberEditText, cityEditText, pinEditText, houseEditText, areaEditText;
    private ImageView backBtn;
    private VolleyManager volleyManager;
    /**
     * Form values read on save; getAddress also overwrites them with the loaded address.
     */
    String fullName, number, city, pin, house, area, userNumber;
    private loadingDialogue loadingDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        textInputLayout = findViewById(R.id.textInputLayout);
        autoCompleteTextView = findViewById(R.id.auto_complete_txt);
        fullNameEditText = findViewById(R.id.addName);
        numberEditText = findViewById(R.id.addNumber);
        saveAddBtn = findViewById(R.id.addSaveBtn);
        cityEditText = findViewById(R.id.addCity);
        pinEditText = findViewById(R.id.addPinCode);
        houseEditText = findViewById(R.id.addHouse);
        areaEditText = findViewById(R.id.addArea);
        backBtn = findViewById(R.id.addressBackBtn);
        volleyManager = VolleyManager.getInstance(this);
        loadingDialogue = new loadingDialogue(this);

        // Each state row is drawn with the currency_item layout.
        adapter = new ArrayAdapter<>(this, R.layout.currency_item, item);
        autoCompleteTextView.setAdapter(adapter);

        // The item click is the only user path that sets state; position 9, for example, gives
        // "Delhi".
        autoCompleteTextView.setOnItemClickListener((adapterView, view, i, l) -> state = adapterView.getItemAtPosition(i).toString());

        backBtn.setOnClickListener(view -> finish());

        // Requires a signed-in Firebase user, since the phone number is read from getCurrentUser()
        // with no null check; this number is the key for both loading and saving.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        getAddress(userNumber);

        saveAddBtn.setOnClickListener(view -> {
            fullName = fullNameEditText.getText().toString().trim();
            number = numberEditText.getText().toString().trim();
            pin = pinEditText.getText().toString().trim();
            city = cityEditText.getText().toString().trim();
            house = houseEditText.getText().toString().trim();
            area = areaEditText.getText().toString().trim();

            // Checks run in order, with state checked between city and house, and only the first
            // empty field is reported, so one tap shows one toast; values are trimmed first, so "
            // " counts as empty.
            if (TextUtils.isEmpty(fullName)) {
                showToast("Enter full name!");
            } else if (TextUtils.isEmpty(number)) {
                showToast("Enter your number!");
            } else if (TextUtils.isEmpty(pin)) {
                showToast("Enter your pin code!");
            } else if (TextUtils.isEmpty(city)) {
                showToast("Enter your city!");
            } else if (TextUtils.isEmpty(state) || state.equals("notSelected")) {
                showToast("Select your state!");
            } else if (TextUtils.isEmpty(house)) {
                showToast("Enter house/plot number!");
            } else if (TextUtils.isEmpty(area)) {
                showToast("Enter area name!");
            } else {
                // The account phone number is the key, separate from the contact number typed into
                // the form.
                saveAddress(userNumber, fullName, state, city, pin, number, house, area);
            }
        });
    }

    private void showToast(String msg) {
        // Concatenating with "" turns a null msg into the text "null" rather than passing null to
        // the toast.
        Toast.makeText(AddressActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the stored address and fills every field; the loader is started first, and success,
     * not found, bad JSON and network error each dismiss it.
     */
    private void getAddress(String userNumber) {
        loadingDialogue.startLoadingAnimation();
        volleyManager.getAddress(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        fullName = data.getString("full_name");
                        // Setting the dropdown text below does not fire the item click, so state
                        // is assigned here directly to pass the save check.
                        state = data.getString("state");
                        number = data.getString("number");
                        city = data.getString("city");
                        pin = data.getString("pincode");
                        house = data.getString("house_number");
                        area = data.getString("area_name");

                        fullNameEditText.setText(fullName);
                        numberEditText.setText(number);
                        pinEditText.setText(pin);
                        cityEditText.setText(city);
                        houseEditText.setText(house);
                        areaEditText.setText(area);
                        // Passing false skips filtering, so the dropdown does not pop open with
                        // matches when text is set in code.
                        autoCompleteTextView.setText(state, false);
                        loadingDialogue.dismissDialog();

                    } else {
                        // Any status other than "success" is taken as no saved address; the form
                        // stays empty and state stays "notSelected".
                        Toast.makeText(AddressActivity.this, "Address not found! Add your address.", Toast.LENGTH_SHORT).show();
                        loadingDialogue.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                }

            }

            @Override
            public void onError(VolleyError error) {
                loadingDialogue.dismissDialog();
            }
        });
    }

    /**
     * Sends all fields as one save-or-update request; on "success" the screen closes, otherwise it
     * stays open so the user can retry.
     */
    private void saveAddress(String userNumber, String fullName, String state, String city, String pin, String number, String house, String area) {
        loadingDialogue.startLoadingAnimation();
        volleyManager.saveOrUpdateAddress(userNumber, fullName, state, city, pin, number, house, area, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        showToast("Address saved successfully!");
                        // finish() only schedules the teardown, so the dismissDialog call after it
                        // still runs.
                        finish();
                    } else {
                        showToast("Unable to save address!");
                    }
                    loadingDialogue.dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Unable to save address!");
                    loadingDialogue.dismissDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures only close the loader; no message is shown.
                loadingDialogue.dismissDialog();
            }
        });
    }
}
