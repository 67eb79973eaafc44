package com.paytm.pgsdk;

/** Stand-in for the Paytm payment SDK's order (no registry serves it); only the order id is kept. */
public class PaytmOrder {
    final String orderId;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
    }
}
