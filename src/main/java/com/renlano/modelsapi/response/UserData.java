package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User object of the server. The whole object is stored as Gson JSON in the USER_DETAILS
 * preference and read back by models.UserProfile.
 */
public class UserData {

    /**
     * An int, because it is saved and read back as the int preference USER_ID.
     */
    @SerializedName("userId")
    @Expose
    private int userId;

    /**
     * The tokens have no setters, so editing the profile and saving this object again keeps them
     * as the server sent them.
     */
    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Kept only when the server sends it; the edit profile screen sends it back unchanged.
     */
    @SerializedName("password")
    @Expose
    private String password;

    /**
     * Both flags read false when the server omits them.
     */
    @SerializedName("location")
    @Expose
    private boolean location;

    @SerializedName("notification")
    @Expose
    private boolean notification;

    /**
     * Zero when the server sends no userId.
     */
    public int getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public boolean getLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
