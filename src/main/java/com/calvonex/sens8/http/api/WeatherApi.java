/*
 * Declares two weather endpoints that emit decoded bodies directly rather than a Retrofit
 * Response, so a non-2xx reply reaches the subscriber as an error instead of a value.
 */
package com.calvonex.sens8.http.api;

import com.calvonex.sens8.http.model.WeatherKeyModel;
import com.calvonex.sens8.http.model.WeatherModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface WeatherApi {

    @GET("locations/v1/cities/geoposition/search")
    Observable<WeatherKeyModel> getKey(@Query("q") String geoposition,
            @Query("apikey") String apiKey,
            @Query("language") String language);

    /**
     * The location key goes into the path, e.g. "k1" gives currentconditions/v1/k1, and the reply
     * is decoded as a list.
     */
    @GET("currentconditions/v1/{value}")
    Observable<List<WeatherModel>> getWeather(@Path("value") String key,
            @Query("apikey") String apiKey,
            @Query("language") String language);
}
