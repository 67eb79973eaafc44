/*
 * Collects a phone-verified user's profile and sends it to the server, either as a new
 * registration or as an edit of an existing profile. The "type" intent extra picks the mode once
 * in onCreate, and that choice drives which views are shown, which checks the submit button runs
 * and which request is sent. The form state lives in fields: userName, age, gender, the picked
 * bitmap and its Base64 form. Listeners fill these fields, and the submit button reads them. Both
 * registerUser and updateUser first make sure a push ID is known by going through getOnesignalId,
 * which then calls back into them. A successful registration records a flag in shared preferences
 * and opens HomeActivity.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.onesignal.OneSignal;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private String userName;
    private String phone;
    private loadingDialogue loading;
    /**
     * Choices offered in the age dropdown; the chosen entry's text becomes age and is later passed
     * through Integer.parseInt when the request is built.
     */
    String[] item = {"18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40","41","42","43","44","45","46","47","48","49","50+"};
    ArrayAdapter<String> adapter;
    /**
     * "0" marks that no age has been picked yet, and both submit paths stop with a toast while it
     * holds.
     */
    private String age = "0";
    /**
     * The male card sets "0" and the female card sets "1"; "2" means none picked and blocks
     * registration, while the update path neither checks nor sends gender.
     */
    private String gender = "2";
    /**
     * Null until getOnesignalId runs; registerUser and updateUser test for null to decide whether
     * to fetch it before sending.
     */
    private String onesignalID;
    /**
     * Filled by the submit button right before registerUser or updateUser, which send it as the
     * profile picture.
     */
    private String base64Image;
    /**
     * Taken from the "type" extra; "update" selects the edit-profile flow in onCreate, in the
     * submit checks and in getOnesignalId, and any other value means registration.
     */
    private String updateKey;
    Button registerBtn;
    ImageView user_dp;
    /**
     * Set only by the image picker result, so the current picture that Glide shows in update mode
     * does not count as selected and a new one must still be picked.
     */
    Bitmap bitmap;
    CardView maleBtn, femaleBtn;
    EditText user_name;
    TextView terms,policy,titleText;
    CheckBox checkBox;
    LinearLayout genderLayout,policyLayout;
    AutoCompleteTextView autoCompleteTextView;
    TextInputLayout textInputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        updateKey=getIntent().getStringExtra("type");

        String imageBaseUrl = getString(R.string.image_files_api);
        registerBtn = findViewById(R.id.register_btn);
        user_dp = findViewById(R.id.user_dp);
        maleBtn = findViewById(R.id.male_btn);
        femaleBtn = findViewById(R.id.female_btn);
        user_name = findViewById(R.id.user_name);
        terms = findViewById(R.id.terms);
        policy = findViewById(R.id.policy);
        checkBox = findViewById(R.id.checkbox_register);
        titleText = findViewById(R.id.titleText);
        genderLayout = findViewById(R.id.genderLayout);
        policyLayout = findViewById(R.id.policyLayout);
        loading = new loadingDialogue(this);

        // phone stays null when no Firebase user is signed in, and it is passed unchanged to the
        // server calls.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            phone = user.getPhoneNumber();
        }

        textInputLayout = findViewById(R.id.textInputLayout);
        autoCompleteTextView = findViewById(R.id.auto_complete_txt);

        adapter = new ArrayAdapter<>(this,R.layout.currency_item,item);

        autoCompleteTextView.setAdapter(adapter);
        // Choosing an entry stores its text and shows it as the field hint, so picking "25" makes
        // age "25".
        autoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            age = parent.getItemAtPosition(position).toString();
            textInputLayout.setHint(age);
        });

        // In update mode the gender and policy rows are hidden, the name is prefilled, and the
        // current picture is loaded from the image base URL joined with the "dp" extra.
        if(updateKey.equals("update")){
            genderLayout.setVisibility(View.GONE);
            policyLayout.setVisibility(View.GONE);
            titleText.setText("Update Account");
            registerBtn.setText("UPDATE");
            String dpUrl=getIntent().getStringExtra("dp");
            String name=getIntent().getStringExtra("name");
            user_name.setText(name);
            Glide.with(this).load(imageBaseUrl+dpUrl).placeholder(R.drawable.user_avatar_svgrepo_com).into(user_dp);
        }else{
            genderLayout.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);
            titleText.setText("Create Account");
            registerBtn.setText("REGISTER");
        }

        // Both cards write the same gender field and highlight themselves while resetting the
        // other; Context.getColor(int) only exists from API 23, so older devices set the colour as
        // a background resource.
        maleBtn.setOnClickListener(v -> {
            gender = "0";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                maleBtn.setBackgroundColor(getColor(R.color.app_color));
                femaleBtn.setBackgroundColor(getColor(R.color.white));
            } else {
                maleBtn.setBackgroundResource(R.color.app_color);
                femaleBtn.setBackgroundResource(R.color.white);
            }
        });

        femaleBtn.setOnClickListener(v -> {
            gender = "1";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                femaleBtn.setBackgroundColor(getColor(R.color.app_color));
                maleBtn.setBackgroundColor(getColor(R.color.white));
            } else {
                femaleBtn.setBackgroundResource(R.color.app_color);
                maleBtn.setBackgroundResource(R.color.white);
            }
        });

        // The name is read again on each click, and checks run in order, so only the first missing
        // item is reported; update mode checks name and age, registration also checks gender and
        // the terms box.
        registerBtn.setOnClickListener(v -> {

            userName = user_name.getText().toString();

            if(updateKey.equals("update")){
                if (userName.isEmpty()) {
                    Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else if (age.equals("0")) {
                    Toast.makeText(this, "Please Choose Your Age", Toast.LENGTH_SHORT).show();
                }else {
                    loading.startLoadingAnimation();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    if(bitmap!=null){
                        // Compresses to JPEG at quality 30 to keep the request small;
                        // Base64.DEFAULT wraps the output with line breaks.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                        base64Image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        updateUser();
                    }else {
                        // The loading dialog was started above, so it has to be dismissed before
                        // asking for a picture.
                        loading.dismissDialog();
                        Toast.makeText(this,"Select your profile picture",Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                if (userName.isEmpty()) {
                    Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else if (age.equals("0")) {
                    Toast.makeText(this, "Please Choose Your Age", Toast.LENGTH_SHORT).show();
                }else if (gender.equals("2")) {
                    Toast.makeText(this, "Please Choose Your Gender", Toast.LENGTH_SHORT).show();
                }else if (!checkBox.isChecked()) {
                    Toast.makeText(this, "Please Accept Our Terms Of Services And Privacy Policy", Toast.LENGTH_SHORT).show();
                } else {
                    loading.startLoadingAnimation();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    if(bitmap!=null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                        base64Image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        registerUser();
                    }else {
                        loading.dismissDialog();
                        Toast.makeText(this,"Select your profile picture",Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        // Activity result launchers must be registered while the activity is being created, which
        // is why this happens in onCreate; on RESULT_OK the picked URI is decoded into bitmap and
        // previewed, and an IOException is only logged, leaving any earlier bitmap in place.
        ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Uri imageUri = result.getData().getData();
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            user_dp.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

        user_dp.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imagePickerLauncher.launch(intent);
        });
    }

    /**
     * With no push ID yet, getOnesignalId fills it and calls registerUser again, so the request
     * goes out on that second pass. The reply's "message" decides the outcome: "already
     * registered" and "success" both lead home, the register error is shown as is, the bonus error
     * gets a generic toast, and any other text only closes the dialog.
     */
    private void registerUser() {
        if (onesignalID == null) {
            getOnesignalId();
        } else {
            VolleyManager.getInstance(this).registerUser(phone, userName, Integer.parseInt(age), Integer.parseInt(gender), onesignalID,base64Image, new VolleyManager.VolleyCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    loading.dismissDialog();
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String message = jsonResponse.getString("message");
                        //if user is already registered with phone number
                        if (message.equals("User already registered")) {
                            goToHomeActivity();
                        } else if (message.equals("Registration success")) {
                            //if user registration is successful
                            goToHomeActivity();
                        } else if (message.equals("Error while registering user")) {
                            //failed to register due to some error on server side
                            Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (message.equals("Error getting signup bonus")) {
                            Toast.makeText(RegisterActivity.this, "Server error, Try later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or has no "message" key ends here with a
                        // generic toast.
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "Server error, Try later", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(RegisterActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    loading.dismissDialog();
                }
            });
        }
    }

    /**
     * Marks the device as registered under "registered" in "myPrefs", then opens HomeActivity;
     * finish removes this screen so Back from home does not return to the form.
     */
    private void goToHomeActivity() {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("registered", "yes"); // edit the value of "registered" key
        editor.apply(); // commit the changes to persist them

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the same push ID guard as registerUser; a "status" of "success" opens HomeActivity, but
     * unlike registration it does not touch the registered flag in preferences.
     */
    private void updateUser() {
        if (onesignalID == null) {
            getOnesignalId();
        } else {
            VolleyManager.getInstance(this).updateUserData(phone, userName, Integer.parseInt(age),base64Image, onesignalID,new VolleyManager.VolleyCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        if (status.equals("success")) {
                            loading.dismissDialog();
                            Toast.makeText(RegisterActivity.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            loading.dismissDialog();
                            Toast.makeText(RegisterActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.dismissDialog();
                        Toast.makeText(RegisterActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(RegisterActivity.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
                    loading.dismissDialog();
                }
            });
        }
    }

    /**
     * Called only from the null branch of registerUser or updateUser and calls one of them back;
     * because onesignalID is non-null afterwards, that second call sends the request instead of
     * coming back here.
     */
    private void getOnesignalId() {
        onesignalID = OneSignal.getDeviceState().getUserId();
        if (onesignalID == null) {
            // no push id yet: register without one rather than asking again
            onesignalID = "";
        }
        // Resumes whichever flow called here, chosen by the same "update" key as in onCreate.
        if(updateKey.equals("update")){
            updateUser();
        }else{
            registerUser();
        }

    }

}
