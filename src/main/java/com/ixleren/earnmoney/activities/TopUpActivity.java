/*
 * Adds money to the signed-in user's wallet. A preset card or the typed amount sets orderAmount
 * and the button label; the add button checks the amount, fetches the payee UPI ID from the server
 * and starts an EasyUpiPayment transaction with this activity as listener. A reported success goes
 * to updateUserBalance, which asks the server to credit orderAmount and shows the returned
 * balance. A Paytm route, generateCheckSum then invokePaytmSdk, ends in the same
 * updateUserBalance. The callbacks share orderAmount, userNumber and the loading dialog that the
 * add button opens.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.utils.GetUserData;
import com.ixleren.earnmoney.utils.SuccessDialog;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends AppCompatActivity implements PaymentStatusListener {

    private TextView balanceTextView;
    private Button addBalanceButton;
    private EditText amountEditText;
    ImageView backButton;
    CardView hundredCard, twoHundredCard, fiveHundredCard, thousandCard;
    /**
     * Built by generateCheckSum for the Paytm order; the UPI route makes its own IDs with
     * generateOrderId instead.
     */
    private String orderId;
    /**
     * Rewritten on every card tap, every edit and every add click; updateUserBalance credits this
     * value, so it must still hold the paid amount when the payment result arrives.
     */
    private String orderAmount;
    private String userNumber;
    private VolleyManager volleyManager;
    private loadingDialogue loadingDialogue;
    private SuccessDialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);

        balanceTextView = findViewById(R.id.topUpWalletBalance);
        addBalanceButton = findViewById(R.id.addBalanceBtn);
        amountEditText = findViewById(R.id.amount_box);
        backButton = findViewById(R.id.paymentBackBtn);
        hundredCard = findViewById(R.id.hundredCard);
        twoHundredCard = findViewById(R.id.two_hundred_card);
        fiveHundredCard = findViewById(R.id.five_hundred_card);
        thousandCard = findViewById(R.id.thousand_card);
        loadingDialogue = new loadingDialogue(this);
        successDialog = new SuccessDialog(this);
        volleyManager = VolleyManager.getInstance(this);
        // Requires a signed-in Firebase user; the phone number identifies the wallet in the
        // profile, checksum and balance calls.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        // Each card sets the label and orderAmount directly, then setText fires the text watcher,
        // which sets them again with the same value.
        hundredCard.setOnClickListener(v -> {
            setAmountInView("100");
            amountEditText.setText("100");
        });

        twoHundredCard.setOnClickListener(v -> {
            setAmountInView("200");
            amountEditText.setText("200");
        });

        fiveHundredCard.setOnClickListener(v -> {
            setAmountInView("500");
            amountEditText.setText("500");
        });

        thousandCard.setOnClickListener(v -> {
            setAmountInView("1000");
            amountEditText.setText("1000");
        });

        // Every edit is copied into the button label and orderAmount at once, even empty or
        // non-numeric text; checking waits until the add button is pressed.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setAmountInView(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadUserData();

        backButton.setOnClickListener(v -> finish());

        addBalanceButton.setOnClickListener(v -> {

            // Bounds are inclusive: "1000" and "5" pass, "1001" and "4" get the limit toasts, and
            // "" or "abc" fail parsing and get the invalid-amount toast.
            orderAmount = amountEditText.getText().toString();
            int amount;
            try {
                amount = Integer.parseInt(orderAmount);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                return;
            }

            if (amount > 1000) {
                Toast.makeText(this, "You can't add more than 1000 rupees in single transaction!", Toast.LENGTH_SHORT).show();
            } else if (amount < 5) {
                Toast.makeText(this, "You can't add less than 5 rupees in single transaction!", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog opened here stays up until a server or payment callback dismisses it.
                loadingDialogue.startLoadingAnimation();
                getUpiId();
            }
        });
    }

    private void loadUserData() {
        GetUserData userData = new GetUserData(this);
        // Of the loaded profile, only the wallet value is shown here.
        userData.loadUserData(userNumber,(name, dpUrl, age, gender, contestPlayed, contestWin, onesignalId, phone, wallet, sponsherId, referId, joinDate) -> {
            balanceTextView.setText(wallet);
        });
    }

    /**
     * Fills the add_amount string resource with the amount, so tapping the 200 card puts "200"
     * into the button text.
     */
    private void setAmountInView(String amount) {
        addBalanceButton.setText(getString(R.string.add_amount, amount));
        orderAmount = amount;
    }

    /**
     * Success requires both RESPCODE "01" and STATUS "TXN_SUCCESS" in the response bundle; a null
     * bundle is ignored, and the other SDK callbacks have empty bodies, so the loading dialog is
     * not closed on those paths.
     */
    private void invokePaytmSdk(String mid, String txnToken, String orderId, String orderAmount) {

        String callbackUrl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId;
        PaytmOrder paytmOrder = new PaytmOrder(orderId, mid, txnToken, orderAmount, callbackUrl);

        TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                if (bundle != null) {
                    String respCode = bundle.getString("RESPCODE");
                    String status = bundle.getString("STATUS");

                    if (respCode != null && respCode.equals("01") && status != null && status.equals("TXN_SUCCESS")) {
                        updateUserBalance();
                    } else {
                        loadingDialogue.dismissDialog();
                        Toast.makeText(TopUpActivity.this, "Transaction failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void onErrorProceed(String s) {

            }

            @Override
            public void clientAuthenticationFailed(String s) {

            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {

            }

            @Override
            public void onBackPressedCancelTransaction() {

            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {

            }
        });

        transactionManager.setAppInvokeEnabled(true);
        transactionManager.setShowPaymentUrl("https://securegw.paytm.in/theia/api/v1/showPaymentPage");
        // The transaction is started with request code 123, so any activity result comes back
        // through onActivityResult.
        transactionManager.startTransaction(this, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs the returned intent, and only when the result code equals 123; crediting the
        // wallet is driven by the transaction callback instead.
        if (resultCode == 123 && data != null) {
            String result = data.toString();
            Log.d("Result", result);
        }
    }

    private void generateCheckSum() {
        // The double is concatenated as text, so a random value of 0.05 gives "ORDS5000000.0" and
        // 0.5 gives "ORDS5.0E7", because Java prints doubles of 10^7 and above in exponent form.
        orderId = "ORDS" + Math.random() * 100000000;

        volleyManager.generateCheckSum(orderId, orderAmount, userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String txnToken = jsonObject.getString("transactionToken");
                    // The checksum value is not kept, but reading it makes a reply without that
                    // key fail into the JSONException branch.
                    jsonObject.getString("checksum");
                    String mid = jsonObject.getString("mid");
                    invokePaytmSdk(mid, txnToken, orderId, orderAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(TopUpActivity.this, "Error while initiating the transaction", Toast.LENGTH_SHORT).show();
                loadingDialogue.dismissDialog();
            }
        });
    }

    /**
     * Tells the server to credit orderAmount as an "add" entry; a "message" of "success" brings
     * the new "balance" into the view and shows the success animation, and any other message gets
     * a toast.
     */
    private void updateUserBalance() {
        String type = "add";
        String note = "Added money to wallet";

        volleyManager.addBalance(userNumber, orderAmount, type, note, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.getString("message");
                    if (message.equals("success")) {
                        String newBalance = jsonObject.getString("balance");
                        balanceTextView.setText(newBalance);
                        loadingDialogue.dismissDialog();
                        successDialog.startSuccessAnimation();
                    } else {
                        Toast.makeText(TopUpActivity.this, "Unable to update the balance", Toast.LENGTH_SHORT).show();
                        loadingDialogue.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(TopUpActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                loadingDialogue.dismissDialog();
            }
        });
    }

    private void getUpiId() {
        volleyManager.getUpiId(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "upiName" field is used as the payee VPA for the payment.
                    String upiId = jsonObject.getString("upiName");

                    startUpiPayment(upiId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(TopUpActivity.this, "Server error...", Toast.LENGTH_SHORT).show();
                loadingDialogue.dismissDialog();
            }
        });
    }

    /**
     * The amount is reformatted with two decimals, so "250" becomes "250.00"; the transaction ID
     * and reference ID come from separate generateOrderId calls.
     */
    private void startUpiPayment(String upiId) {
        EasyUpiPayment easyUpiPayment = null;
        String transactionId = generateOrderId();
        String refId = generateOrderId();
        double parseDouble = Double.parseDouble(orderAmount);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String amount = decimalFormat.format(parseDouble);

        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .setPayeeVpa_2(upiId)
                .setPayeeName_2("IxleRen")
                .setPayeeMerchantCode_2("")
                .setTransactionId_2(transactionId)
                .setTransactionRefId_2(refId)
                .setDescription_2("Add money to wallet")
                .setAmount_2(amount);

        // build throws AppNotFoundException when no installed app can handle UPI; the exception is
        // caught and leaves easyUpiPayment null for the check below.
        try {
            easyUpiPayment = builder.build();
        } catch (AppNotFoundException e) {
            e.printStackTrace();
        }

        // no UPI app available to handle the payment
        if (easyUpiPayment == null) {
            loadingDialogue.dismissDialog();
            Toast.makeText(this, "No UPI app found", Toast.LENGTH_SHORT).show();
            return;
        }

        easyUpiPayment.startPayment();
        // This activity receives the result callbacks, onTransactionCancelled and
        // onTransactionCompleted.
        easyUpiPayment.setPaymentStatusListener(this);
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT).show();
        loadingDialogue.dismissDialog();
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // The status enum is compared by its text, so only SUCCESS credits the wallet and every
        // other status is treated as a failed payment.
        String status = String.valueOf(transactionDetails.getTransactionStatus());

        if(status.equals("SUCCESS")){
            updateUserBalance();
        }else {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
            loadingDialogue.dismissDialog();
        }

    }

    /**
     * Builds a 20-character ID from 36 symbols, the capital letters and digits, with a new Random
     * for each call; nothing checks that two IDs differ.
     */
    public static String generateOrderId() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder randomLetters = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < 20; i++) {
            int index = random.nextInt(alphabet.length());
            char randomLetter = alphabet.charAt(index);
            randomLetters.append(randomLetter);
        }

        return randomLetters.toString();
    }

}
