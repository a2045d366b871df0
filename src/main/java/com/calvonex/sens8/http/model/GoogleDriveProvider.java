package com.calvonex.sens8.http.model;

import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.api.GoogleDriveApi;
import com.calvonex.sens8.util.PrefUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Google Drive token API, on Google's host PrefUtil.getGoogleApiUrl() and without the SENS8
 * server's headers.
 */
public class GoogleDriveProvider {

    public static GoogleDriveApi get() {
        return new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getGoogleApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(GoogleDriveApi.class);
    }
}
