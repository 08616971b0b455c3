package com.renlano.modelsapi.request;

/**
 * Model for sign up request.
 */

public class SignUpRequestModel {

    /**
     * Field names are the JSON keys of the request body, so renaming a field changes the request.
     */
    private String firstName;
    private String lastName;
    private String gender;
    private String dateOfBirth;
    /**
     * Primitive booleans, so both flags are always written, as true or false.
     */
    private boolean location;
    private boolean notification;
    private String email;
    private String password;
    /**
     * Sent alongside password; no check here that the two match.
     */
    private String confirmPassword;

    /**
     * Constructor.
     *
     * @param firstName:       First name.
     * @param lastName:        Last name.
     * @param gender:          Gender label as shown on the screen.
     * @param dateOfBirth:     Date of birth as shown on the screen.
     * @param location:        Location sharing allowed.
     * @param notification:    Notifications allowed.
     * @param email:           User email.
     * @param password:        Password.
     * @param confirmPassword: Password typed again.
     */

    public SignUpRequestModel(String firstName, String lastName, String gender, String dateOfBirth, boolean location,
                              boolean notification, String email, String password, String confirmPassword) {
        // Stored as given with no validation; callers own any checks on names, email and
        // passwords.
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.location = location;
        this.notification = notification;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    // Getters

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
