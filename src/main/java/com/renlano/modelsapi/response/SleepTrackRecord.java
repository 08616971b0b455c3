/*
 * Gives the sleep track request fields an int id; the constructor forwards its first five
 * arguments to the parent in order and stores id.
 */
package com.renlano.modelsapi.response;

import com.renlano.modelsapi.request.SleepTrackRequestModel;

/**
 * Response model for complete sleep track data
 */
public class SleepTrackRecord extends SleepTrackRequestModel {

    private int id;

    public SleepTrackRecord(String data, String endDate, Integer length, String startDate, boolean afterRetrain, int id) {
        super(data, endDate, length, startDate, afterRetrain);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
