/*
 * Carries one refresh token for an access token request; no getter reads it back.
 */
package com.renlano.modelsapi.request;

/**
 * Access Token request model.
 */

public class AccessTokenRequestModel {

    private String refreshToken;

    public AccessTokenRequestModel(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
