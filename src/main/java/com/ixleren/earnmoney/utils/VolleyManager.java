/*
 * Gives every server call its own method, which names the form fields and hands them to post as
 * alternating name and value arguments. post turns them into a map and queues a StringRequest on
 * one shared queue. The lazily created singleton holds that queue and the base address. Requests
 * run asynchronously, and Volley delivers each reply or error to the callback on the main thread.
 */
package com.ixleren.earnmoney.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixleren.earnmoney.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call is one POST of form fields to the server address (string api_url) followed by the
 * call's name; the reply body goes to onSuccess as it came, a failure to onError.
 */
public class VolleyManager {
    /**
     * Created by the first getInstance call; the contexts of later calls are ignored.
     */
    private static VolleyManager instance;
    /**
     * Built from the application context, so the queue does not keep a finished activity alive.
     */
    private final RequestQueue requestQueue;
    /**
     * Read once at construction; each path is appended to it directly, so it must end where a call
     * name can follow.
     */
    private final String apiUrl;

    /**
     * T is String in every method here, as post's signature fixes it.
     */
    public interface VolleyCallback<T> {
        void onSuccess(T result);

        void onError(VolleyError error);
    }

    private VolleyManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        apiUrl = context.getString(R.string.api_url);
    }

    /**
     * synchronized so concurrent first calls cannot create two queues.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    /**
     * fields alternate name and value, for example ("phone", "+919876543210", "age", 22) gives
     * {phone="+919876543210", age="22"}. An odd count throws ArrayIndexOutOfBoundsException and a
     * non-String name throws ClassCastException. A repeated name keeps its last value, and a null
     * value is sent as "null".
     */
    private void post(String path, final VolleyCallback<String> callback, Object... fields) {
        // Built before the request so getParams returns the same finished map every time Volley
        // asks.
        final Map<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put((String) fields[i], String.valueOf(fields[i + 1]));
        }
        // Method references route the response to onSuccess and any failure, including timeouts
        // and HTTP errors, to onError.
        StringRequest request = new StringRequest(Request.Method.POST, apiUrl + path, callback::onSuccess, callback::onError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Every call is a POST to one address per call name, so cached or shared replies would
        // mix calls made with other fields.
        request.setShouldCache(false);
        // Returns immediately; the callback runs later, after the caller has moved on.
        requestQueue.add(request);
    }

    /**
     * age and gender go as decimal text through String.valueOf; for example, gender 0 is sent as
     * "0".
     */
    public void registerUser(String phone, String name, int age, int gender, String onesignalId, String image, VolleyCallback<String> callback) {
        post("registerUser", callback, "phone", phone, "name", name, "age", age, "gender", gender, "onesignal_id", onesignalId, "image", image);
    }

    public void updateUserData(String phone, String name, int age, String image, String onesignalId, VolleyCallback<String> callback) {
        post("updateUserData", callback, "phone", phone, "name", name, "age", age, "image", image, "onesignal_id", onesignalId);
    }

    public void getUserData(String phone, VolleyCallback<String> callback) {
        post("getUserData", callback, "phone", phone);
    }

    public void addInviteCode(String phone, String code, VolleyCallback<String> callback) {
        post("addInviteCode", callback, "phone", phone, "code", code);
    }

    public void loadReferList(String referId, VolleyCallback<String> callback) {
        post("loadReferList", callback, "refer_id", referId);
    }

    public void getAddress(String phone, VolleyCallback<String> callback) {
        post("getAddress", callback, "phone", phone);
    }

    public void saveOrUpdateAddress(String phone, String fullName, String state, String city, String pin, String number, String house, String area, VolleyCallback<String> callback) {
        post("saveOrUpdateAddress", callback, "phone", phone, "full_name", fullName, "state", state, "city", city, "pincode", pin, "number", number, "house_number", house, "area_name", area);
    }

    /**
     * Posts no fields, so the body is empty.
     */
    public void getCategory(VolleyCallback<String> callback) {
        post("getCategory", callback);
    }

    public void getBanners(VolleyCallback<String> callback) {
        post("getBanners", callback);
    }

    public void getDateAndTime(VolleyCallback<String> callback) {
        post("getDateAndTime", callback);
    }

    /**
     * jdate and category both travel as given; any format the server expects is the caller's
     * responsibility.
     */
    public void getContest(String jdate, String category, VolleyCallback<String> callback) {
        post("getContest", callback, "jdate", jdate, "category", category);
    }

    public void getPlayers(String contestId, VolleyCallback<String> callback) {
        post("getPlayers", callback, "contest_id", contestId);
    }

    public void getUserPlayed(String contestId, String phone, VolleyCallback<String> callback) {
        post("getUserPlayed", callback, "contest_id", contestId, "phone", phone);
    }

    public void joinContest(String contestId, String phone, VolleyCallback<String> callback) {
        post("joinContest", callback, "contest_id", contestId, "phone", phone);
    }

    public void completeContest(String contestId, VolleyCallback<String> callback) {
        post("completeContest", callback, "contest_id", contestId);
    }

    public void loadQuestion(String contestId, VolleyCallback<String> callback) {
        post("loadQuestion", callback, "contest_id", contestId);
    }

    public void updatePlayerData(String contestId, String phone, String correct, String wrong, String time, String points, VolleyCallback<String> callback) {
        post("updatePlayerData", callback, "contest_id", contestId, "phone", phone, "correct_answer", correct, "wrong_answer", wrong, "time_taken", time, "total_points", points);
    }

    public void getUserScore(String contestId, String phone, VolleyCallback<String> callback) {
        post("getUserScore", callback, "contest_id", contestId, "phone", phone);
    }

    public void getJoinedContest(String phone, VolleyCallback<String> callback) {
        post("getJoinedContest", callback, "phone", phone);
    }

    public void getWinnerList(VolleyCallback<String> callback) {
        post("getWinnerList", callback);
    }

    public void getOrderHistory(String phone, VolleyCallback<String> callback) {
        post("getOrderHistory", callback, "phone", phone);
    }

    /**
     * type and note are free text stored with the balance change; AccountTest reads credits back
     * through getTransaction with type "credit".
     */
    public void addBalance(String phone, String amount, String type, String note, VolleyCallback<String> callback) {
        post("addBalance", callback, "phone", phone, "amount", amount, "type", type, "note", note);
    }

    public void getTransaction(String phone, String type, VolleyCallback<String> callback) {
        post("getTransaction", callback, "phone", phone, "type", type);
    }

    public void getUpiId(VolleyCallback<String> callback) {
        post("getUpiId", callback);
    }

    /**
     * Amount and order id are sent as strings, unchanged.
     */
    public void generateCheckSum(String orderId, String amount, String phone, VolleyCallback<String> callback) {
        post("generateCheckSum", callback, "order_id", orderId, "amount", amount, "phone", phone);
    }

    public void getWithdrawValue(String phone, VolleyCallback<String> callback) {
        post("getWithdrawValue", callback, "phone", phone);
    }

    public void submitWithdrawRequest(String phone, String amount, String holderName, String bankName, String accountNumber, String ifsc, VolleyCallback<String> callback) {
        // The parameter names differ from the posted field names: holderName goes as ac_name and
        // accountNumber as ac_number, matching WithdrawHistoryModel.
        post("submitWithdrawRequest", callback, "phone", phone, "amount", amount, "ac_name", holderName, "bank_name", bankName, "ac_number", accountNumber, "ifsc_code", ifsc);
    }

    public void withdrawHistory(String phone, VolleyCallback<String> callback) {
        post("withdrawHistory", callback, "phone", phone);
    }
}
