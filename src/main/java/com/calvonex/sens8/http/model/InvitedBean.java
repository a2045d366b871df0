package com.calvonex.sens8.http.model;

/**
 * Answer to an invitation: invitation id, type (2 accept, 3 reject) and the inviting user's id.
 */
public class InvitedBean {

    private int id;
    private int type;
    private int userId;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
