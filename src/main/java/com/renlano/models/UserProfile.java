package com.renlano.models;

import com.google.gson.Gson;
import com.renlano.modelsapi.response.UserData;

/**
 * Profile shown on the profile screens (data-binding variable "user"), read from the USER_DETAILS
 * preference, which holds the Gson JSON of a UserData. An empty string gives an empty profile:
 * null texts, and false for location and notification.
 */
public class UserProfile {
    private UserData userData;

    public UserProfile(String userDetailsJson) {
        // Gson returns null for an empty or null string, and throws JsonSyntaxException on
        // malformed JSON.
        userData = new Gson().fromJson(userDetailsJson, UserData.class);
        // The fallback makes every getter below safe to call, even when nothing is stored.
        if (userData == null) {
            userData = new UserData();
        }
    }

    public String getFirstName() {
        return userData.getFirstName();
    }

    public String getLastName() {
        return userData.getLastName();
    }

    public String getGender() {
        return userData.getGender();
    }

    public String getDateOfBirth() {
        return userData.getDateOfBirth();
    }

    public String getEmail() {
        return userData.getEmail();
    }

    public String getPassword() {
        return userData.getPassword();
    }

    public Boolean getLocation() {
        return userData.getLocation();
    }

    public Boolean getNotification() {
        return userData.getNotification();
    }
}
