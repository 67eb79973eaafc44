package com.ixleren.earnmoney.model;

public class TodayContestModel {
    private int id;
    private String category;
    private int price;
    private int entryFee;
    private String rewardType;
    private String startTime;
    private String startDate;
    private String endDate;
    private String endTime;
    private int joinedUser;
    private int totalSpace;
    private int requiredSpace;
    private int productId;
    private String p_name;
    private String p_description;
    private String p_image;
    private String p_link;

    public TodayContestModel(int id, String category, int price, int entryFee, String rewardType, String startTime, String startDate, String endDate, String endTime, int joinedUser, int totalSpace, int requiredSpace, int productId, String p_name, String p_description, String p_image, String p_link) {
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
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getPrice() {
        return price;
    }

    public int getEntryFee() {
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

    public int getJoinedUser() {
        return joinedUser;
    }

    public int getTotalSpace() {
        return totalSpace;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_image() {
        return p_image;
    }
}
