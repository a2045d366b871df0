/*
 * Presenter for the playback screen that lets the view look up a camera by uuid and a device
 * record by id, both through the DeviceManager it is given.
 */
package com.calvonex.sens8.device.devicetutk;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.tutk.kalay.MyCamera;

public class PlaybackPresenter extends BaseRxPresenter<PlaybackView> {
    private DeviceManager deviceManager;
    public PlaybackPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public MyCamera getCamera(String uuid) {
        return deviceManager.getCamera(uuid);
    }

    public DeviceModel getDeviceModel(long deviceId) {
        return deviceManager.getDeviceByID(deviceId);
    }
}
