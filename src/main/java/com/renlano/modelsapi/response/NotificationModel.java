package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification or professor tip. The server sends type, header, description and localization;
 * tipId, timestamp, userId and read are filled in by the app and kept in the Notification table.
 */
public class NotificationModel {

    /**
     * NORMAL, POWERNAP, SLEEP_RETRAINING or QUIZ (NotificationEntry); NotificationManager reads
     * NORMAL and QUIZ.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("header")
    @Expose
    private String header;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("localization")
    @Expose
    private String localization;

    private int tipId;
    private long timestamp;
    private String userId;
    /**
     * Starts false, so a notification reads as unread until setRead(true).
     */
    private boolean read;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocalization() {
        return localization;
    }

    public void setLocalization(String localization) {
        this.localization = localization;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
