/*
 * Lists the signed-in user's past withdrawals in a RecyclerView and shows the current wallet
 * balance in the header. onCreate asks GetUserData for the balance and
 * VolleyManager.withdrawHistory for the rows. The rows are parsed into WithdrawHistoryModel
 * objects and handed to WithdrawHistoryAdapter. Only the history callbacks close the loading
 * dialog, so it stays up until the list request settles, whatever the balance lookup does. A reply
 * whose message is not "success" swaps the list for the empty-history layout.
 */
package com.ixleren.earnmoney.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.WithdrawHistoryAdapter;
import com.ixleren.earnmoney.model.WithdrawHistoryModel;
import com.ixleren.earnmoney.utils.GetUserData;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawHistoryActivity extends AppCompatActivity {
    ImageView backButton;
    TextView balance;
    LinearLayout noHistoryLayout;
    RecyclerView withdrawHistoryRecycler;
    private String userNumber;
    private VolleyManager volleyManager;
    /**
     * Created once in onCreate and only appended to, so each history load adds to the rows already
     * present.
     */
    private ArrayList<WithdrawHistoryModel> withdrawHistoryModels;
    private WithdrawHistoryAdapter withdrawHistoryAdapter;
    private loadingDialogue loadingDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);

        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        noHistoryLayout = findViewById(R.id.noWithdrawHistoryLayout);
        withdrawHistoryRecycler = findViewById(R.id.withdrawHistoryRecycler);
        balance = findViewById(R.id.history_balance);
        backButton = findViewById(R.id.historyBackBtn);

        withdrawHistoryModels = new ArrayList<>();
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relaying
        // itself out when contents change.
        withdrawHistoryRecycler.setHasFixedSize(true);
        withdrawHistoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        volleyManager = VolleyManager.getInstance(this);
        loadingDialogue = new loadingDialogue(this);
        loadingDialogue.startLoadingAnimation();
        loadUserData();
        loadWithdrawHistory(userNumber);

        backButton.setOnClickListener(view -> finish());

    }

    private void loadWithdrawHistory(String userNumber){
        volleyManager.withdrawHistory(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");

                    // The message field, not a status field, decides the outcome here. Any other
                    // value hides the list and shows noHistoryLayout.
                    if (message.equals("success")){
                        loadingDialogue.dismissDialog();
                        noHistoryLayout.setVisibility(View.GONE);
                        withdrawHistoryRecycler.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int count = jsonArray.length();
                        // Each element must carry all seven string keys. A missing one throws
                        // JSONException, which leaves earlier rows in the list with no adapter
                        // attached and the list already made visible.
                        for (int i = 0; i < count; i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            String ac_name = object.getString("ac_name");
                            String ac_number = object.getString("ac_number");
                            String bank_name = object.getString("bank_name");
                            String date = object.getString("date");
                            String status = object.getString("status");
                            String ifsc_code = object.getString("ifsc_code");
                            String amount = object.getString("amount");

                            // The arguments follow the constructor's order, which differs from the
                            // order the keys are read: name, bank, number, IFSC, amount, date,
                            // status.
                            withdrawHistoryModels.add(new WithdrawHistoryModel(
                                    ac_name,bank_name,ac_number,ifsc_code,amount,date,status
                            ));
                        }

                        // The adapter is attached after the loop, so the RecyclerView receives
                        // every parsed row at once instead of being notified per item.
                        withdrawHistoryAdapter = new WithdrawHistoryAdapter(WithdrawHistoryActivity.this,withdrawHistoryModels);
                        withdrawHistoryRecycler.setAdapter(withdrawHistoryAdapter);

                    }else {
                        loadingDialogue.dismissDialog();
                        noHistoryLayout.setVisibility(View.VISIBLE);
                        withdrawHistoryRecycler.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                }
            }
            @Override
            public void onError(VolleyError error) {
                loadingDialogue.dismissDialog();
                Toast.makeText(WithdrawHistoryActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUserData(){
        GetUserData getUserData = new GetUserData(this);
        // Only wallet is used from the callback's fields, so the header balance comes from
        // GetUserData, not from the history response.
        getUserData.loadUserData(userNumber, (name, dpUrl, age, gender, contestPlayed, contestWin, onesignalId, phone, wallet, sponsherId, referId, joinDate) -> {
            balance.setText(wallet);
        });
    }
}
