package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the sleep retrain range and recent calls: the envelope plus the sessions.
 */
public class SleepRetrainResponseModel extends BaseResponseModel {

    /**
     * Stays null when the response has no sleepRetrainData key, so callers must check before
     * iterating.
     */
    @SerializedName("sleepRetrainData")
    @Expose
    private ArrayList<SleepRetrain> sleepRetrainData = null;

    public ArrayList<SleepRetrain> getSleepRetrainData() {
        return sleepRetrainData;
    }
}
