package com.calvonex.sens8.http.model;

/**
 * One current-conditions entry of the weather API.
 */
public class WeatherModel {
}
