// Stand-in for Google sign-in's options (the stand-in asks nothing of them).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        /**
         * Builds empty options: requested scopes, email and server code are not kept.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
