/*
 * Holds one referred user with a name, a profile picture address and a phone number, each
 * available through a getter.
 */
package com.ixleren.earnmoney.model;

public class ReferralModel {
    private String name;
    private String dp_url;
    private String phone;

    public ReferralModel(String name, String dp_url, String phone) {
        this.name = name;
        this.dp_url = dp_url;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getDp_url() {
        return dp_url;
    }

    public String getPhone() {
        return phone;
    }
}
