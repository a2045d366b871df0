/*
 * Presenter for the live view screen. It hands the view a camera object for a uuid, looking it up
 * through the DeviceManager it is given.
 */
package com.calvonex.sens8.device.devicetutk;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;
import com.tutk.kalay.MyCamera;

public class LivePresenter extends BaseRxPresenter<LiveView> {
    private DeviceManager deviceManager;

    public LivePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public MyCamera getCamera(String uuid) {
        return deviceManager.getCamera(uuid);
    }
}
