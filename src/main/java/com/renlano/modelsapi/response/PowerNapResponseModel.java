package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the power nap range and recent calls: the envelope plus the naps.
 */
public class PowerNapResponseModel extends BaseResponseModel {

    @SerializedName("powerNapData")
    @Expose
    private ArrayList<PowerNap> powerNapData = null;

    public ArrayList<PowerNap> getPowerNapData() {
        return powerNapData;
    }
}
