package com.calvonex.sens8.http.model;

/**
 * One element of the user id array sent to user/invitation/friend.
 */
public class UserId {

    private String userId;

    public UserId(String userId) {
        this.userId = userId;
    }
}
