/*
 * Holds one withdrawal request with its bank details, amount, date and status, all strings with
 * getters. The account fields carry the names that submitWithdrawRequest posts: ac_name,
 * bank_name, ac_number and ifsc_code.
 */
package com.ixleren.earnmoney.model;

public class WithdrawHistoryModel {
    private String ac_name;
    private String bank_name;
    private String ac_number;
    private String ifsc_code;
    private String amount;
    private String date;
    private String status;

    public WithdrawHistoryModel(String ac_name, String bank_name, String ac_number, String ifsc_code, String amount, String date, String status) {
        this.ac_name = ac_name;
        this.bank_name = bank_name;
        this.ac_number = ac_number;
        this.ifsc_code = ifsc_code;
        this.amount = amount;
        this.date = date;
        this.status = status;
    }

    public String getAc_name() {
        return ac_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAc_number() {
        return ac_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
