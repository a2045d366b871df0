/*
 * Exchanges an OAuth 2.0 authorization code for an access token, sending the code, client id and
 * secret, redirect URI and grant type as URL query parameters; the leading "/" resolves the path
 * against the host root.
 */
package com.calvonex.sens8.http.api;

import com.calvonex.sens8.http.model.GoogleDAccessTokenModel;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GoogleDriveApi {

    @POST("/oauth2/v4/token")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<Response<GoogleDAccessTokenModel>> exchangeForAccessToken(
            @Query("code") String code,
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("redirect_uri") String redirectUri,
            @Query("grant_type") String grantType);
}
