package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the notification calls: the envelope plus one notification.
 */
public class NotificationBaseResponse extends BaseResponseModel {

    @SerializedName("notificationModel")
    @Expose
    private NotificationModel notificationModel;

    /**
     * Null when the body has no notificationModel key.
     */
    public NotificationModel getNotificationModel() {
        return notificationModel;
    }
}
