package com.calvonex.sens8.http.model;

/**
 * One reading of the environment history: the same fields as a current sampling.
 */
public class HistoryBean extends DeviceSamplingDataModel {
}
