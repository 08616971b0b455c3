/*
 * Gson model for one sleep retraining record: start and end date strings, a boxed id that stays
 * null when the JSON lacks it, and the trail entries.
 */
package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SleepRetrain {

    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * The JSON key "trail" holds an object, not an array; its entries sit one level deeper under
     * TrailList's "list" key.
     */
    @SerializedName("trail")
    @Expose
    private TrailList trailList;

    @SerializedName("id")
    @Expose
    private Integer id;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public TrailList getTrailList() {
        return trailList;
    }

    public void setTrailList(TrailList trailList) {
        this.trailList = trailList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
