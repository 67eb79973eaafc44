/*
 * Holds one quiz question with four option texts, the answer and its point value. answer and point
 * stay strings as received, and nothing here checks that answer matches an option. The int id is
 * not exposed.
 */
package com.ixleren.earnmoney.model;

public class QuestionModel {
    private int id;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String answer;
    private String point;

    public QuestionModel(int id, String question, String optionA, String optionB, String optionC, String optionD, String answer, String point) {
        this.id = id;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
        this.point = point;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public String getPoint() {
        return point;
    }
}
