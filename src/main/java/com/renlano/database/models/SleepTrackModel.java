package com.renlano.database.models;

/**
 * Mutable sleep tracking record of the SleepTrack table; values holds the readings as a
 * comma-separated string.
 */
public class SleepTrackModel {
    private String startTime;
    /**
     * Kept as the text written to the table; count is a separate field and is not derived from it
     * here.
     */
    private String values;
    private int count;
    private boolean afterRetrain;
    private String userId;

    /**
     * Fields start as null, zero and false until set.
     */
    public SleepTrackModel() {

    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * True when the session directly followed a sleep retraining session.
     */
    public boolean isAfterRetrain() {
        return afterRetrain;
    }

    public void setAfterRetrain(boolean afterRetrain) {
        this.afterRetrain = afterRetrain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
