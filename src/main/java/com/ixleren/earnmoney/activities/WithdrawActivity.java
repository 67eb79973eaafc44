/*
 * Shows the wallet balance and withdrawal limits fetched for the signed-in phone number, checks
 * bank details and an amount against them, and posts a withdrawal request. loadWithdrawData fills
 * three int fields that the Withdraw button's checks read. Until that response parses they stay 0,
 * so any positive amount is refused as exceeding the balance. One loading dialog is shared: each
 * network path shows it and each callback branch closes it, except that a successful submission
 * leaves this to the reload it triggers.
 */
package com.ixleren.earnmoney.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity {

    ImageView backButton;
    TextView walletBalanceTextView,withdrawMessageTextView;
    EditText accountNumberEditText,nameEditText,ifscCodeEditText,bankEditText,amountEditText;
    Button withdrawButton;
    private loadingDialogue loadingDialogue;
    private String userNumber,withdrawAmount;
    /**
     * Set only by loadWithdrawData, from the server's min_withdraw, max_withdraw and wallet keys.
     */
    private int minimumWithdraw,userBalance,maxWithdraw;
    private VolleyManager volleyManager;
    String accountNumber,holderName,ifscCode,bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Requires a signed-in user; the phone number keys both the limits lookup and the withdraw
        // request.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        loadingDialogue = new loadingDialogue(this);
        volleyManager = VolleyManager.getInstance(this);
        // The dialog opened here is closed by whichever callback of loadWithdrawData runs.
        loadingDialogue.startLoadingAnimation();
        loadWithdrawData();


        //hooks here
        backButton = findViewById(R.id.withdrawBackBtn);
        walletBalanceTextView = findViewById(R.id.withdraw_balance);
        withdrawMessageTextView = findViewById(R.id.withdrawMessage);
        accountNumberEditText = findViewById(R.id.accountNumber);
        nameEditText = findViewById(R.id.holderName);
        ifscCodeEditText = findViewById(R.id.ifscCode);
        bankEditText = findViewById(R.id.bankName);
        amountEditText = findViewById(R.id.amount);
        withdrawButton = findViewById(R.id.withdrawToBankButton);

        backButton.setOnClickListener(view -> finish());

        withdrawButton.setOnClickListener(view -> {
            accountNumber = accountNumberEditText.getText().toString();
            holderName = nameEditText.getText().toString();
            ifscCode = ifscCodeEditText.getText().toString();
            bankName = bankEditText.getText().toString();
            withdrawAmount = amountEditText.getText().toString();

            // an empty amount is reported by the check below instead of failing to parse
            int entryAmount = withdrawAmount.isEmpty() ? 0 : Integer.parseInt(withdrawAmount);

            // The checks run in this order and only the first failure is shown. Example with min
            // 50, max 1000 and balance 300: 400 reports insufficient balance before the max limit
            // is checked, 40 passes the balance and max checks and fails on the minimum, and 120
            // is submitted.
            if (accountNumber.isEmpty()){
                Toast.makeText(this, "Enter valid account number", Toast.LENGTH_SHORT).show();
            }else if (holderName.isEmpty()){
                Toast.makeText(this, "Enter account holder name", Toast.LENGTH_SHORT).show();
            }else if (ifscCode.isEmpty()){
                Toast.makeText(this, "Enter IFSC code", Toast.LENGTH_SHORT).show();
            }else if (bankName.isEmpty()){
                Toast.makeText(this, "Enter bank name", Toast.LENGTH_SHORT).show();
            }else if (entryAmount > userBalance){
                Toast.makeText(this, "You don't have sufficient balance", Toast.LENGTH_SHORT).show();
            }else if (withdrawAmount.isEmpty()){
                Toast.makeText(this, "Enter withdraw amount", Toast.LENGTH_SHORT).show();
            }else if (entryAmount > maxWithdraw){
                Toast.makeText(this, "Withdraw amount exceed max withdraw limit", Toast.LENGTH_SHORT).show();
            }else if (entryAmount < minimumWithdraw){
                Toast.makeText(this, "You can't withdraw less then "+minimumWithdraw+" rupees!", Toast.LENGTH_SHORT).show();
            }else {
                // Sends the text exactly as typed rather than entryAmount, so the server receives
                // the original string.
                submitWithdrawRequest();

            }

        });

    }

    private void loadWithdrawData(){
        volleyManager.getWithdrawValue(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException on a missing or non-numeric key. The catch then
                    // leaves the earlier values in place and closes the dialog.
                    minimumWithdraw = jsonObject.getInt("min_withdraw");
                    maxWithdraw = jsonObject.getInt("max_withdraw");
                    userBalance = jsonObject.getInt("wallet");
                    walletBalanceTextView.setText(String.valueOf(userBalance));
                    // Fills the two placeholders of withdraw_message with the minimum and then the
                    // maximum.
                    withdrawMessageTextView.setText(getString(R.string.withdraw_message,minimumWithdraw,maxWithdraw));
                    loadingDialogue.dismissDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialogue.dismissDialog();
                Toast.makeText(WithdrawActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitWithdrawRequest(){
        loadingDialogue.startLoadingAnimation();
        volleyManager.submitWithdrawRequest(userNumber, withdrawAmount, holderName, bankName, accountNumber, ifscCode, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Only an exact "success" status clears the form. Any other status shows the
                    // server's message and keeps the entered details so they can be corrected.
                    if (status.equals("success")){
                        Toast.makeText(WithdrawActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                        // This branch does not close the dialog: reloading the limits and balance
                        // closes it in its own callbacks and also updates userBalance for the next
                        // validation.
                        loadWithdrawData();
                        accountNumberEditText.setText("");
                        nameEditText.setText("");
                        ifscCodeEditText.setText("");
                        bankEditText.setText("");
                        amountEditText.setText("");
                    }else {
                        Toast.makeText(WithdrawActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                        loadingDialogue.dismissDialog();
                    }

                } catch (JSONException e) {
                    // A reply lacking either key ends here with a generic error, and the form
                    // stays filled.
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                    Toast.makeText(WithdrawActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialogue.dismissDialog();
                Toast.makeText(WithdrawActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
