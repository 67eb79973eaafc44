package com.ixleren.earnmoney.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ixleren.earnmoney.R;

/**
 * A modal loading dialog. Starting it again while it shows keeps the one dialog; dismissing it
 * when it is not showing does nothing.
 */
public class loadingDialogue {
    private Activity activity;
    private AlertDialog dialog;

    public loadingDialogue(Activity activity) {
        this.activity = activity;
    }

    public void startLoadingAnimation() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(activity.getLayoutInflater().inflate(R.layout.loading_layout, null));
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
