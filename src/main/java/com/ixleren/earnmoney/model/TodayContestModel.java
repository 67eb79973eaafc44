/*
 * Offers underscore-named getters over ContestModel, so code written against the p_name and
 * p_image style reads the same stored product name and image.
 */
package com.ixleren.earnmoney.model;

/** A contest starting today, as the today's-contests strip reads it. */
public class TodayContestModel extends ContestModel {

    /**
     * Passes all seventeen values through unchanged, in ContestModel's order.
     */
    public TodayContestModel(int id, String category, int price, int entryFee, String rewardType, String startTime, String startDate, String endDate, String endTime, int joinedUser, int totalSpace, int requiredSpace, int productId, String p_name, String p_description, String p_image, String p_link) {
        super(id, category, price, entryFee, rewardType, startTime, startDate, endDate, endTime, joinedUser, totalSpace, requiredSpace, productId, p_name, p_description, p_image, p_link);
    }

    public String getP_name() {
        return getpName();
    }

    public String getP_image() {
        return getpImage();
    }
}
