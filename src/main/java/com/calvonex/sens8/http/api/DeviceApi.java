/*
 * Declares Retrofit endpoints for device onboarding, device settings, permissions, events, shadow
 * state, sensor data, firmware upgrades, cloud storage and safe-mode schedules. Each call is
 * emitted as an RxJava Observable of a Retrofit Response. Many calls take an authorization string
 * that Retrofit sends as the RIP-DC-VALIDATION header, and Retrofit leaves that header out when
 * the string is null. Paths beginning with "/" resolve against the host root and drop any path in
 * the base URL, while the others resolve relative to it.
 */
package com.calvonex.sens8.http.api;

import com.calvonex.sens8.device.devicemode.schedule.ScheduleModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceNetStateModel;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.http.model.HistoryBean;
import com.calvonex.sens8.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8.http.model.SafeModeModel;
import com.calvonex.sens8.http.model.ShadowModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.converter.gson.NoBodyEntity;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Some methods build identical requests: addDeviceRename and RefreshDeviceInfo both PUT the
 * caller's body to device/modifyDevices. updateSchedule appends deviceId after its fixed
 * version=V2 query, e.g. scheduleId 3 and deviceId 9 give
 * customer/safe/scheduling/3?version=V2&deviceId=9.
 */
public interface DeviceApi {

    /**
     * 检测设备的网络状态
     */
    @POST("device/create/check")
    Observable<Response<DeviceNetStateModel>> checkDeviceNetStateNew(
            @Body RequestBody requestBody);

    /**
     * 确认设备添加失败
     */
    @PUT("/device/confirmAddFailed")
    Observable<Response<NoBodyEntity>> confirmAddFailed(@Body RequestBody requestBody);

    /**
     * 添加设备重命名
     */
    @PUT("device/modifyDevices")
    Observable<Response<NoBodyEntity>> addDeviceRename(@Body RequestBody requestBody);

    /**
     * 刷新设备信息
     */
    @PUT("device/modifyDevices")
    Observable<Response<NoBodyEntity>> RefreshDeviceInfo(@Body RequestBody requestBody);

    /**
     * 删除设备(根据deviceId)
     */
    @DELETE("device/{deviceId}")
    Observable<Response<NoBodyEntity>> deleteDevice(@Header("RIP-DC-VALIDATION") String authorization,
            @Path("deviceId") long deviceId);

    /**
     * The fixed app=V2 query is part of the path template, so deviceId 42 yields
     * device/42/wifi?app=V2.
     */
    @GET("device/{index}/wifi?app=V2")
    Observable<Response<NoBodyEntity>> queryDeviceNetworkInfo(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("index") long deviceId);

    /**
     * Shares the device/{index} path with deleteDevice but uses PUT with a body; the long id is
     * written into the path as its decimal string.
     */
    @PUT("device/{index}")
    Observable<Response<NoBodyEntity>> updateDevice(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("index") long deviceId, @Body RequestBody requestBody);

    /**
     * The leading "/" ties this path to the host root, and the call sends no RIP-DC-VALIDATION
     * header.
     */
    @GET("/api/v2/devices/{deviceId}/shadow/setting")
    @Headers({"Content-Type: application/json"})
    Observable<Response<LightInfoModel>> getOutDeviceLight(@Path("deviceId") long id);

    /**
     * Two overloads share this path; this one adds deviceId, so (9, 0, 20) requests
     * /api/v2/recent-events?deviceId=9&page=0&size=20.
     */
    @GET("/api/v2/recent-events")
    Observable<Response<List<EventModel>>> queryEventsZhongTao(@Query("deviceId") long deviceId, @Query("page") int page,
            @Query("size") int size);

    /**
     * The overload without deviceId sends only page and size.
     */
    @GET("/api/v2/recent-events")
    Observable<Response<List<EventModel>>> queryEventsZhongTao(@Query("page") int page,
            @Query("size") int size);

    /**
     * Every map entry becomes one query parameter, so the caller decides which filters are sent;
     * an empty map requests api/v2/events with no query.
     */
    @GET("api/v2/events")
    Observable<Response<List<EventModel>>> queryEventsJiaMing(
            @QueryMap Map<String, String> options);

