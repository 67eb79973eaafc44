package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Paytm payment SDK (no registry serves it). Billing is not rebuilt: every
 * transaction answers unpaid (TXN_FAILURE).
 */
public class TransactionManager {
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setAppInvokeEnabled(boolean enabled) {
    }

    public void setShowPaymentUrl(String url) {
    }

    public void startTransaction(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("ORDERID", order.orderId);
        bundle.putString("STATUS", "TXN_FAILURE");
        bundle.putString("RESPCODE", "227");
        activity.runOnUiThread(() -> callback.onTransactionResponse(bundle));
    }
}
