package com.renlano.modelsapi.request;

/**
 * Model for sending sleep quiz result.
 */

public class SleepQuizResult {
    private String dateQuizTaken;
    private int score;
    private String answers;

    /**
     * The parameter answer is stored in the field answers, and getAnswers returns it.
     */
    public SleepQuizResult(String dateQuizTaken, int score, String answer) {
        this.dateQuizTaken = dateQuizTaken;
        this.score = score;
        this.answers = answer;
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
