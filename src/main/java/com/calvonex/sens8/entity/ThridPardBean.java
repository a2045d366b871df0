package com.calvonex.sens8.entity;

import java.io.Serializable;

/**
 * A verified third-party sign-in (type "Facebook", the provider's user id, token and secret)
 * waiting to be bound to an e-mail account.
 */
public class ThridPardBean implements Serializable {

    private String type;
    private String id;
    private String accessToken;
    private String secretKey;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
