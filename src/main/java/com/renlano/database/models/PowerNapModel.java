/*
 * Mutable record of one power nap: a start time string, the time to fall asleep, the total and
 * selected nap times as ints, and the owning user id. It can be built whole through the
 * five-argument constructor, or empty and then filled field by field through setters. toString
 * renders it as a multi-line summary.
 */
package com.renlano.database.models;

public class PowerNapModel {
    private String startTime;
    private int timeToFallAsleep;
    private int totalNapTime;
    private int selectedNapTime;
    private String userId;

    /**
     * Leaves the strings null and the ints zero until the setters fill them.
     */
    public PowerNapModel(){

    }

    public PowerNapModel(String startTime, int timeToFallAsleep, int totalNapTime, int selectedNapTime, String userId) {
        this.startTime = startTime;
        this.timeToFallAsleep = timeToFallAsleep;
        this.totalNapTime = totalNapTime;
        this.selectedNapTime = selectedNapTime;
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTimeToFallAsleep() {
        return timeToFallAsleep;
    }

    public void setTimeToFallAsleep(int timeToFallAsleep) {
        this.timeToFallAsleep = timeToFallAsleep;
    }

    public int getTotalNapTime() {
        return totalNapTime;
    }

    public void setTotalNapTime(int totalNapTime) {
        this.totalNapTime = totalNapTime;
    }

    public int getSelectedNapTime() {
        return selectedNapTime;
    }

    public void setSelectedNapTime(int selectedNapTime) {
        this.selectedNapTime = selectedNapTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Joins a header line, a blank line, and one "name: value" line each for start time,
     * fall-asleep time, total nap time and user id.
     */
    @Override
    public String toString() {
        return "Powernap:" +
                "\n\nstartTime: " + startTime +
                "\ntimeToFallAsleep: " + timeToFallAsleep +
                "\ntotalNapTime: " + totalNapTime +
                "\nuserId: " + userId
                ;
    }
}
