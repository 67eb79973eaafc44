/*
 * Holds one wallet credit entry, with every value kept as the string received. mode is stored but
 * has no getter.
 */
package com.ixleren.earnmoney.model;

public class CreditModel {
    private String amount;
    private String mode;
    private String date;
    private String title;

    public CreditModel(String amount, String mode, String date, String title) {
        this.amount = amount;
        this.mode = mode;
        this.date = date;
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }
}
