/*
 * Fetches a user's profile through the shared VolleyManager and passes its fields to a callback
 * supplied by the caller. loadUserData sends the uid to VolleyManager.getUserData. On success it
 * parses the response as JSON, reads twelve strings from the "user" object and passes them on in a
 * single call. On a network error it shows a short toast instead.
 */
package com.ixleren.earnmoney.utils;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserData {
    private Activity mActivity;
    private VolleyManager volleyManager;
    public GetUserData(Activity activity){
        mActivity = activity;
        // The activity is used both as the manager's context and for showing toasts.
        volleyManager = VolleyManager.getInstance(mActivity);
    }

    public void loadUserData(String uid,final getUserDataVolleyCallback callback){
        volleyManager.getUserData(uid, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws JSONException when a key is absent, so if any one field is
                    // missing, control jumps to the catch below.
                    JSONObject user = obj.getJSONObject("user");
                    String name = user.getString("name");
                    String age = user.getString("age");
                    String dp_url = user.getString("dp_url");
                    String gender = user.getString("gender");
                    String contest_played = user.getString("contest_played");
                    String contest_win = user.getString("contest_win");
                    String phone = user.getString("phone");
                    String wallet = user.getString("wallet");
                    String sponsher_id = user.getString("sponsher_id");
                    String refer_id = user.getString("refer_id");
                    String onesignal_id = user.getString("onesignal_id");
                    String join_date = user.getString("join_date");

                    // The order differs from the order the fields are read: dp_url comes before
                    // age, and onesignal_id comes before phone. Implementations must follow this
                    // parameter order.
                    callback.onSuccessResponse(name,dp_url,age,gender,contest_played,contest_win,onesignal_id,phone,wallet,sponsher_id,refer_id,join_date);
                } catch (JSONException e) {
                    // A parse failure is only logged, so the caller gets neither the callback nor
                    // a toast.
                    e.printStackTrace();
                }

            }

            // A network error is reported to the user; the callback is not called.
            @Override
            public void onError(VolleyError error) {
                Toast.makeText(mActivity, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
