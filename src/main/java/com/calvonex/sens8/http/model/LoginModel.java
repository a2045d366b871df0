package com.calvonex.sens8.http.model;

/**
 * Reply of auth/login: the login method ("System", "Facebook", ...) and the user id.
 */
public class LoginModel {

    private String method;
    private long userId;

    public String getMethod() {
        return method;
    }

    public long getUserId() {
        return userId;
    }
}
