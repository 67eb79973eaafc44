/*
 * Holds one contest together with its prize product, set once in the constructor and never
 * changed. Prices, fees and seat counts are ints, while dates and times stay strings as received.
 * End date, end time, required space, product id, description and link are stored but have no
 * getters.
 */
package com.ixleren.earnmoney.model;

public class ContestModel {
    private int id;
    private String category;
    private int price;
    private int entryFee;
    private String rewardType;
    private String startTime;
    private String startDate;
    private String endDate;
    private String endTime;
    /**
     * joinedUser and totalSpace are seat counts; a full contest has joinedUser equal to
     * totalSpace.
     */
    private int joinedUser;
    private int totalSpace;
    private int requiredSpace;
    private int productId;
    private String pName;
    private String pDescription;
    private String pImage;
    private String pLink;

    /**
     * Takes seventeen positional values in field order. Several neighbouring parameters share a
     * type, so swapping two of them still compiles and silently misplaces data.
     */
    public ContestModel(int id, String category, int price, int entryFee, String rewardType, String startTime, String startDate, String endDate, String endTime, int joinedUser, int totalSpace, int requiredSpace, int productId, String pName, String pDescription, String pImage, String pLink) {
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
        this.pName = pName;
        this.pDescription = pDescription;
        this.pImage = pImage;
        this.pLink = pLink;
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

    /**
     * TodayContestModel exposes this value again as getP_name.
     */
    public String getpName() {
        return pName;
    }

    public String getpImage() {
        return pImage;
    }
}
