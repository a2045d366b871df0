// Stand-in for a signed-in Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, email, serverAuthCode;

    GoogleSignInAccount(String id, String email, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        // Always set here, even when no server code was requested.
        return serverAuthCode;
    }
}
