package com.renlano.modelsapi.request;

/**
 * Model for a date range request (sleep track, sleep retrain and power nap records).
 */

public class RangeRequestModel {

    private String startDate;
    private String endDate;

    /**
     * Constructor.
     *
     * @param startDate: First day of the range.
     * @param endDate:   Last day of the range; callers send an empty string.
     */

    public RangeRequestModel(String startDate, String endDate) {
        this.startDate = startDate;
        // Stored as given; Gson writes an empty string as "" rather than leaving the key out.
        this.endDate = endDate;
    }
}
