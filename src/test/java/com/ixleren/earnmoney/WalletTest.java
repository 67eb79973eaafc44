/*
 * Exercises the wallet, top-up, withdrawal, withdrawal history, profile referral, address and
 * won-product screens against the running server, through AppTestBase helpers. `call` names a
 * server action and passes key/value pairs, and its reply is parsed as JSON. Each test uses its
 * own phone number so that accounts never share balances. Money is checked both on screen and on
 * the server, and `waitFor` guards every value that the screen fills in from a network reply.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixleren.earnmoney.activities.AddressActivity;
import com.ixleren.earnmoney.activities.HomeActivity;
import com.ixleren.earnmoney.activities.PreviewContestActivity;
import com.ixleren.earnmoney.activities.ProductActivity;
import com.ixleren.earnmoney.activities.TopUpActivity;
import com.ixleren.earnmoney.activities.WithdrawActivity;
import com.ixleren.earnmoney.activities.WithdrawHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/** Wallet, top-up, withdrawal, its history, profile, address and won products. */
public class WalletTest extends AppTestBase {

    /** Makes the UPI stand-in's answer paid, for the paid path alone. */
    @Implements(TransactionDetails.class)
    public static class PaidTransaction {
        @Implementation
        protected TransactionStatus getTransactionStatus() {
            return TransactionStatus.SUCCESS;
        }
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Reads the toast right after the click. This suits only checks that fail on the device before
     * any network call.
     */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return toast();
    }

