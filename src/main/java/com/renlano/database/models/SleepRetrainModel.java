package com.renlano.database.models;

import com.google.gson.Gson;
import com.renlano.modelsapi.response.TrailList;

/**
 * Mutable sleep retraining record of the SleepRetrain table. The trials are stored as the Gson
 * JSON of a TrailList in values; a record read back from the table only has that text, so
 * getTrialList() parses it on first use.
 */
public class SleepRetrainModel {
    /**
     * Kept as given; the model does no parsing or formatting of this text.
     */
    private String startTime;
    private int duration;
    private String values;
    private TrailList trailList;
    private int count;
    private String userId;

    public SleepRetrainModel() {

    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Duration in seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getValues() {
        return values;
    }

    /**
     * Sets the stored JSON text; the trial list is parsed from it when getTrialList() is called.
     */
    public void setValues(String values) {
        this.values = values;
        // Drops the parsed list so getTrialList() parses the new text instead of returning a list
        // built from the old values.
        this.trailList = null;
    }

    /**
     * Keeps the trial list and stores its JSON text as values.
     */
    public void setValues(TrailList trailList) {
        this.trailList = trailList;
        // Serializes right away, so values can be written to the table without calling
        // getTrialList() first.
        this.values = new Gson().toJson(trailList);
    }

    public TrailList getTrialList() {
        // Parses only while no list is held; with null values the method returns null.
        if (trailList == null && values != null) {
            trailList = new Gson().fromJson(values, TrailList.class);
        }
        return trailList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
