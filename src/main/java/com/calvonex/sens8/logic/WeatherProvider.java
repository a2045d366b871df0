package com.calvonex.sens8.logic;

import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.Transformers;
import com.calvonex.sens8.http.api.WeatherApi;
import com.calvonex.sens8.http.model.WeatherKeyModel;
import com.calvonex.sens8.http.model.WeatherModel;
import com.calvonex.sens8.util.PrefUtil;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Current weather through WeatherApi, on the base URL PrefUtil.getWeatherUrl().
 */
public class WeatherProvider {
    private static final String API_KEY = "YOUR_WEATHER_API_KEY";
    private static final String LANGUAGE = "en";
    private final WeatherApi weatherApi;

    public WeatherProvider() {
        weatherApi = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getWeatherUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WeatherApi.class);
    }

    /**
     * @param city the place as "lat,lon" (a device's latitudeAndLongitude); it is looked up to the
     *             city's location key, whose current conditions reach the subscriber on the main thread.
     */
    public void queryWeather(String city, Subscriber<List<WeatherModel>> subscriber) {
        weatherApi.getKey(city, API_KEY, LANGUAGE)
                .flatMap(new Func1<WeatherKeyModel, Observable<List<WeatherModel>>>() {
                    @Override
                    public Observable<List<WeatherModel>> call(WeatherKeyModel weatherKeyModel) {
                        return weatherApi.getWeather(weatherKeyModel.getKey(), API_KEY, LANGUAGE);
                    }
                })
                .compose(Transformers.<List<WeatherModel>>switchSchedulers())
                .subscribe(subscriber);
    }
}
