/*
 * Decodes one retraining trail from a raw byte record that has four 4-byte integers at offsets 4,
 * 8, 12 and 16. These are the start offset, the end offset, the trail sequence and the trail
 * value. The two offsets, in seconds, are added to the session start time and formatted through
 * AppUtils.convertEpochToTime.
 */
package com.renlano.models;

import com.renlano.utils.AppUtils;
import com.renlano.utils.ByteUtils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Model for Retraining trails.
 */

public class RetrainTrail {
    // Instance variables
    private int trailSequence;
    private int trailValue;
    private String startTime;
    private String endTime;

    /**
     * Constructor.
     *
     * @param startTime: Start time of the trial.
     * @param data:      Trail data.
     */
    public RetrainTrail(Calendar startTime, byte[] data) {
        // Works on copies, so adding the offsets leaves the caller's Calendar unchanged.
        Calendar trailStartTime = Calendar.getInstance();
        trailStartTime.setTimeInMillis(startTime.getTimeInMillis());

        Calendar trailEndTime = Calendar.getInstance();
        trailEndTime.setTimeInMillis(startTime.getTimeInMillis());

        // Bytes 0 to 3 are never read; the fields span bytes 4 to 19, so data needs at least 20
        // bytes.
        int startOffset = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(data, 4, 8), ByteUtils.INTEGER);

        // For example, a start time of 23:59:00 with a startOffset of 90 gives 00:00:30 on the
        // next day, because Calendar carries the overflow.
        trailStartTime.add(Calendar.SECOND, startOffset);
        int endOffset = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(data, 8, 12), ByteUtils.INTEGER);

        trailEndTime.add(Calendar.SECOND, endOffset);

        this.trailSequence = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(data, 12, 16), ByteUtils.INTEGER);
        this.trailValue = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(data, 16, 20), ByteUtils.INTEGER);
        this.startTime = AppUtils.convertEpochToTime(trailStartTime.getTimeInMillis());
        this.endTime = AppUtils.convertEpochToTime(trailEndTime.getTimeInMillis());
    }

    // Getters:

    public int getTrailValue() {
        return trailValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTrailSequence() {
        return trailSequence;
    }
}
