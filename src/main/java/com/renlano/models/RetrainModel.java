/*
 * Holds one retraining session: its trail values, duration and id, all set once by the constructor
 * and only read afterwards through getters.
 */
package com.renlano.models;

import com.renlano.modelsapi.response.Trail;

/**
 * Retrain model.
 */

public class RetrainModel {
    // Instance variables
    private Trail[] trailValues;
    private int duration;
    private int id;

    /**
     * Constructor.
     *
     * @param trailValues: Trials of the retraining session.
     */

    public RetrainModel(Trail[] trailValues, int duration, int trainId) {
        // Keeps the array reference as passed, so anyone sharing it sees later changes.
        this.trailValues = trailValues;
        this.duration = duration;
        this.id = trainId;
    }

    // Getters

    public Trail[] getTrailValues() {
        return trailValues;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }
}
