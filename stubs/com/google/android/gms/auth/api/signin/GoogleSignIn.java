// Stand-in for Google sign-in's entry point: the picked account comes from GoogleSignInStandIn, with a fresh server auth code.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (GoogleSignInStandIn.fail) {
            return new Task<>(null, new ApiException("sign-in failed"));
        }
        return new Task<>(new GoogleSignInAccount(GoogleSignInStandIn.id, GoogleSignInStandIn.email,
                "code-" + UUID.randomUUID()), null);
    }
}
