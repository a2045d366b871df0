/*
 * Declares Retrofit endpoints for sign-in, registration, password recovery, profile, file upload
 * and invitations. Each call returns an RxJava Observable of a Retrofit Response, so callers can
 * read the HTTP status and headers as well as the parsed body. Paths are relative to the base URL
 * the Retrofit instance was built with. Request bodies arrive as ready-made OkHttp RequestBody
 * objects, so the caller chooses their encoding and content type.
 */
package com.calvonex.sens8.http.api;

import com.calvonex.sens8.http.model.InviteMailModel;
import com.calvonex.sens8.http.model.LoginModel;
import com.calvonex.sens8.http.model.UploadFileModel;
import com.calvonex.sens8.http.model.UserInfoModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.converter.gson.NoBodyEntity;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {

    @POST("auth/login")
    Observable<Response<LoginModel>> login(@Query("lang") String lang,
            @Body RequestBody body);

    /**
     * lang and temperatureUnit go out as query parameters next to the body, and Retrofit drops
     * either one when it is null.
     */
    @POST("auth/register")
    Observable<Response<NoBodyEntity>> register(@Query("lang") String lang,
            @Query("temperatureUnit") String temperatureUnit,
            @Body RequestBody body);

    @POST("auth/logout")
    Observable<Response<NoBodyEntity>> logout();

    /**
     * The param value is URL-encoded into the path segment and lang goes into the query string,
     * e.g. verifyMail("x", "en") requests auth/verify/mail/x?lang=en.
     */
    @GET("auth/verify/mail/{param}")
    Observable<Response<NoBodyEntity>> verifyMail(@Path("param") String param,
            @Query("lang") String lang);

    @POST("auth/forget/mail")
    Observable<Response<NoBodyEntity>> forgetPwdEnterMail(@Body RequestBody body);

    @GET("auth/forget/code/{code}")
    Observable<Response<NoBodyEntity>> forgetPwdVerifyCode(@Path("code") String code);

    @POST("auth/forget/change")
    Observable<Response<NoBodyEntity>> changePwd(@Body RequestBody body);

    @GET("user/profile")
    Observable<Response<UserInfoModel>> getProfile();

    @PUT("user/profile")
    Observable<Response<NoBodyEntity>> updateProfile(@Body RequestBody body);

    @PUT("user/change/password")
    Observable<Response<NoBodyEntity>> changePassword(@Body RequestBody body);

    @POST("file/upload")
    @Multipart
    Observable<Response<UploadFileModel>> uploadFile(@Part("desc") RequestBody desc,
            @Part MultipartBody.Part file);

    @POST("user/search/mail")
    Observable<Response<UserInfoModel>> searchEmail(@Body RequestBody body);

    @PUT("user/invited")
    Observable<Response<NoBodyEntity>> userInvited(@Body RequestBody body);

    @POST("user/invitation/friend")
    Observable<Response<NoBodyEntity>> inviteFriend(@Body RequestBody body);

    @GET("user/invitation/mail")
    Observable<Response<InviteMailModel>> getInviteEmailTemp(@Query("lang") String lang,
            @Query("dst_email") String dstEmail);

    /**
     * Both path values are substituted in place, so verifyUserId("a", "7") requests
     * auth/verify/a/user/7.
     */
    @GET("auth/verify/{thirdPartyType}/user/{userId}")
    Observable<Response<NoBodyEntity>> verifyUserId(@Path("thirdPartyType") String thirdPartyType,
            @Path("userId") String userId);
}
