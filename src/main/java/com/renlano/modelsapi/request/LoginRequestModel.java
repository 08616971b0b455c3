package com.renlano.modelsapi.request;

/**
 * Model for login request.
 */

public class LoginRequestModel {

    /**
     * There are no getters; the field names double as the JSON keys of the request body.
     */
    private String email;
    private String password;

    /**
     * Constructor.
     *
     * @param email:    User email.
     * @param password: User password.
     */

    public LoginRequestModel(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
