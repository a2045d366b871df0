package com.calvonex.sens8.http.model;

/**
 * Body of device/confirmAddFailed: the pair code of the device that could not be added.
 */
public class AddFailedRequest {

    private String devicePairCode;

    public AddFailedRequest(String devicePairCode) {
        this.devicePairCode = devicePairCode;
    }
}
