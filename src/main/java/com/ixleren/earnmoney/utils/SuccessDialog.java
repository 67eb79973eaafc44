/*
 * Shows a cancelable dialog inflated from the success_dialog layout on a transparent window, and
 * dismisses it on request.
 */
package com.ixleren.earnmoney.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.ixleren.earnmoney.R;

public class SuccessDialog {
    private Activity activity;
    private AlertDialog dialog;
    public SuccessDialog(Activity activity){
        this.activity = activity;
    }
    public void startSuccessAnimation(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.success_dialog,null));
        builder.setCancelable(true);

        dialog = builder.create();
        // Clearing the window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void dismissSuccessDialog(){
        // dialog is assigned only in startSuccessAnimation, so this must be called after it, or it
        // throws NullPointerException.
        dialog.dismiss();
    }
}
