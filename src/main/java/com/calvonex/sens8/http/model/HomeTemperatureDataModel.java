package com.calvonex.sens8.http.model;

/**
 * Reply of data/devices/{id}/feeling/temperature: the temperature the home feels like, in Celsius.
 */
public class HomeTemperatureDataModel {

    private double temperature;

    public double getTemperature() {
        return temperature;
    }
}
