package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of login, get user and update user: the envelope plus the user object.
 */
public class BaseUserDataResponseModel extends BaseResponseModel {

    @SerializedName("userData")
    @Expose
    private UserData userData;

    /**
     * Null when the body has no userData key.
     */
    public UserData getUserData() {
        return userData;
    }
}
