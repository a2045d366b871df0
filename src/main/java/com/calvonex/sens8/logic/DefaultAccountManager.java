/*
 * Carries out the account operations by building a JSON or multipart request body from the
 * arguments, calling AccountApi, and applying Transformers.sTransformer plus a scheduler step.
 * Observable-returning methods send nothing until the caller subscribes. Subscription-returning
 * methods attach the caller's doOnSubscribe hook and subscribe the given Subscriber immediately;
 * verifyUserId attaches the hook only when it is non-null. Passwords are sent as hex MD5 digests
 * of the plain text. Login and register requests carry a client-info block built from the device
 * build data, the IMEI, the app version and the push registration ids stored in preferences. The
 * logged-in profile lives only in the userInfo field: saveProfile sets it and clearUserInfo nulls
 * it.
 */
package com.calvonex.sens8.logic;

import android.os.Build;

import com.google.gson.Gson;
import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.litesuits.common.utils.PackageUtil;
import com.litesuits.common.utils.TelephoneUtil;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.Transformers;
import com.calvonex.sens8.http.api.AccountApi;
import com.calvonex.sens8.http.model.InviteMailModel;
import com.calvonex.sens8.http.model.InvitedBean;
import com.calvonex.sens8.http.model.LoginModel;
import com.calvonex.sens8.http.model.UploadFileModel;
import com.calvonex.sens8.http.model.UserId;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.http.model.request.AuthEntity;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DefaultAccountManager implements AccountManager {
    private static final String TAG = "DefaultAccountManager";
    /**
     * Service that every request method calls; it is set once in the constructor.
     */
    private AccountApi accountApi;

    public DefaultAccountManager(AccountApi accountApi) {
        this.accountApi = accountApi;
    }

    /**
     * In-memory copy of the logged-in profile. It is null until the first saveProfile and again
     * after clearUserInfo, so readers must handle null. Nothing in this class persists it.
     */
    private UserInfoModel userInfo;

    @Override
    public void clearUserInfo() {
        userInfo = null;
    }

    @Override
    public Observable<LoginModel> login(String userName, String pwd) {
        // basePwd is the hex MD5 of the plain password. It is written to preferences at call time,
        // so it is stored even if the returned Observable is never subscribed or the login fails.
        String basePwd = HexUtil.encodeHexStr(MD5Util.md5(pwd));

        String loginPwd = String.format("%s:%s", userName, basePwd);
        loginPwd = HexUtil.encodeHexStr(MD5Util.md5(loginPwd));
        //保存登录md5的密码
        PrefUtil.getInstance(SensApp.getContext()).setPWD(basePwd);

        // Starts from the basic client info. addPushId later replaces that block with one that
        // also carries the push ids and mobile type, so it must run after this.
        AuthEntity authEntity = getLoginAuthEntity();
        authEntity.setTimeZone(TimeUtil.getCurrentTimeZone());
        authEntity.setTimeZoneId(TimeUtil.getCurrentTimeZoneId());

        authEntity.setUserName(userName);
        authEntity.setPwd(loginPwd);
        // The password actually sent is the last value set here: the hex MD5 of the plain
        // password, the same as basePwd.
        authEntity.setPwd(HexUtil.encodeHexStr(MD5Util.md5(pwd)));

        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        addPushId(authEntity, versionName);
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));
        // The request runs on Schedulers.io and the LoginModel arrives on the Android main thread.
        return accountApi.login("en", body).compose(Transformers.sTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UserInfoModel> getProfile() {
        // Schedulers are set explicitly: the work runs on io and the result is delivered on the
        // Android main thread.
        return accountApi.getProfile().compose(Transformers.sTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NoBodyEntity> updateProfile(UserInfoModel userInfo) {
        Gson gson = new Gson();
        // Gson serializes the whole model, so every field it writes (by default the non-null ones)
        // is sent, not only the changed ones.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(userInfo));
        return accountApi.updateProfile(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> updateProfile(JSONObject jsonObject) {
        // Sends the caller's JSONObject as it is, so only the keys the caller put in it are
        // submitted.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return accountApi.updateProfile(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Subscription register(String userName, String pwd, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        // Unlike login, register stores nothing in preferences; it sends only the hex MD5 of the
        // plain password.
        String basePwd = HexUtil.encodeHexStr(MD5Util.md5(pwd));

        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(Build.MODEL);
        clientInfoBean.setMode(Build.BRAND);
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setPhoneUUID(TelephoneUtil.getIMEI(SensApp.getContext()));
        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        clientInfoBean.setAppVersion(versionName);

        AuthEntity authEntity = new AuthEntity();
        authEntity.setUserName(userName);
        authEntity.setPwd(basePwd);
        authEntity.setClientInfo(clientInfoBean);

        Gson gson = new Gson();
        // addPushId must run after setClientInfo and before toJson. It replaces the client info,
        // and the body captures the entity only when it is serialized.
        addPushId(authEntity, versionName);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));

        // New accounts are registered with the Fahrenheit value of UserInfoModel.TemperatureUnit,
        // passed to the API as a string.
        String defaultTemperatureUnit = String.valueOf(UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue());
        // Subscribes immediately, so the request starts during this call. doOnSubscribe runs as
        // the subscription starts, and the returned Subscription lets the caller cancel.
        return accountApi.register("en", defaultTemperatureUnit, body).
                compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers()).doOnSubscribe(doOnSubscribe).subscribe(subscriber);
    }

    @Override
    public Subscription verifyEmail(String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        PrefUtil instance = PrefUtil.getInstance(SensApp.getContext());
        String tmToken = instance.getTMToken();
        // The code sent is the hex MD5 of "code:token", where the token is the stored tmToken. For
        // example, code 1234 with token t1 hashes "1234:t1". A null token is formatted as the text
        // null.
        verifyCode = String.format("%s:%s", verifyCode, tmToken);
        verifyCode = HexUtil.encodeHexStr(MD5Util.md5(verifyCode));
        return accountApi.verifyMail(verifyCode, "en").compose(Transformers.sTransformer()).
                compose(Transformers.switchSchedulers()).
                doOnSubscribe(doOnSubscribe).subscribe(subscriber);
    }

    @Override
    public Observable<NoBodyEntity> logout() {
        // Only calls the server. The cached userInfo is left in place; clearUserInfo must be
        // called separately to drop it.
        return accountApi.logout().compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    // 获取登录用户信息
    @Override
    public UserInfoModel getLoginUserInfo() {
        return userInfo;
    }

    /**
     * Builds a fresh client-info block containing the device model, the brand, the IMEI as both
     * phone token and UUID, the app version, the Android mobile type, and both push registration
     * ids read from preferences. It sets this block on the entity, replacing any client info
     * already there.
     */
    private void addPushId(AuthEntity authEntity, String versionName) {
        String jgRegisterId = PrefUtil.getInstance(SensApp.getContext()).getJgRegisterid();
        String urbanAirshipRegisterId = PrefUtil.getInstance(SensApp.getContext()).getUrbanAirshipRegisterid();

        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(Build.MODEL);
        clientInfoBean.setMode(Build.BRAND);
        clientInfoBean.setJgRegisterId(jgRegisterId);
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setMobileType(AuthEntity.PlatformType.ANDROID.value());
        clientInfoBean.setUrbanAirshipRegisterId(urbanAirshipRegisterId);
        clientInfoBean.setPhoneUUID(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setAppVersion(versionName);
        authEntity.setClientInfo(clientInfoBean);
    }


    /**
     * Returns a new AuthEntity whose only field set is a basic client-info block; callers then add
     * the credentials.
     */
    private AuthEntity getLoginAuthEntity() {
        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(Build.MODEL);
        clientInfoBean.setMode(Build.BRAND);
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setPhoneUUID(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setAppVersion(PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName);
        AuthEntity authEntity = new AuthEntity();
        authEntity.setClientInfo(clientInfoBean);
        return authEntity;
    }

    /**
     * userInfo must be non-null because its temperature unit is read. A unit of 0 stores
     * Fahrenheit in preferences; any other value stores non-Fahrenheit.
     */
    @Override
    public void saveProfile(UserInfoModel userInfo) {
        //保存用户信息
        this.userInfo = userInfo;
        //保存温度单位
        PrefUtil.getInstance(SensApp.getContext()).isTemperatureFahrenheit(userInfo.getTemperatureUnit() == 0);
    }

    @Override
    public Subscription forgetPwdMailStep(String userName, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the error is only printed and the request still goes out with whatever
        // keys were added.
        try {
            jsonObject.put("email", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return accountApi.forgetPwdEnterMail(body)
                .compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers()).doOnSubscribe(doOnSubscribe).subscribe(subscriber);
    }

    @Override
    public Subscription forgetPwdVerifyCodeStep(String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        // The verification code is passed to the API as given, without the hashing that
        // verifyEmail applies.
        return accountApi.forgetPwdVerifyCode(verifyCode).compose(Transformers.sTransformer()).
                compose(Transformers.switchSchedulers())
                .doOnSubscribe(doOnSubscribe).subscribe(subscriber);
    }

    @Override
    public Subscription changePwd(String verifyCode, String pwd, String userName, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verifyCode", verifyCode);
            // Only the new password is hashed; verifyCode and email are sent as given.
            jsonObject.put("newPwd", HexUtil.encodeHexStr(MD5Util.md5(pwd)));
            jsonObject.put("email", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return accountApi.changePwd(body).
                compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers())
                .doOnSubscribe(doOnSubscribe).subscribe(subscriber);
    }

    @Override
    public Observable<UserInfoModel> searchMail(String userName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Looks up an account by email, wrapped in a one-key JSON body, and emits that user's
        // profile.
        return accountApi.searchEmail(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> inviteFriend(int userId) {
        Gson gson = new Gson();
        List<UserId> userIds = new ArrayList<>();
        // The body is a JSON array holding one UserId built from the decimal string of the id. For
        // example, 42 becomes a one-element list containing UserId("42").
        userIds.add(new UserId(String.valueOf(userId)));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(userIds));
        return accountApi.inviteFriend(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<InviteMailModel> getInviteEmailTemp(String userId) {
        // The argument is passed to the API as given, together with the fixed language "en".
        return accountApi.getInviteEmailTemp("en", userId).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> userInvited(InvitedBean invitedBean) {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(invitedBean));
        // observeOn(Schedulers.io()) is the last scheduler step, so the subscriber receives
        // results on an io thread, not the main thread.
        return accountApi.userInvited(body).compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    public int getUserTemperatureUnit() {
        // Falls back to 0 when no profile is cached, the same value saveProfile treats as
        // Fahrenheit.
        UserInfoModel userInfoModel = getLoginUserInfo();
        if (userInfoModel != null) {
            return getLoginUserInfo().getTemperatureUnit();
        }
        return 0;
    }

    @Override
    public Observable<NoBodyEntity> changePassword(String originalPwd, String changedPwd) {
        // Both the original and the new password are sent as hex MD5 digests, never as plain text.
        originalPwd = HexUtil.encodeHexStr(MD5Util.md5(originalPwd));
        changedPwd = HexUtil.encodeHexStr(MD5Util.md5(changedPwd));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originalPassword", originalPwd);
            jsonObject.put("changedPassword", changedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return accountApi.changePassword(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Subscription verifyUserId(String userName, String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        Observable<NoBodyEntity> observable = accountApi.verifyUserId(userName, verifyCode)
                .compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
        // A null doOnSubscribe is skipped here instead of being attached.
        if (doOnSubscribe != null) {
            observable = observable.doOnSubscribe(doOnSubscribe);
        }
        return observable.subscribe(subscriber);
    }

    @Override
    public Observable<LoginModel> loginWithThirdNewFlow(String defaultUserName, String deviceModeType, String provider,
                                                        String provideID, String key, String secret, String method, AuthEntity.BindingType bindingType) {
        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        //自定义一个设备
        AuthEntity authEntity = getLoginAuthEntity();
        // The provider credentials (key, provider user id, secret, method) go into the same login
        // body and endpoint as a password login.
        authEntity.setKey(key);
        authEntity.setProvideUserId(provideID);
        authEntity.setSecret(secret);
        authEntity.setMethod(method);
        authEntity.setUserName(provider);
        authEntity.setUserName(defaultUserName);
        // The password field is the hex MD5 of deviceModeType, not a password the user typed.
        String pwd = HexUtil.encodeHexStr(MD5Util.md5(deviceModeType));
        authEntity.setPwd(pwd);
        // The binding type is sent only by this flow; loginWithThird leaves it unset.
        authEntity.setBindingType(bindingType);
        addPushId(authEntity, versionName);

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));
        // Same endpoint and threading as login: the work runs on io and the result arrives on the
        // Android main thread.
        return accountApi.login("en", body).compose(Transformers.sTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginModel> loginWithThird(String defaultUserName, String provideID, String key, String secret, String method) {
        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        //自定义一个设备
        AuthEntity authEntity = getLoginAuthEntity();
        authEntity.setKey(key);
        authEntity.setProvideUserId(provideID);
        authEntity.setSecret(secret);
        authEntity.setMethod(method);
        // Builds the same body as the new flow but without a password or binding type; the user
        // name is defaultUserName.
        authEntity.setUserName(defaultUserName);
        addPushId(authEntity, versionName);

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));
        return accountApi.login("en", body).compose(Transformers.sTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UploadFileModel> uploadPic(String filePath) {
        // The file is not checked here. OkHttp reads it when the body is written, so a missing
        // file makes the request fail at send time, not during this call.
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // add another part within the multipart request
        String descriptionString = "This is a description";
        // A fixed description text is sent as a second multipart part next to the file.
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);


        // Emits the server's UploadFileModel once sTransformer and the scheduler switch are
        // applied.
        return accountApi.uploadFile(description, body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

}
