/*
 * Loads the data shown on a device's info screen and passes it to a DeviceInfoView: firmware
 * versions, Wi-Fi query support, the latest event, weather, environment samples, health index and
 * feels-like temperature. Each public method starts one Rx request through DeviceManager or
 * WeatherProvider and registers it with addSubscription. Results reach the view only while
 * isViewAttached() is true, so a response that arrives after the view detaches is dropped. The
 * queries do not depend on each other and can be called in any order.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.text.TextUtils;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.http.model.EventFilterQuery;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8.http.model.WeatherModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.logic.WeatherProvider;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscriber;

public class DeviceInfoPresenter extends BaseRxPresenter<DeviceInfoView> {
    /**
     * Both collaborators come from the constructor; getFirewareVersion uses a manager from
     * ManagerProvider instead of this field.
     */
    private DeviceManager deviceManager;
    private WeatherProvider weatherProvider;
    public DeviceInfoPresenter(DeviceManager deviceManager,WeatherProvider weatherProvider){
        this.deviceManager = deviceManager;
        this.weatherProvider = weatherProvider;
    }

    /**
     * Returns the list held by DeviceManager unchanged.
     */
    public List<DeviceModel> getDeviceModel(){
        return deviceManager.getDeviceModels();
    }

    /**
     * 获取最新的设备固件版本
     *
     * @param deviceModelRequest DeviceModel
     */
    public void getFirewareVersion(DeviceModel deviceModelRequest) {
        // The manager comes from ManagerProvider, not the injected field; if it or the request is
        // null the method returns and the view is never called.
        DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
        if (deviceManager == null || deviceModelRequest == null)
            return;
        // Errors and start go to RxHttpSubscriber's default handling, since the overrides below
        // only call super; only onNext reaches the view.
        addSubscription(deviceManager.getFirewareVersion(deviceModelRequest)
                .subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
                    @Override
                    public void onNext(List<FirmwareBeanResponse> firmwareBeanResponses) {
                        if(isViewAttached()){
                            getView().setFirewareVersion(firmwareBeanResponses);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode,errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
    }

    /**
     * Success maps to onWifiSupported and error code 18001 to onWifiNotSupported; any other error
     * only gets RxHttpSubscriber's default handling, so the view receives neither callback.
     */
    public void CheckWifiVersion(DeviceModel deviceModel){
        addSubscription(deviceManager.queryNetworkInfo(deviceModel, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // 18001: the device's Wi-Fi does not support this query
                if(errorCode == 18001){

                    if(isViewAttached()){
                        getView().onWifiNotSupported();
                    }
                }
            }
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()){
                    getView().onWifiSupported();
                }
            }
        }));
    }

    /**
     * 查询事件
     */
    public void queryOneEventJiaMing(long deviceId) {
        // Page 0 with size 1 and order "DESC" asks for a single event, the first one in descending
        // order, for this one device.
        EventFilterQuery eventFilterQuery = new EventFilterQuery();
        eventFilterQuery.setPage(0);
        eventFilterQuery.setSize(1);
        eventFilterQuery.setOrder("DESC");
        // This depends on getDeviceIds() returning a list that is not null and can be added to.
        eventFilterQuery.getDeviceIds().add(deviceId);
        addSubscription(deviceManager.queryEventsJiaMing(eventFilterQuery)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        if(isViewAttached()){
                            getView().setEventsData(eventModels);
                        }
                    }

                    @Override
                    public void onError(int errorCode,String errorMessage) {
                        // A failure only gets the default error handling; the attached check has
                        // no body, so the view is not told.
                        super.onError(errorCode,errorMessage);
                        if(isViewAttached()){
                        }
                    }
                }));
    }

    /**
     * A null or empty city returns without querying. This subscriber is passed to
     * addSubscription, and its errors and completion are ignored.
     */
    public void queryWeather(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        Subscriber<List<WeatherModel>> weatherSubscriber = new Subscriber<List<WeatherModel>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(List<WeatherModel> weatherModels) {
                // A null or empty list leaves the view unchanged; when several models arrive, only
                // the first is shown.
                if (weatherModels == null || weatherModels.isEmpty()) {
                    return;
                }
                if(isViewAttached()){
                    getView().onWeatherLoad(weatherModels.get(0));
                }
            }
        };
        addSubscription(weatherSubscriber);
        weatherProvider.queryWeather(city, weatherSubscriber);
    }

    public void getEnvironmentInfo(DeviceModel deviceModel){
        // On failure the view is not told, because the error override only calls super; a sample
        // reaches the view through onNext.
        addSubscription(deviceManager.querySamplingData(deviceModel,
                new RxHttpSubscriber<DeviceSamplingDataModel>(){

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if(isViewAttached()){
                        }
                    }

                    @Override
                    public void onNext(DeviceSamplingDataModel deviceSamplingDataModel) {
                        super.onNext(deviceSamplingDataModel);
                        if(isViewAttached()){
                            getView().setEnvironmentValue(deviceSamplingDataModel);
                        }
                    }
                }));
    }

    public void queryHealthIndex(DeviceModel deviceModel){
        // Only a successful result reaches the view; errors use RxHttpSubscriber's default
        // handling.
        addSubscription(deviceManager.queryHealthIndex(deviceModel,new RxHttpSubscriber<HealthIndexModel>(){
            @Override
            public void onNext(HealthIndexModel healthIndexModel) {
                super.onNext(healthIndexModel);
                if(isViewAttached()){
                    getView().onHealthIndexLoad(healthIndexModel);
                }
            }
        }));
    }

    public void queryFeelingTemperature(DeviceModel deviceModel){
        // As with the health index, the view hears only of success.
        addSubscription(deviceManager.queryFeelingTemperature(deviceModel,new RxHttpSubscriber<HomeTemperatureDataModel>(){
            @Override
            public void onNext(HomeTemperatureDataModel homeTemperatureDataModel) {
                super.onNext(homeTemperatureDataModel);
                if(isViewAttached()){
                    getView().onHomeTemperatureDataLoad(homeTemperatureDataModel);
                }
            }
        }));
    }
}
