package com.renlano.modelsapi.request;

/**
 * Model for change user email request.
 */

public class ChangeEmailRequestModel {

    private String confirmEmail;
    private String currentEmail;

    /**
     * Constructor.
     *
     * @param confirmEmail: New user email.
     * @param currentEmail: Current user email.
     */

    public ChangeEmailRequestModel(String confirmEmail, String currentEmail) {
        // confirmEmail holds the new address and currentEmail the existing one; note that the
        // argument order puts the new address first.
        this.confirmEmail = confirmEmail;
        this.currentEmail = currentEmail;
    }

    // Getters

    public String getConfirmEmail() {
        return confirmEmail;
    }

    public String getCurrentEmail() {
        return currentEmail;
    }
}
