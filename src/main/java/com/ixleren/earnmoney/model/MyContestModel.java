/*
 * Holds a contest the user joined. It carries the same contest and product fields as ContestModel,
 * but every one is a string, plus an isOwn flag and a status. Nothing is parsed here, so callers
 * convert numbers themselves. totalSpace, requiredSpace, productId, p_description, p_link and
 * isOwn are stored but have no getters.
 */
package com.ixleren.earnmoney.model;

public class MyContestModel {
    private String id;
    private String category;
    private String price;
    private String entryFee;
    private String rewardType;
    private String startTime;
    private String startDate;
    private String endDate;
    private String endTime;
    /**
     * Counts are strings here, so "10" compared with "9" as text sorts before it; parse them
     * before doing arithmetic or ordering.
     */
    private String joinedUser;
    private String totalSpace;
    private String requiredSpace;
    private String productId;
    private String p_name;
    private String p_description;
    private String p_image;
    private String p_link;
    /**
     * Only this field and status have no counterpart in ContestModel.
     */
    private boolean isOwn;
    private String status;

    /**
     * Takes nineteen positional values, all strings except isOwn, so two swapped neighbours
     * compile without complaint.
     */
    public MyContestModel(String id, String category, String price, String entryFee, String rewardType, String startTime, String startDate, String endDate, String endTime, String joinedUser, String totalSpace, String requiredSpace, String productId, String p_name, String p_description, String p_image, String p_link, boolean isOwn, String status) {
        this.id = id;
        this.category = category;
        this.price = price;
        this.entryFee = entryFee;
        this.rewardType = rewardType;
        this.startTime = startTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.endTime = endTime;
        this.joinedUser = joinedUser;
        this.totalSpace = totalSpace;
        this.requiredSpace = requiredSpace;
        this.productId = productId;
        this.p_name = p_name;
        this.p_description = p_description;
        this.p_image = p_image;
        this.p_link = p_link;
        this.isOwn = isOwn;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getJoinedUser() {
        return joinedUser;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_image() {
        return p_image;
    }

    public String getStatus() {
        return status;
    }
}