    /**
     * `findViewHolderForAdapterPosition` gives null until row 0 is laid out. For that reason
     * callers wait for a non-null holder before reading a row.
     */
    private static String firstRow(View list, int textId) {
        return text(((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView, textId);
    }

    /**
     * Reads the balance from the server's copy rather than the screen, as a string such as "10".
     */
    private static String balance(String phone) throws Exception {
        return new JSONObject(call("getUserData", "phone", phone)).getJSONObject("user").getString("wallet");
    }

    @Test
    public void walletTabShowsBalanceAndTogglesDebitAndCreditRows() throws Exception {
        // The account starts at 10, and the credit list later shows the signup bonus. Debiting 4
        // leaves 10 - 4 = 6 on screen.
        registeredUser("+919000000031", "Jaya");
        call("addBalance", "phone", "+919000000031", "amount", "4", "type", "minus", "note", "Joined Contest");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.reward);
        View debits = home.findViewById(R.id.debitRecyclerView);
        View credits = home.findViewById(R.id.creditRecyclerView);
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.walletAmount).equals("6") && debits.isShown()
                && ((RecyclerView) debits).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Joined Contest", firstRow(debits, R.id.debitTitle));
        assertEquals("4", firstRow(debits, R.id.debitAmount));
        // The credit and debit buttons swap which list is visible; the waits require exactly one
        // of the two to be shown.
        home.findViewById(R.id.creditBtn).performClick();
        waitFor(() -> credits.isShown() && !debits.isShown() && ((RecyclerView) credits).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Signup Bonus", firstRow(credits, R.id.earningTitle));
        home.findViewById(R.id.debitBtn).performClick();
        waitFor(() -> debits.isShown() && !credits.isShown());

        // Each pair holds a button id and an index into `screens`. After each click, the next
        // started intent must name that screen.
        int[][] links = {{R.id.withdrawBtn, 0}, {R.id.historyButton, 1}, {R.id.topUpBtn, 2}};
        Class<?>[] screens = {WithdrawActivity.class, WithdrawHistoryActivity.class, TopUpActivity.class};
        for (int[] link : links) {
            home.findViewById(link[0]).performClick();
            assertEquals(screens[link[1]].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void topUpChecksTheAmountAndTheUnpaidAnswerLeavesTheBalance() throws Exception {
        registeredUser("+919000000032", "Kavi");
        TopUpActivity topUp = start(TopUpActivity.class, intent(TopUpActivity.class));
        waitFor(() -> text(topUp.getWindow().getDecorView(), R.id.topUpWalletBalance).equals("10"));
        // The 500 preset fills both the amount box and the button label.
        topUp.findViewById(R.id.five_hundred_card).performClick();
        assertEquals("500", text(topUp.getWindow().getDecorView(), R.id.amount_box));
        assertEquals("Add ₹500", text(topUp.getWindow().getDecorView(), R.id.addBalanceBtn));
        // The amount is checked on the device before any payment. Amounts below 5, above 1000, or
        // not numeric are each rejected with their own toast. The paid test shows that 1000 itself
        // is accepted.
        type(topUp, R.id.amount_box, "4");
        assertEquals("You can't add less than 5 rupees in single transaction!", click(topUp, R.id.addBalanceBtn));
        type(topUp, R.id.amount_box, "1001");
        assertEquals("You can't add more than 1000 rupees in single transaction!", click(topUp, R.id.addBalanceBtn));
        type(topUp, R.id.amount_box, "ten");
        assertEquals("Please enter a valid amount", click(topUp, R.id.addBalanceBtn));
        type(topUp, R.id.amount_box, "5");
        // With no shadow active, the payment answer is not a success. The toast reports the
        // failure and the server balance stays at 10.
        topUp.findViewById(R.id.addBalanceBtn).performClick();
        waitFor(() -> "Payment failed".equals(toast()));
        assertEquals("10", balance("+919000000032"));
    }

    /**
     * `instrumentedPackages` makes Robolectric instrument the payment library, which the
     * PaidTransaction shadow on its class needs in order to take effect.
     */
    @Test
    @Config(shadows = PaidTransaction.class, instrumentedPackages = "dev.shreyaspatil.easyupipayment")
    public void aPaidTopUpReachesTheWallet() throws Exception {
        registeredUser("+919000000033", "Lata");
        TopUpActivity topUp = start(TopUpActivity.class, intent(TopUpActivity.class));
        type(topUp, R.id.amount_box, "1000");
        topUp.findViewById(R.id.addBalanceBtn).performClick();
        // With the shadow active, the maximum of 1000 goes through: 10 + 1000 = 1010, both on
        // screen and on the server, and a dialog stays showing.
        waitFor(() -> text(topUp.getWindow().getDecorView(), R.id.topUpWalletBalance).equals("1010"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1010", balance("+919000000033"));
    }

    @Test
    public void withdrawChecksEachFieldThenSubmitsAndHistoryListsIt() throws Exception {
        registeredUser("+919000000034", "Mani");
        // With no withdrawals yet, the history screen shows its empty layout.
        WithdrawHistoryActivity none = start(WithdrawHistoryActivity.class, intent(WithdrawHistoryActivity.class));
        waitFor(() -> none.findViewById(R.id.noWithdrawHistoryLayout).getVisibility() == View.VISIBLE);

        // Adding 5990 brings the balance to 10 + 5990 = 6000. That is above the 5000 limit, so
        // both the balance check (6001) and the limit check (5001) can be reached.
        call("addBalance", "phone", "+919000000034", "amount", "5990", "type", "add", "note", "Added money to wallet");
        WithdrawActivity withdraw = start(WithdrawActivity.class, intent(WithdrawActivity.class));
        View root = withdraw.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.withdraw_balance).equals("6000"));
        assertEquals("You can withdraw from ₹50 up to ₹5000 at a time.", text(root, R.id.withdrawMessage));
        // Fields are checked in this order: account number, holder name, IFSC, bank name, then
        // amount. Each click reports only the first field that is empty, so filling them one at a
        // time walks through every message. For the amount, the balance is checked first, then the
        // 5000 maximum, then the 50 minimum.
        assertEquals("Enter valid account number", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.accountNumber, "123456789");
        assertEquals("Enter account holder name", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.holderName, "Mani R");
        assertEquals("Enter IFSC code", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.ifscCode, "SBIN0001234");
        assertEquals("Enter bank name", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.bankName, "State Bank");
        assertEquals("Enter withdraw amount", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.amount, "6001");
        assertEquals("You don't have sufficient balance", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.amount, "5001");
        assertEquals("Withdraw amount exceed max withdraw limit", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.amount, "49");
        assertEquals("You can't withdraw less then 50 rupees!", click(withdraw, R.id.withdrawToBankButton));
        type(withdraw, R.id.amount, "500");
        withdraw.findViewById(R.id.withdrawToBankButton).performClick();
        // A valid 500 is taken off at once, leaving 6000 - 500 = 5500, and the form is cleared.
        waitFor(() -> text(root, R.id.withdraw_balance).equals("5500"));
        assertEquals("Withdraw request submitted", toast());
        assertEquals("", text(root, R.id.accountNumber));

        WithdrawHistoryActivity history = start(WithdrawHistoryActivity.class, intent(WithdrawHistoryActivity.class));
        View list = history.findViewById(R.id.withdrawHistoryRecycler);
        waitFor(() -> ((RecyclerView) list).findViewHolderForAdapterPosition(0) != null);
        // The new request is row 0 and still has the status Pending.
        assertEquals("Pending", firstRow(list, R.id.status_textView));
        assertEquals("500", firstRow(list, R.id.historyAmount));
        assertEquals("State Bank", firstRow(list, R.id.bank_name));
    }

    @Test
    public void withdrawScreensCloseTheirDialogWhenTheServerIsDown() throws Exception {
        registeredUser("+919000000040", "Neha");
        call("addBalance", "phone", "+919000000040", "amount", "90", "type", "add", "note", "Added money to wallet");
        WithdrawActivity withdraw = start(WithdrawActivity.class, intent(WithdrawActivity.class));
        waitFor(() -> text(withdraw.getWindow().getDecorView(), R.id.withdraw_balance).equals("100") && !loadingShown());
        // The server stops only after the balance has loaded and the loading dialog has closed, so
        // the failure comes from the submit itself. Both the error toast and the closing of the
        // dialog are required. Each screen reopened while the server is down must not leave its
        // loading dialog up either.
        server.stop();
        type(withdraw, R.id.accountNumber, "123456789");
        type(withdraw, R.id.holderName, "Neha S");
        type(withdraw, R.id.ifscCode, "SBIN0001234");
        type(withdraw, R.id.bankName, "State Bank");
        type(withdraw, R.id.amount, "60");
        withdraw.findViewById(R.id.withdrawToBankButton).performClick();
        waitFor(() -> "Something went wrong, Try again!".equals(toast()) && !loadingShown());
        start(WithdrawActivity.class, intent(WithdrawActivity.class));
        waitFor(() -> !loadingShown());
        start(WithdrawHistoryActivity.class, intent(WithdrawHistoryActivity.class));
        waitFor(() -> !loadingShown());
    }

    @Test
    public void profileAppliesAnInviteCodeAndSharesItsOwn() throws Exception {
        // The first account is created only through the server so that its referral code can be
        // read. The screen is used with the second account, and `signIn` switches to the first
        // account at the end.
        call("registerUser", "phone", "+919000000035", "name", "Nila", "age", "27", "gender", "1", "onesignal_id", "x", "image", "");
        String nilaCode = new JSONObject(call("getUserData", "phone", "+919000000035")).getJSONObject("user").getString("refer_id");
        registeredUser("+919000000036", "Om");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        View root = home.getWindow().getDecorView();
        // A visible sponsor card means this account has not applied an invite code yet.
        waitFor(() -> text(root, R.id.user_name).equals("Om") && root.findViewById(R.id.sponsorCard).getVisibility() == View.VISIBLE);
        assertEquals("+919000000036", text(root, R.id.user_phone));
        assertEquals("25", text(root, R.id.user_age));
        assertEquals(R.drawable.male_svgrepo_com, shadowOf(((android.widget.ImageView) root.findViewById(R.id.gender_img)).getDrawable()).getCreatedFromResId());
        assertEquals("0", text(root, R.id.contestPlayed));
        waitFor(() -> root.findViewById(R.id.noReferLayout).getVisibility() == View.VISIBLE);

        // An empty box is rejected on the device straight away. An unknown code needs the server's
        // reply, hence the wait.
        assertEquals("Please Enter Invite Code!", click(home, R.id.submitBtn));
        type(home, R.id.inviteCodeBox, "NOSUCH");
        home.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Invalid Invite Code!".equals(toast()));
        type(home, R.id.inviteCodeBox, nilaCode);
        home.findViewById(R.id.submitBtn).performClick();
        // Once a valid code is accepted, the sponsor card hides and a dialog announces the reward.
        // The invitee goes from 10 to 15, and the code owner's balance reads 13.
        waitFor(() -> root.findViewById(R.id.sponsorCard).getVisibility() == View.GONE);
        assertEquals("Congratulations! ₹5 added to your wallet.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogTitle));
        assertEquals("15", balance("+919000000036"));
        assertEquals("13", balance("+919000000035"));

        String ownCode = text(root, R.id.refer_id);
        home.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ownCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share chooser wraps the send intent in EXTRA_INTENT, so the text carrying this
        // account's own code is read from there.
        home.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ownCode + " to get ₹15."));
        // This button targets one app's package directly instead of going through a chooser.
        home.findViewById(R.id.whatsapp_btn).performClick();
        Intent whatsapp = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());

        // Switches to the code owner. Its profile tab lists the invitee with the phone partly
        // masked: a 13-character number keeps its first 8 characters and shows 5 asterisks.
        signIn("+919000000035");
        HomeActivity owner = start(HomeActivity.class, intent(HomeActivity.class));
        ((BottomNavigationView) owner.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.profile);
        View referrals = owner.findViewById(R.id.referListRecyclerView);
        waitFor(() -> referrals.isShown() && ((RecyclerView) referrals).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Om", firstRow(referrals, R.id.referName));
        assertEquals("+9190000*****", firstRow(referrals, R.id.referPhone));
    }

    @Test
    public void addressIsCheckedSavedAndLoadedAgain() throws Exception {
        registeredUser("+919000000037", "Pari");
        AddressActivity address = start(AddressActivity.class, intent(AddressActivity.class));
        // A fresh account has no address, so loading it ends in this toast.
        waitFor(() -> "Address not found! Add your address.".equals(toast()));
        // Each row pairs the message shown while that field is still empty with the value entered
        // next. Pressing save therefore walks down the fields in this order. An id of 0 marks the
        // state picker. It is filled by calling its item-click listener at position 16 on a
        // ListView that carries the picker's adapter. The server later returns that entry as
        // Karnataka.
        String[][] fields = {{"Enter full name!", "Pari S"}, {"Enter your number!", "9000000037"}, {"Enter your pin code!", "560001"},
                {"Enter your city!", "Bengaluru"}, {"Select your state!", null}, {"Enter house/plot number!", "12B"}, {"Enter area name!", "MG Road"}};
        int[] ids = {R.id.addName, R.id.addNumber, R.id.addPinCode, R.id.addCity, 0, R.id.addHouse, R.id.addArea};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(fields[i][0], click(address, R.id.addSaveBtn));
            if (ids[i] == 0) {
                android.widget.AutoCompleteTextView state = address.findViewById(R.id.auto_complete_txt);
                android.widget.ListView dropDown = new android.widget.ListView(address);
                dropDown.setAdapter(state.getAdapter());
                state.getOnItemClickListener().onItemClick(dropDown, null, 16, 16);
            } else {
                type(address, ids[i], fields[i][1]);
            }
        }
        address.findViewById(R.id.addSaveBtn).performClick();
        // Saving finishes the activity only after the server replies; the success toast follows.
        waitFor(address::isFinishing);
        assertEquals("Address saved successfully!", toast());

        AddressActivity again = start(AddressActivity.class, intent(AddressActivity.class));
        // Reopening the screen loads the saved fields back into the form.
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.addName).equals("Pari S"));
        assertEquals("12B", text(again.getWindow().getDecorView(), R.id.addHouse));
        assertEquals("Karnataka", new JSONObject(call("getAddress", "phone", "+919000000037")).getJSONObject("data").getString("state"));
    }

