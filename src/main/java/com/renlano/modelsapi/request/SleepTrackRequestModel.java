package com.renlano.modelsapi.request;

/**
 * Sleep track request model.
 */

public class SleepTrackRequestModel {

    private String data;
    private String endDate;
    /**
     * This is a boxed Integer, so it can be null; unboxing it to an int when it is null throws.
     */
    private Integer length;
    private String startDate;
    private boolean afterRetrain;

    /**
     * Constructor.
     *
     * @param data:         Sleep data.
     * @param endDate:      End time of sleep.
     * @param length:       Length of sleep.
     * @param startDate:    Start time of sleep.
     * @param afterRetrain: Is retrained.
     */

    public SleepTrackRequestModel(String data, String endDate, Integer length, String startDate, boolean afterRetrain) {
        // The dates are passed in as strings and are not checked; data is held as one string.
        this.data = data;
        this.endDate = endDate;
        this.length = length;
        this.startDate = startDate;
        this.afterRetrain = afterRetrain;
    }

    // Getters

    public String getData() {
        return data;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getLength() {
        return length;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isAfterRetrain() {
        return afterRetrain;
    }
}
