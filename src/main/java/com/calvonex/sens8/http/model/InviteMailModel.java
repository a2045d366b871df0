package com.calvonex.sens8.http.model;

/**
 * Invitation mail template: subject and HTML content.
 */
public class InviteMailModel {

    private String subject;
    private String mailContent;

    public String getSubject() {
        return subject;
    }

    public String getMailContent() {
        return mailContent;
    }
}
