/*
 * Holds one player's result record: name, picture URL, time taken, total points, wrong and correct
 * answer counts, and rank. All seven values are strings, and each one can be read or replaced
 * through its own getter and setter.
 */
package com.ixleren.earnmoney.model;

public class PlayersModel {
    /**
     * Counts, points and times are stored as text, so any numeric comparison or sorting must parse
     * them first.
     */
    private String name, dp_url,time_taken,total_points,wrong_answer,correct_answer,rank;

    /**
     * Arguments are stored unchecked in this order, with rank last. Swapping two string arguments
     * still compiles but fills the wrong fields.
     */
    public PlayersModel(String name, String dp_url, String time_taken, String total_points, String wrong_answer, String correct_answer,String rank) {
        this.name = name;
        this.dp_url = dp_url;
        this.time_taken = time_taken;
        this.total_points = total_points;
        this.wrong_answer = wrong_answer;
        this.correct_answer = correct_answer;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDp_url() {
        return dp_url;
    }

    public void setDp_url(String dp_url) {
        this.dp_url = dp_url;
    }

    public String getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(String time_taken) {
        this.time_taken = time_taken;
    }

    public String getTotal_points() {
        return total_points;
    }

    public void setTotal_points(String total_points) {
        this.total_points = total_points;
    }

    public String getWrong_answer() {
        return wrong_answer;
    }

    public void setWrong_answer(String wrong_answer) {
        this.wrong_answer = wrong_answer;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }
}
