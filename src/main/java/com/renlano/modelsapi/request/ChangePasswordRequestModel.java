package com.renlano.modelsapi.request;

/**
 * Model for change password request.
 */

public class ChangePasswordRequestModel {

    private String confirmPassword;
    private String currentPassword;

    /**
     * Constructor.
     *
     * @param confirmPassword: New password.
     * @param currentPassword: Current password.
     */

    public ChangePasswordRequestModel(String confirmPassword, String currentPassword) {
        // The new password comes first and the current one second, the same order as
        // ChangeEmailRequestModel.
        this.confirmPassword = confirmPassword;
        this.currentPassword = currentPassword;
    }

    // Getters

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }
}
