package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One professor tip of the tip list: its content plus id, owner, read flag and time (ms).
 */
public class Tip {

    /**
     * Primitive fields read 0 or false when their key is missing from the JSON.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("userId")
    @Expose
    private int userId;

    @SerializedName("read")
    @Expose
    private boolean read;

    @SerializedName("notificationTime")
    @Expose
    private long notificationTime;

    /**
     * Null when the JSON has no tip object.
     */
    @SerializedName("tip")
    @Expose
    private NotificationModel tip;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public boolean getRead() {
        return read;
    }

    public long getNotificationTime() {
        return notificationTime;
    }

    public NotificationModel getTip() {
        return tip;
    }
}
