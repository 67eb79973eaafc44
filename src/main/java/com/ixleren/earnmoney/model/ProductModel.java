/*
 * Holds one prize delivery joined with its product's details, with all values as received strings.
 * delivery_id, product_id and link are stored but have no getters. contest_id ties a delivery back
 * to the contest it came from.
 */
package com.ixleren.earnmoney.model;

public class ProductModel {
    private String delivery_id;
    private String contest_id;
    private String product_id;
    private String status;
    /**
     * expected_date and delivery_note are kept verbatim for display; nothing here parses or checks
     * them.
     */
    private String expected_date;
    private String delivery_note;
    private String title;
    private String description;
    private String image;
    private String link;

    public ProductModel(String delivery_id, String contest_id, String product_id, String status, String expected_date, String delivery_note, String title, String description, String image, String link) {
        this.delivery_id = delivery_id;
        this.contest_id = contest_id;
        this.product_id = product_id;
        this.status = status;
        this.expected_date = expected_date;
        this.delivery_note = delivery_note;
        this.title = title;
        this.description = description;
        this.image = image;
        this.link = link;
    }

    public String getContest_id() {
        return contest_id;
    }

    public String getStatus() {
        return status;
    }

    public String getExpected_date() {
        return expected_date;
    }

    public String getDelivery_note() {
        return delivery_note;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
