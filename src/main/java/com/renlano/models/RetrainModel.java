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
     * @param row: Row from retrain model.
     */

    public RetrainModel(Trail[] row, int duration, int trainId) {
        // The array is kept as given, not copied.
        this.trailValues = row;
        this.duration = duration;
        // The trainId argument is stored as id.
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
