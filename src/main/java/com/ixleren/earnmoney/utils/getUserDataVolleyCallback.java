package com.ixleren.earnmoney.utils;

/**
 * Receives the user record from GetUserData, in the order it passes the values.
 */
public interface getUserDataVolleyCallback {
    void onSuccessResponse(String name, String dpUrl, String age, String gender, String contestPlayed, String contestWin,
                           String onesignalId, String phone, String wallet, String sponsherId, String referId, String joinDate);
}
