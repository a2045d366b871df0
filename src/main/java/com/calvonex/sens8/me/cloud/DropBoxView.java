/*
 * Callbacks for delivering the linkable device list and for showing a timed-out upload result.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.entity.LinkDeviceEntity;

import java.util.List;

public interface DropBoxView extends BaseMvpView{
    void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities);
    void uploadTokenWebsocketOverTime();
}
