package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the sleep track range and recent calls: the envelope plus the records.
 */
public class SleepTrackResponseModel extends BaseResponseModel {

    /**
     * Stays null when the response has no sleepTrackRecords key, so callers must check before
     * iterating.
     */
    @SerializedName("sleepTrackRecords")
    @Expose
    private ArrayList<SleepTrackRecord> sleepTrackRecords = null;

    public ArrayList<SleepTrackRecord> getSleepTrackRecords() {
        return sleepTrackRecords;
    }
}
