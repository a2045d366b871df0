/*
 * Declares the account operations the app uses: password and third-party login, registration,
 * email verification, password reset and change, fetching and updating the profile, friend search
 * and invites, and picture upload. In DefaultAccountManager, methods that return an Observable
 * send nothing until the caller subscribes. Methods that return a Subscription take a
 * doOnSubscribe hook and a Subscriber and start the request at once. saveProfile,
 * getLoginUserInfo, clearUserInfo and getUserTemperatureUnit work on a profile held in memory, not
 * on the network.
 */
package com.calvonex.sens8.logic;

import com.calvonex.sens8.http.model.InviteMailModel;
import com.calvonex.sens8.http.model.InvitedBean;
import com.calvonex.sens8.http.model.LoginModel;
import com.calvonex.sens8.http.model.UploadFileModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.http.model.request.AuthEntity;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 系统相关的功能请求。
 */

public interface AccountManager {
    Observable<LoginModel> login(String userName, String password);

    Observable<UserInfoModel> getProfile();

    Observable<NoBodyEntity> updateProfile(UserInfoModel userInfo);

    Observable<NoBodyEntity> updateProfile(JSONObject body);

    Subscription register(String userName, String pwd, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    Subscription verifyEmail(String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    Observable<NoBodyEntity> logout();

    void saveProfile(UserInfoModel userInfo);

    /**
     * In DefaultAccountManager this is null before saveProfile is called and after clearUserInfo.
     */
    UserInfoModel getLoginUserInfo();

    Subscription forgetPwdMailStep(String userName, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    Subscription forgetPwdVerifyCodeStep(String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    Subscription changePwd(String verifyCode, String pwd, String userName, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    Observable<UserInfoModel> searchMail(String userName);

    Observable<NoBodyEntity> inviteFriend(int userId);

    Observable<InviteMailModel> getInviteEmailTemp(String email);

    Observable<NoBodyEntity> userInvited(InvitedBean invitedBean);

    /**
     * Read from the cached profile; DefaultAccountManager returns 0 when no profile is held.
     */
    int getUserTemperatureUnit();

    Observable<NoBodyEntity> changePassword(String originalPwd, String changedPwd);

    Subscription verifyUserId(String userName, String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber);

    /**
     * Third-party login variant that also sends a password derived from deviceModeType and a
     * binding type.
     */
    Observable<LoginModel> loginWithThirdNewFlow(String defaultUserName,
                                                 String deviceModeType,
                                                 String provider,
                                                 String provideID,
                                                 String key,
                                                 String secret,
                                                 String method,
                                                 AuthEntity.BindingType bindingType);

    void clearUserInfo();

    Observable<LoginModel> loginWithThird(String defaultUserName, String provideID, String key, String secret, String method);

    Observable<UploadFileModel> uploadPic(String filePath);
}