    /**
     * 删除推送设备的事件
     */
    @DELETE("api/v2/events")
    Observable<Response<NoBodyEntity>> delEvent(@Query("deviceId") long deviceId,
            @Query("createTime") long createTime, @Query("type") int type);

    /**
     * 查看设备shadow信息
     */
    @GET("device/shadow/{type}")
    Observable<Response<ShadowModel>> queryShadow(@Path("type") int type,
            @Query("deviceId") long deviceId);

    /**
     * 查看设备列表;
     */
    @GET("device/user/list")
    @Headers({"Content-Type: application/json"})
    Observable<Response<List<DeviceModel>>> listDevices();

    /**
     * 查看设备权限
     */
    @GET("device/{deviceId}/permissions")
    Observable<Response<DevicePermissionModel>> devicePermissions(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("deviceId") long deviceId);

    /**
     * 修改设备 分享的用户的权限
     */
    @PUT("device/{deviceId}/permissions")
    Observable<Response<NoBodyEntity>> updateDevicePermissions(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("deviceId") long deviceId,
            @Body RequestBody requestBody);

    /**
     * 查看获取安全模式
     */
    @GET("customer/safe")
    Observable<Response<SafeModeModel>> deviceMode(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Query("deviceId") long deviceId);

    /**
     * 查询设备数据表
     */
    @GET("data/devices/{index}")
    Observable<Response<DeviceSamplingDataModel>> queryDeviceSamlingData(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("index") long deviceId);

    /**
     * Sens8查询身体感觉温度
     */
    @GET("data/devices/{index}/feeling/temperature")
    Observable<Response<HomeTemperatureDataModel>> feelingTemperature(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("index") long deviceId);

    /**
     * 查看家的安全指标
     */
    @GET("data/score/home")
    Observable<Response<HealthIndexModel>> healthIndex(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Query("deviceId") long deviceId, @Query("lang") String lang);

    /**
     * Fixes the shadow type at 15 in the path, so apart from the RIP-DC-VALIDATION header it
     * builds the same request as queryShadow(15, deviceId).
     */
    @GET("device/shadow/15")
    Observable<Response<ShadowModel>> getDeviceSoundType(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Query("deviceId") long deviceId);

    /**
     * 查看家的环境数据历史记录
     */
    @GET("data/history/{deviceId}")
    Observable<Response<List<HistoryBean>>> getEnvironmentHistory(
            @Path("deviceId") long deviceId, @Query("sensor") String sensor);

    /**
     * 查看升级信息
     */
    @GET("firmware/checkupgrade/{deviceId}")
    Observable<Response<List<FirmwareBeanResponse>>> getFirewareVersion(
            @Header("RIP-DC-VALIDATION") String authorization,
            @Path("deviceId") long deviceId);

    /**
     * 查看升级列表
     */
    @GET("firmware/checkupgrades")
    Observable<Response<List<DeviceUpdateListBean>>> getFirewarelist();

    /**
     * 查看云存储(云录制)
     */
    @GET("storage/device/linkable")
    @Headers({"Content-Type: application/json"})
    Observable<Response<List<LinkDeviceEntity>>> listCloudStorageLinkable();

    /**
     * Reads the same storage/device area as listCloudStorageLinkable but decodes the reply into
     * LinkDeviceStatusEntity items instead of LinkDeviceEntity.
     */
    @GET("storage/device")
    @Headers({"Content-Type: application/json"})
    Observable<Response<List<LinkDeviceStatusEntity>>> listCloudStorageList();

    /**
     * 设备安全模式调度(获取用户所有安全模式)
     */
    @GET("customer/safe/scheduling")
    Observable<Response<List<ScheduleModel>>> listSchedules(@Query("deviceId") long deviceId);

    /**
     * 设备安全模式调度(修改安全模式)
     */
    @PUT("customer/safe/scheduling/{scheduleId}?version=V2")
    Observable<Response<NoBodyEntity>> updateSchedule(@Path("scheduleId") long scheduleId,
            @Query("deviceId") long deviceId,
            @Body RequestBody requestBody);

}
