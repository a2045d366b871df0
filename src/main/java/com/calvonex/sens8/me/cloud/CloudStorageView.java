/*
 * View contract that gives the UI one page of device link states, with a flag that tells whether
 * more entries remain.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;

import java.util.List;

public interface CloudStorageView extends BaseMvpView {
    void getDeviceList(List<LinkDeviceStatusEntity> linkDeviceStatusEntities, boolean hasMore);
}
