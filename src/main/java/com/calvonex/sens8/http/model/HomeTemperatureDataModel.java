package com.calvonex.sens8.http.model;

/**
 * Reply of data/devices/{id}/feeling/temperature.
 */
public class HomeTemperatureDataModel {
}
