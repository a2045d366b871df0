package com.calvonex.sens8.http.model;

/**
 * Location found by the weather API's geoposition search; Key names it in the conditions query.
 */
public class WeatherKeyModel {

    private String Key;

    public String getKey() {
        return Key;
    }
}
