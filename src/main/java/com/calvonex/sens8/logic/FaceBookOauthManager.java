/*
 * Runs a Facebook login and turns its outcome into the app's third-party login callbacks. The
 * constructor registers one callback on the SDK's LoginManager through a new CallbackManager, and
 * login starts a read-permission login. The SDK delivers that result through the CallbackManager
 * returned by getCallbackManager. On success, getLoginInfo fetches the user's profile from the
 * Graph API, saves the nickname and avatar, and passes the email, user id and access token to the
 * OauthListener. Cancellation, SDK errors and an empty profile go to onFailed with a localized
 * message.
 */
package com.calvonex.sens8.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calvonex.sens8.R;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.listener.OauthListener;
import com.calvonex.sens8.util.PrefUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FaceBookOauthManager {


    /**
     * Empty until the constructor replaces it, so login always asks for email and public_profile.
     */
    private List<String> permissions = Collections.emptyList();
    private CallbackManager callbackManager;
    private OauthListener listener;
    private Context mContext;
    private LoginManager loginManager;

    public FaceBookOauthManager(@NonNull final Context mContext, @NonNull final OauthListener listener) {
       this.mContext=mContext;
       this.listener = listener;
        callbackManager = CallbackManager.Factory.create();
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The listener is told before the asynchronous Graph request starts; its result
                // arrives later in onCompleted.
                listener.onStartGetAuthInfo();
                getLoginInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                listener.onFailed(mContext.getString(R.string.third_part_login_cancel, "Facebook"));
            }

            @Override
            public void onError(FacebookException exception) {
                listener.onFailed(mContext.getString(R.string.third_part_login_failed, "Facebook"));
            }


        });
        permissions = Arrays.asList("email", "public_profile");
    }


    public void getLoginInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    // optString returns an empty string for a missing key, so email can be empty
                    // when that permission was not granted.
                    String openId = jsonObject.optString("id");
                    String nickName = jsonObject.optString("name");
                    String email = jsonObject.optString("email");
                    // The avatar URL is read from the nested picture.data.url object, which the
                    // fields parameter below requests.
                    JSONObject object = jsonObject.optJSONObject("picture");
                    object = object.optJSONObject("data");
                    String url = object.optString("url");
                    UserInfoModel model = new UserInfoModel();
                    model.setNickName(nickName);
                    model.setUserAvatar(url);
                    // The profile and the stored nickname are saved before the listener learns of
                    // the success.
                    ManagerProvider.providerAccountManager().saveProfile(model);
                    PrefUtil.getInstance(mContext).setFacebookNickName(nickName);
                    listener.onAuthSuccess("Facebook", email, openId, accessToken.getToken(), "YOUR_FACEBOOK_CLIENT_KEY");

                } else {
                    listener.onFailed(mContext.getString(R.string.third_part_login_failed, "Facebook"));

                }

            }
        });
        Bundle bundle = new Bundle();
        bundle.putString(
                "fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        // The fields parameter decides which profile fields the me request returns, including
        // email and picture.
        request.setParameters(bundle);
        request.executeAsync();
    }



    public void login(Activity activity) {
        getLoginManager().logInWithReadPermissions(activity, permissions);
    }

    public void logout() {
        getLoginManager().logOut();
    }


    /**
     * Lazily caches the SDK singleton; the constructor already calls this, so the field is set
     * from then on.
     */
    public LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    /**
     * Login results reach the callback registered in the constructor only after they are passed to
     * this object.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
