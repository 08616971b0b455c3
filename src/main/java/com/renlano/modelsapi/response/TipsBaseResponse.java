package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the tip list call: the envelope plus the tips.
 */
public class TipsBaseResponse extends BaseResponseModel {

    /**
     * Null, not an empty list, when the response has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<Tip> data = null;

    public List<Tip> getData() {
        return data;
    }
}