    @Test
    public void aWonProductIsListedWithItsStageAndOpensItsContest() throws Exception {
        registeredUser("+919000000038", "Ravi");
        call("registerUser", "phone", "+919000000039", "name", "Sam", "age", "30", "gender", "0", "onesignal_id", "x", "image", "");
        // Two accounts join contest "2" and play. Before the contest ends, the product screen must
        // still close its loading dialog even though the list is empty.
        joinAndPlay("+919000000038", "2", 0, "2", "0", "12", "20");
        joinAndPlay("+919000000039", "2", 0, "1", "1", "10", "10");
        start(ProductActivity.class, intent(ProductActivity.class));
        waitFor(() -> !loadingShown()); // no orders yet
        // Once contest "2" is ended and completed, the product list holds an order.
        endContest("2");
        call("completeContest", "contest_id", "2");
        ProductActivity products = start(ProductActivity.class, intent(ProductActivity.class));
        View list = products.findViewById(R.id.orderRecView);
        waitFor(() -> ((RecyclerView) list).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Bluetooth Headphones", firstRow(list, R.id.orderTitle));
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView;
        // A new order is at the review stage: the review layout is shown and the delivered layout
        // is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.reviewLayout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.deliveredLayout).getVisibility());
        // Tapping the card opens the contest preview for contest id "2".
        row.findViewById(R.id.cardMainLayout).performClick();
        Intent open = shadowOf(products).getNextStartedActivity();
        assertEquals(PreviewContestActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
    }
}
