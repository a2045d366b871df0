// Stand-in for the Facebook SDK's CallbackManager: turns the login screen's activity result into the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.UUID;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // Unlike the SDK, the outcome comes from FacebookStandIn.outcome, not the returned intent,
        // and success gets a random token.
        int outcome = resultCode == Activity.RESULT_OK ? FacebookStandIn.outcome : FacebookStandIn.CANCEL;
        if (outcome == FacebookStandIn.CANCEL) {
            loginCallback.onCancel();
        } else if (outcome == FacebookStandIn.ERROR) {
            loginCallback.onError(new FacebookException("login failed"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken("fb-" + UUID.randomUUID())));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
