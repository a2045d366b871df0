/*
 * Callbacks that report when an OAuth sign-in starts fetching account info, a failure message, or
 * the authorized user's details.
 */
package com.calvonex.sens8.listener;

//Oauth 授权成功监听
public interface OauthListener {

    void onStartGetAuthInfo();

    void onFailed(String msg);

    void onAuthSuccess(String uid, String name, String channel, String userName, String email);
}
