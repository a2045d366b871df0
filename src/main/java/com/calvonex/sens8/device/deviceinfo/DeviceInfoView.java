/*
 * Callbacks through which DeviceInfoPresenter hands results to the device info screen, each called
 * only while the view is attached. onWifiSupported and onWifiNotSupported are the two outcomes the
 * Wi-Fi query reports, and onWeatherLoad receives only the first weather entry returned.
 */
package com.calvonex.sens8.device.deviceinfo;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8.http.model.WeatherModel;

import java.util.List;

public interface DeviceInfoView extends BaseMvpView {
    void setFirewareVersion(List<FirmwareBeanResponse> firmwareBean);

    void setEventsData(List<EventModel> eventModels);

    void setEnvironmentValue(DeviceSamplingDataModel deviceSamplingDataModel);

    void onHealthIndexLoad(HealthIndexModel healthIndexModel);

    void onWifiSupported();

    void onWifiNotSupported();

    void onHomeTemperatureDataLoad(HomeTemperatureDataModel homeTemperatureDataModel);

    public void onWeatherLoad(WeatherModel weatherModel);
}
