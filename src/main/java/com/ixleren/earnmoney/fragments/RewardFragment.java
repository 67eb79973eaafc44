/*
 * Shows the wallet balance and switches between two child list fragments, one for debits and one
 * for credits, inside the same frame. onCreateView adds both children and wires the buttons that
 * open the withdraw, history and top-up screens. It then starts loadUserData, which writes the
 * wallet value from the user-data response into walletAmount.
 */
package com.ixleren.earnmoney.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.activities.TopUpActivity;
import com.ixleren.earnmoney.activities.WithdrawActivity;
import com.ixleren.earnmoney.activities.WithdrawHistoryActivity;
import com.ixleren.earnmoney.utils.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardFragment extends Fragment {
    View view;
    Button debitBtn, creditBtn, withdrawBtn, topUpBtn;
    TextView walletAmount, viewHistory;
    private String userNumber;
    private FragmentManager fragmentManager;
    /**
     * Both children are created with this fragment and kept for its lifetime. active tracks which
     * one the switch buttons last showed, and it starts as the debit list.
     */
    final Fragment debitFragment = new DebitFragment();
    final Fragment creditFragment = new CreditFragment();
    Fragment active = debitFragment;
    private VolleyManager volleyManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reward, container, false);
        debitBtn = view.findViewById(R.id.debitBtn);
        withdrawBtn = view.findViewById(R.id.withdrawBtn);
        creditBtn = view.findViewById(R.id.creditBtn);
        topUpBtn = view.findViewById(R.id.topUpBtn);
        walletAmount = view.findViewById(R.id.walletAmount);
        viewHistory = view.findViewById(R.id.historyButton);
        volleyManager = VolleyManager.getInstance(getActivity());
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        // Children are added through the activity's fragment manager rather than this fragment's
        // child manager.
        fragmentManager = getActivity().getSupportFragmentManager();

        // The debit list is added under tag "2" and the credit list under tag "1", in two separate
        // commits, debit first.
        fragmentManager.beginTransaction().add(R.id.frameLayout, debitFragment, "2").hide(creditFragment).commit();
        fragmentManager.beginTransaction().add(R.id.frameLayout, creditFragment, "1").commit();

        withdrawBtn.setOnClickListener(view -> {
            Intent withdrawIntent = new Intent(getActivity(), WithdrawActivity.class);
            withdrawIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(withdrawIntent);
        });

        viewHistory.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WithdrawHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        topUpBtn.setOnClickListener(view -> {
            Intent topUpIntent = new Intent(getActivity(), TopUpActivity.class);
            topUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(topUpIntent);
        });

        // Each switch hides whatever active points to and shows the chosen child in one
        // transaction, then updates active, so the next hide targets the child shown last.
        // Pressing the button that is already selected hides and shows the same child.
        debitBtn.setOnClickListener(view -> {
            debitBtn.setBackgroundResource(R.drawable.wallet_button_sellected);
            creditBtn.setBackgroundResource(R.drawable.wallet_button_unselected);
            fragmentManager.beginTransaction().hide(active).show(debitFragment).commit();
            active = debitFragment;
        });

        creditBtn.setOnClickListener(view -> {
            creditBtn.setBackgroundResource(R.drawable.wallet_button_sellected);
            debitBtn.setBackgroundResource(R.drawable.wallet_button_unselected);
            fragmentManager.beginTransaction().hide(active).show(creditFragment).commit();
            active = creditFragment;
        });
        loadUserData();

        return view;
    }

    private void loadUserData() {
        volleyManager.getUserData(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    JSONObject userObj = rootObject.getJSONObject("user");
                    String wallet = userObj.getString("wallet");
                    // Only the wallet field is read, and it is shown exactly as the server's
                    // string, without formatting.
                    walletAmount.setText(wallet);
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
