package com.renlano.modelsapi.request;

/**
 * Model for update user details request.
 */

public class UpdateUserRequestModel {

    private String dateOfBirth;
    private String email;
    private String firstName;
    private String gender;
    private String lastName;
    /**
     * Primitive booleans, so both flags are always in the body, even when unchanged.
     */
    private boolean location;
    private boolean notification;
    private String password;

    /**
     * Constructor. The arguments come in the alphabetical order of the fields.
     *
     * @param dateOfBirth:  Date of birth.
     * @param email:        User email.
     * @param firstName:    First name.
     * @param gender:       Gender label.
     * @param lastName:     Last name.
     * @param location:     Location sharing allowed.
     * @param notification: Notifications allowed.
     * @param password:     Password; Gson leaves it out of the body when it is null.
     */

    public UpdateUserRequestModel(String dateOfBirth, String email, String firstName, String gender, String lastName,
                                  boolean location, boolean notification, String password) {
        // Five String parameters come first, and the compiler cannot catch two of them swapped at
        // the call site.
        this.dateOfBirth = dateOfBirth;
        this.email = email;
        this.firstName = firstName;
        this.gender = gender;
        this.lastName = lastName;
        this.location = location;
        this.notification = notification;
        this.password = password;
    }
}
