/*
 * Holds one sleep quiz outcome: the date it was taken, the score, and the answers packed into a
 * single string. All three are set by the constructor and read only through getters.
 */
package com.renlano.modelsapi.request;

/**
 * Model for sending sleep quiz result.
 */

public class SleepQuizResult {
    private String dateQuizTaken;
    private int score;
    private String answers;

    public SleepQuizResult(String dateQuizTaken, int score, String answers) {
        this.dateQuizTaken = dateQuizTaken;
        this.score = score;
        this.answers = answers;
    }

    // Getters

    public String getDateQuizTaken() {
        return dateQuizTaken;
    }

    public int getScore() {
        return score;
    }

    public String getAnswers() {
        return answers;
    }
}
