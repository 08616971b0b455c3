/*
 * Pairs a user's profile, held as UserData, with the MAC address of that user's device. Both are
 * fixed in the constructor and exposed only through getters.
 */
package com.renlano.database.models;

import com.renlano.modelsapi.response.UserData;

public class UserModel {
    private UserData userData;
    private String deviceMacAddress;

    public UserModel(UserData userData, String deviceMacAddress) {
        this.userData = userData;
        this.deviceMacAddress = deviceMacAddress;
    }

    public UserData getUserData() {
        return userData;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }
}
