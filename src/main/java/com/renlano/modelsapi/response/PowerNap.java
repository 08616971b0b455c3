/*
 * Adds an int id to the power nap fields; the constructor takes id second and forwards the other
 * five values to the parent.
 */
package com.renlano.modelsapi.response;

import com.renlano.modelsapi.request.PowerNapRequestModel;

public class PowerNap extends PowerNapRequestModel {


    private int id;

    public PowerNap(String endDate, int id, String startDate, int timeToFallAsleep, int selectedNapDuration, int totalNapTime) {
        super(endDate, startDate, timeToFallAsleep, selectedNapDuration, totalNapTime);
        this.id = id;
    }

    public int getId() {
        return id;
    }


}
