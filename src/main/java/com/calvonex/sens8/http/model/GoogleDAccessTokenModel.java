package com.calvonex.sens8.http.model;

/**
 * Reply of the OAuth token exchange; only the refresh token is kept.
 */
public class GoogleDAccessTokenModel {

    private String refresh_token;

    public String getRefresh_token() {
        return refresh_token;
    }
}
