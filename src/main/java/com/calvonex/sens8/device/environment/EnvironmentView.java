/*
 * Callbacks the environment presenter makes to its screen: delivering fetched device configuration
 * and reporting either of the two websocket timeouts with its key.
 */
package com.calvonex.sens8.device.environment;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.device.light.LightInfoModel;

public interface EnvironmentView extends BaseMvpView {
    //获取设备的配置信息
    void GetDeviceConfInfo(LightInfoModel deviceInfoModel);
    //报警配置超时使用websocket
    void AlarmOptionWebSocketTimeOut(String Key);
    //执行环境内容超时使用websocket
    void EnvironmentContentWebSocketTimeOut(String Key);
}
