/*
 * Decodes one trail entry from a byte record. The constructor reads four 4-byte fields at offsets
 * 4 to 20: a start offset and a duration in seconds become formatted start and end times counted
 * from the nap start, while the trail number and value are kept as read.
 */
package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renlano.utils.AppUtils;
import com.renlano.utils.ByteUtils;
import com.renlano.utils.LogUtil;

import java.util.Arrays;
import java.util.Calendar;

public class Trail {

    @SerializedName("trail")
    @Expose
    private int trail;

    @SerializedName("value")
    @Expose
    private int trailValue;


    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    public Trail(Calendar startNapTimeCalendar, byte[] trailArray) {

        // copyOfRange zero-pads past the array's end and throws if a start index exceeds the
        // length, so a record shorter than 20 bytes gives zero fields or fails.
        int startOffset = ByteUtils.byteArrayToFloat(Arrays.copyOfRange(trailArray, 4, 8));
        int duration = ByteUtils.byteArrayToFloat(Arrays.copyOfRange(trailArray, 8, 12));
        trail = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(trailArray, 12, 16), ByteUtils.INTEGER);
        trailValue = ByteUtils.byteArrayToFloat(Arrays.copyOfRange(trailArray, 16, 20));

        Calendar startTimeCalendar = Calendar.getInstance();
        // Copying the instant keeps the add() below from moving the caller's calendar.
        startTimeCalendar.setTimeInMillis(startNapTimeCalendar.getTimeInMillis());
        startTimeCalendar.add(Calendar.SECOND, startOffset);
        this.startTime = AppUtils.formatTimeDate(startTimeCalendar);

        // The end is measured from the parsed start string, so it keeps only what that format
        // keeps; with seconds kept, nap start 22:00:00, offset 90 and duration 600 give 22:01:30
        // to 22:11:30.
        Calendar endTimeCalendar = AppUtils.getCalenderFromDate(this.startTime);
        endTimeCalendar.add(Calendar.SECOND, duration);
        this.endTime = AppUtils.formatTimeDate(endTimeCalendar);

        LogUtil.i(trail + " : " + startOffset + " - " + this.startTime + ", " + duration + " - " + this.endTime);
    }

    public int getTrailValue() {
        return trailValue;
    }

    public void setTrailValue(int trailValue) {
        this.trailValue = trailValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTrail() {
        return trail;
    }

    public void setTrail(int trail) {
        this.trail = trail;
    }

}
