/*
 * Holds one winner row with the player's picture, name, prize, contest end, category and score
 * details. Scores, time and points stay strings as received. rewardType is the only int here,
 * while ContestModel and MyContestModel keep theirs as a string.
 */
package com.ixleren.earnmoney.model;

public class WinnerModel {
    /**
     * user, wrongAnswer and contestId are stored but have no getters.
     */
    private String user;
    private String dpUrl;
    private String name;
    private String price;
    private String endDate;
    private String endTime;
    private String category;
    private String correctAnswer;
    private String wrongAnswer;
    private String timeTaken;
    private String totalPoints;
    private String contestId;
    /**
     * An int where the other contest models keep rewardType as a string; any mapping between the
     * two forms is done by callers.
     */
    private int rewardType;

    public WinnerModel(String user, String dpUrl, String name, String price, String endDate, String endTime, String category, String correctAnswer, String wrongAnswer, String timeTaken, String totalPoints, String contestId, int rewardType) {
        this.user = user;
        this.dpUrl = dpUrl;
        this.name = name;
        this.price = price;
        this.endDate = endDate;
        this.endTime = endTime;
        this.category = category;
        this.correctAnswer = correctAnswer;
        this.wrongAnswer = wrongAnswer;
        this.timeTaken = timeTaken;
        this.totalPoints = totalPoints;
        this.contestId = contestId;
        this.rewardType = rewardType;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCategory() {
        return category;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public int getRewardType() {
        return rewardType;
    }
}
