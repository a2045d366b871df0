/*
 * Presenter for the turn-on screen; it stores the given DeviceManager and adds nothing to
 * BaseRxPresenter.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

public class TurnOnDevicePresenter extends BaseRxPresenter<TurnOnDeviceView> {
    private DeviceManager deviceManager;

    public TurnOnDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
