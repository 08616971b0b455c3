package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server response: status code, message and a string payload (a URL or a
 * version, depending on the call).
 */
public class BaseResponseModel {

    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A plain string; what it holds depends on the call.
     */
    @SerializedName("response")
    @Expose
    private String response;

    /**
     * May be null; comparing it to an int unboxes it and throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }
}
