/*
 * Pairs a tip text with its date string; both are set by the constructor and exposed through
 * getters.
 */
package com.renlano.models;

/**
 * Sleep tip.
 */

public class SleepTip {
    private String date;
    private String tip;

    public SleepTip(String date, String tip) {
        this.date = date;
        this.tip = tip;
    }

    public String getDate() {
        return date;
    }

    public String getTip() {
        return tip;
    }
}
