package com.renlano.models;

/**
 * One run of the same sleep state in a tracking session, drawn as one block of the sleep
 * tracking graph. Times use the AppUtils.formatTimeDate format; sleepState is 0 awake, 1 light
 * sleep, 2 deep sleep.
 */
public class SleepTrack {
    private String startTime;
    private String endTime;
    private int sleepState;

    /**
     * No check is made on the order of the two times or on the range of sleepState.
     */
    public SleepTrack(String startTime, String endTime, int sleepState) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepState = sleepState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * sleepState has no setter, so it is fixed at construction; only the times can change.
     */
    public int getSleepState() {
        return sleepState;
    }
}
