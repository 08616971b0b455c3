package com.renlano.modelsapi.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for power nap request.
 */

public class PowerNapRequestModel {

    @Expose
    @SerializedName("endDate")
    protected String endDate;

    @Expose
    @SerializedName("startDate")
    protected String startDate;

    @Expose
    @SerializedName("timeToFallAsleep")
    protected int timeToFallAsleep;

    @Expose
    @SerializedName("totalNapTime")
    protected int totalNapTime;

    @Expose
    @SerializedName("selectedNapDuration")
    protected int selectedNapDuration;

    /**
     * Constructor.
     *
     * @param endDate:            End date of power nap.
     * @param startDate:          Start date of power nap.
     * @param timeToFallAsleep:   Time to fall asleep.
     * @param selectedNapDuration Selected duration of power nap.
     * @param totalNapTime:       Total duration of power nap.
     */

    public PowerNapRequestModel(String endDate, String startDate, int timeToFallAsleep, int selectedNapDuration, int totalNapTime) {
        // The arguments come in the order end, start, fall-asleep, selected, total, while the
        // fields are declared with total before selected; callers must follow the constructor's
        // order.
        this.endDate = endDate;
        this.startDate = startDate;
        this.timeToFallAsleep = timeToFallAsleep;
        this.totalNapTime = totalNapTime;
        this.selectedNapDuration = selectedNapDuration;
    }

    // Getters

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTimeToFallAsleep() {
        return timeToFallAsleep;
    }

    public int getTotalNapTime() {
        return totalNapTime;
    }

    public int getSelectedNapDuration() {
        return selectedNapDuration;
    }
}
