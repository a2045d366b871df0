// Stand-in for the Facebook SDK's LoginManager: opens the stand-in login screen for a result that CallbackManager handles.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookStandIn.class), REQUEST_CODE);
    }

    public void logOut() {
        // The stand-in keeps no session, so there is nothing to end.
    }
}
