/*
 * Shows the signed-in user's profile, invite code and referrals, and lets the user enter a
 * sponsor's invite code. onCreateView binds views, builds a message dialog, wires the click
 * handlers and calls loadUserData. When loadUserData succeeds, it fills the string fields and then
 * starts loadReferList with the user's own invite id. The copy, share and edit handlers read those
 * fields, so they carry data only once the user data has loaded. addInviteCode sends an entered
 * code and reports the result through the dialog or a toast.
 */
package com.ixleren.earnmoney.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.activities.AddressActivity;
import com.ixleren.earnmoney.activities.ProductActivity;
import com.ixleren.earnmoney.activities.RegisterActivity;
import com.ixleren.earnmoney.adapter.ReferralAdapter;
import com.ixleren.earnmoney.model.ReferralModel;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    View view;
    /**
     * Values copied from the user-data response; all stay null until loadUserData succeeds. The
     * point values are kept as strings and are parsed only when a share message is built.
     */
    private String userNumber, inviteId, profileName, profileDp, profileAge, signupPoints, sponsorPoints, referPoints;
    private AlertDialog dialog;
    private ClipboardManager myClipBoard;
    private ClipData myClip;
    TextView userName, userPhone, userAge, sponsorTitle, referTitle, referId, referCount, dialogTitle, contestWon, contestPlayed;
    Button submitButton, dialogCloseBtn;
    LinearLayout productLayout, addressLayout, noReferLayout;
    ImageView user_imageView, editProfileBtn, copyBtn, wpBtn, shareBtn, gender_img;
    CardView sponsorCard;
    EditText inviteCodeBox;
    RecyclerView referListRecyclerView;
    private loadingDialogue loadingDialogue;
    private String filePath;
    private ArrayList<ReferralModel> referralModels;
    private ReferralAdapter referralAdapter;
    private VolleyManager volleyManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The dialog is built once per view from message_dialog and is shown only after an invite
        // code is accepted; the transparent window background lets the layout's own shape show
        // through.
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.message_dialog, null);
        messageDialog.setView(dialogView);
        messageDialog.setCancelable(true);
        dialog = messageDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        user_imageView = view.findViewById(R.id.user_profile_pic);
        editProfileBtn = view.findViewById(R.id.editProfile);
        gender_img = view.findViewById(R.id.gender_img);
        userName = view.findViewById(R.id.user_name);
        userPhone = view.findViewById(R.id.user_phone);
        userAge = view.findViewById(R.id.user_age);
        contestPlayed = view.findViewById(R.id.contestPlayed);
        contestWon = view.findViewById(R.id.contestWon);
        inviteCodeBox = view.findViewById(R.id.inviteCodeBox);
        submitButton = view.findViewById(R.id.submitBtn);
        sponsorCard = view.findViewById(R.id.sponsorCard);
        noReferLayout = view.findViewById(R.id.noReferLayout);
        referListRecyclerView = view.findViewById(R.id.referListRecyclerView);
        copyBtn = view.findViewById(R.id.copy_btn);
        wpBtn = view.findViewById(R.id.whatsapp_btn);
        shareBtn = view.findViewById(R.id.share_btn);
        sponsorTitle = view.findViewById(R.id.inviteTitle);
        referTitle = view.findViewById(R.id.referTitle);
        referId = view.findViewById(R.id.refer_id);
        referCount = view.findViewById(R.id.referralCount);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogCloseBtn = dialogView.findViewById(R.id.dialogCloseBtn);
        productLayout = view.findViewById(R.id.profileProductLayout);
        addressLayout = view.findViewById(R.id.addressLayout);
        // The address and product screens are opened without extras.
        addressLayout.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AddressActivity.class));
        });
        productLayout.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ProductActivity.class));
        });
        // The current Firebase user's phone number keys every server request in this fragment, so
        // a signed-in user is required before this view is created.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        loadingDialogue = new loadingDialogue(getActivity());
        volleyManager = VolleyManager.getInstance(getActivity());
        filePath = getString(R.string.image_files_api);
        // A new list for each view creation. Each successful loadReferList appends to it.
        referralModels = new ArrayList<>();
        referListRecyclerView.setHasFixedSize(true);
        referListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts the asynchronous user-data request; the views keep their layout text until the
        // response arrives.
        loadUserData();

        submitButton.setOnClickListener(view -> {
            String code = inviteCodeBox.getText().toString();
            // An empty code is rejected here without a request. Otherwise the loading dialog is
            // started here, and every outcome path in addInviteCode, including parse and request
            // errors, dismisses it.
            if (code.isEmpty()) {
                Toast.makeText(getActivity(), "Please Enter Invite Code!", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialogue.startLoadingAnimation();
                addInviteCode(code);
            }
        });

        editProfileBtn.setOnClickListener(view -> {
            Intent fireIntent = new Intent(getActivity(), RegisterActivity.class);
            // The type "update" is passed to the registration screen together with the current
            // name and picture path; both are null if the user data has not loaded yet.
            fireIntent.putExtra("type", "update");
            fireIntent.putExtra("name", profileName);
            fireIntent.putExtra("dp", profileDp);
            fireIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fireIntent);
        });

        dialogCloseBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });

        copyBtn.setOnClickListener(view -> {
            myClipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever inviteId holds at tap time as a plain-text clip.
            myClip = ClipData.newPlainText("text", inviteId);
            myClipBoard.setPrimaryClip(myClip);
            Toast.makeText(getActivity(), "Invite Code Copied", Toast.LENGTH_SHORT).show();
        });

        wpBtn.setOnClickListener(view -> {
            // The third format argument is the sum of the signup and sponsor bonuses, so "50" and
            // "20" give 70; the invite id fills two places in the share text.
            String message = String.format(getResources().getString(R.string.share_msg), getString(R.string.app_name), inviteId, Integer.parseInt(signupPoints) + Integer.parseInt(sponsorPoints), inviteId);
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Restricting the intent to this package sends the text straight to that one app; if
            // it is not installed, startActivity throws ActivityNotFoundException and the catch
            // shows a toast.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            try {
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), "Application not found", Toast.LENGTH_SHORT).show();
            }
        });

        shareBtn.setOnClickListener(view -> {
            String message = String.format(getResources().getString(R.string.share_msg), getString(R.string.app_name), inviteId, Integer.parseInt(signupPoints) + Integer.parseInt(sponsorPoints), inviteId);
            Intent linkIntent = new Intent();
            linkIntent.setAction(Intent.ACTION_SEND);
            linkIntent.putExtra(Intent.EXTRA_TEXT, message);
            linkIntent.setType("text/plain");
            // A chooser with no title lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(linkIntent, null));
        });
        return view;
    }

    private void loadUserData() {
        volleyManager.getUserData(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment is detached. getString and
                // getActivity below need an attached fragment, so the callback returns early.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject rootObject = new JSONObject(result);
                    JSONObject userObj = rootObject.getJSONObject("user");
                    JSONObject pointObj = rootObject.getJSONObject("points");
                    String name = userObj.getString("name");
                    String age = userObj.getString("age");
                    String dpUrl = userObj.getString("dp_url");
                    String gender = userObj.getString("gender");
                    String contestPlay = userObj.getString("contest_played");
                    String contestWn = userObj.getString("contest_win");
                    // These reads discard their values, but each still throws if its key is
                    // absent. That sends the whole response to the catch before any view is
                    // updated.
                    userObj.getString("id");
                    String phone = userObj.getString("phone");
                    userObj.getString("wallet");
                    String sponsorId = userObj.getString("sponsher_id");
                    String referId = userObj.getString("refer_id");
                    userObj.getString("onesignal_id");
                    userObj.getString("join_date");
                    profileAge = age;
                    profileDp = dpUrl;
                    profileName = name;
                    signupPoints = pointObj.getString("signup_bonus");
                    sponsorPoints = pointObj.getString("sponsher_bonus");
                    referPoints = pointObj.getString("refer_bonus");
                    inviteId = referId;
                    // inviteId is set just above because loadReferList sends it. The list request
                    // then runs while the rest of this method fills the views.
                    loadReferList();
                    referTitle.setText(getString(R.string.refer_message, referPoints, signupPoints, sponsorPoints));
                    // Qualified with the class because the local String referId hides the TextView
                    // field of the same name.
                    ProfileFragment.this.referId.setText(referId);
                    // A gender of "0" selects the male icon, and any other value selects the
                    // female one.
                    if (gender.equals("0")) {
                        gender_img.setImageResource(R.drawable.male_svgrepo_com);
                    } else {
                        gender_img.setImageResource(R.drawable.female_svgrepo_com);
                    }
                    // A sponsor id of "0" shows the card for entering an invite code, with the
                    // bonus it earns; any other sponsor id hides the card.
                    if (sponsorId.equals("0")) {
                        sponsorCard.setVisibility(View.VISIBLE);
                        sponsorTitle.setText(getString(R.string.sponsor_msg, sponsorPoints));
                    } else {
                        sponsorCard.setVisibility(View.GONE);
                    }
                    // Both caches are skipped, so each load fetches the picture again and a new
                    // picture stored under the same path shows up at once.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

                    Glide.with(getActivity()).load(filePath + dpUrl).placeholder(R.drawable.user_avatar_svgrepo_com).apply(options).into(user_imageView);
                    userName.setText(name);
                    userAge.setText(age);
                    userPhone.setText(phone);
                    contestPlayed.setText(contestPlay);
                    contestWon.setText(contestWn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError result) {
                // A failed request only shows a toast, and the string fields stay null.
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addInviteCode(String code) {
        volleyManager.addInviteCode(userNumber, code, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String message = rootObject.getString("message");
                    // Only the exact messages "Success" and "Invalid key" are told apart; any
                    // other message gets the generic toast.
                    if (message.equals("Success")) {
                        // Hiding the sponsor card at once stops a second code entry without
                        // reloading the user data. The dialog then shows the sponsor bonus that
                        // was loaded earlier.
                        sponsorCard.setVisibility(View.GONE);
                        loadingDialogue.dismissDialog();
                        dialogTitle.setText(getString(R.string.earn_message, sponsorPoints));
                        dialog.show();
                    } else if (message.equals("Invalid key")) {
                        loadingDialogue.dismissDialog();
                        Toast.makeText(getActivity(), "Invalid Invite Code!", Toast.LENGTH_SHORT).show();
                    } else {
                        loadingDialogue.dismissDialog();
                        Toast.makeText(getActivity(), "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loadingDialogue.dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError result) {
                loadingDialogue.dismissDialog();
                Toast.makeText(getActivity(), "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadReferList() {
        volleyManager.loadReferList(inviteId, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String message = rootObject.getString("message");
                    // Any message other than "Success" is treated as having no referrals, and the
                    // empty layout is shown.
                    if (message.equals("Success")) {
                        JSONArray array = rootObject.getJSONArray("data");
                        int length = array.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject dataObject = array.getJSONObject(i);
                            String userDp = dataObject.getString("dp_url");
                            String userName = dataObject.getString("name");
                            String userPhone = dataObject.getString("phone");

                            // Rows are appended to the shared list. A new adapter is then set over
                            // it after the loop, so all rows appear together.
                            referralModels.add(new ReferralModel(userName, userDp,userPhone));
                        }

                        referralAdapter = new ReferralAdapter(getActivity(), referralModels);
                        referListRecyclerView.setAdapter(referralAdapter);
                        referListRecyclerView.setVisibility(View.VISIBLE);
                        noReferLayout.setVisibility(View.GONE);
                    } else {
                        referListRecyclerView.setVisibility(View.GONE);
                        noReferLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError result) {

            }
        });
    }
}
