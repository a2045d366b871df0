package com.calvonex.sens8.http.model;

/**
 * One current-conditions entry of the weather API: its text and the temperature in Celsius.
 */
public class WeatherModel {

    private String WeatherText;
    private TemperatureBean Temperature;

    public String getWeatherText() {
        return WeatherText;
    }

    public double getTemperature() {
        return Temperature.Metric.Value;
    }

    static class TemperatureBean {
        private ValueBean Metric;
    }

    static class ValueBean {
        private double Value;
    }
}
