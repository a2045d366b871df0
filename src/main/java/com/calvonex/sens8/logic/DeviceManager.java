package com.calvonex.sens8.logic;

import com.calvonex.sens8.device.devicemode.schedule.ScheduleModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.http.model.AddFailedRequest;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceNetStateModel;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.http.model.EventFilterQuery;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.http.model.HistoryBean;
import com.calvonex.sens8.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8.http.model.SafeModeModel;
import com.calvonex.sens8.http.model.ShadowModel;
import com.tutk.kalay.MyCamera;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 设备相关功能
 */
public interface DeviceManager {

    /**
     * Clears both the cached device list and the cameras. The default implementation drops the
     * cameras without disconnecting them, so call disconnectCameras first if connections may be
     * open. Afterwards, lookups return null until setDevicesList or syncDevices fills the cache
     * again.
     */
    void clearDeviceCache();
    /**
     * 根据设备序列号获取缓存设备model
     *
     * @param uuid
     * @return
     */
    DeviceModel getDeviceByUUID(String uuid);

    /**
     * 根据设备id获取缓存设备model
     *
     * @param deviceID
     * @return
     */
    DeviceModel getDeviceByID(long deviceID);

    /**
     * 同步服务器上设备列表
     */
    Observable<List<DeviceModel>> syncDevices();

    /**
     * 设置设备列表
     *
     * @param deviceModels
     */
    void setDevicesList(List<DeviceModel> deviceModels);

    /**
     * 删除设备
     */
    Observable<NoBodyEntity> deleteDevice(DeviceModel deviceModel);

    /**
     * 手动删除设备，需要更新本地缓存
     *
     * @param deviceModel
     */

    void deleteDeviceFromCache(DeviceModel deviceModel);


    /**
     * 缓存设备，以及camera
     *
     * @param deviceModel
     */

    void addDeviceToCache(DeviceModel deviceModel, String source);

    /**
     * 获取设备列表
     */

    List<DeviceModel> getDeviceModels();

    /**
     * 获取Camera
     *
     * @param uuid
     * @return
     */
    MyCamera getCamera(String uuid);

    /**
     * 关闭所有的connect的设备连接
     */
    void disconnectCameras();

    /**
     * 上报添加设备失败
     *
     * @param request
     * @return
     */
    Observable<NoBodyEntity> confirmAddFailed(AddFailedRequest request);

    /**
     * 查询设备添加是否成功
     *
     * @param qrCode
     * @param device
     * @return
     */
    Observable<DeviceNetStateModel> checkDeviceNetStateNew(String qrCode, DeviceModel device);

    /**
     * 编辑设备名字
     */
    Observable<NoBodyEntity> addDeviceRename(List<DeviceModel> body);

    /**
     * 刷新设备信息
     */
    Observable<NoBodyEntity> RefreshDeviceInfo(String deviceToken);

    /**
     * 请求固件列表
     *
     * @return
     */
    Observable<List<DeviceUpdateListBean>> getFirewarelist();

    /**
     * 获取设备可更新版本列表
     */

    Observable<List<FirmwareBeanResponse>> getFirewareVersion(DeviceModel deviceModel);

    /**
     * 更新设备
     */
    Observable<NoBodyEntity> updateDevice(DeviceModel deviceModel, String updataInfo);

    /**
     * 查询安全模式
     *
     * @param deviceModel
     * @return
     */
    Observable<SafeModeModel> queryDeviceMode(DeviceModel deviceModel);

    /**
     * 查询设备Shadow
     *
     * @param state       当前状态
     * @param deviceModel
     * @return
     */
    Observable<ShadowModel> queryShadow(int state, DeviceModel deviceModel);
    /**
     * 查询所有设备告警列表
     *
     * @return
     */
    Observable<List<EventModel>>  queryEventsZhongTao(int page,int size);

    /**
     * 查询指定设备告警列表
     *
     * @param deviceId
     * @return
     */
    Observable<List<EventModel>> queryEventsZhongTao(long deviceId,int page,int size);
    /**
     * 按条件查询设备告警列表
     *
     * @return
     */
    Observable<List<EventModel>>  queryEventsJiaMing(EventFilterQuery query);

    /**
     * 查询设备的日程列表
     *
     * @param device
     * @return
     */
    Observable<List<ScheduleModel>> listSchedules(DeviceModel device);

    /**
     * 删除告警事件
     *
     * @param eventId
     * @return
     */
    Observable<NoBodyEntity> deleteEvent(long eventId, long deviceId, int type);


    /**
     * 更新设备的日程
     *
     * @param scheduleModel
     * @return
     */
    Observable<NoBodyEntity> updateSchedules(ScheduleModel scheduleModel,DeviceModel device);


    /**
     * 查询网络信息
     *
     * @param device
     * @param subscriber
     */
    Subscription queryNetworkInfo(DeviceModel device, Subscriber<NoBodyEntity> subscriber);


    /**
     * 查询webCam 状态列表
     * @return
     */
    Observable<List<LinkDeviceStatusEntity>> getCloudStorageList();

    /**
     * 查询可关联设备列表
     * @return
     */
    Observable<List<LinkDeviceEntity>> getCloudStorageLinkable();
    /**
     * 查询夜灯状态
     * @param device
     * @return
     */
    Observable<LightInfoModel> getOutDeviceLight(DeviceModel device);

    /**
     * 查询SamlingData状态
     * @param device
     * @param subscriber
     * @return
     */
    Subscription querySamplingData(DeviceModel device, Subscriber<DeviceSamplingDataModel> subscriber);


    /**
     * 查询设备声音
     * @param device
     */
    Observable<ShadowModel> getDeviceSoundType(DeviceModel device);


    /**
     * 获取用户和设备权限
     * @param device
     * @return
     */
    Observable<DevicePermissionModel> devicePermissions(DeviceModel device);

    /**
     * 更新设备权限
     * @param device
     * @param body
     */
    Observable<NoBodyEntity> updateDevicePermissions(DeviceModel device, String deviceToken, String body);


    /**
     * 获取环境数据历史记录
     * @param deviceModel
     * @return
     */
    Observable<List<HistoryBean>> getEnvironmentHistory(DeviceModel deviceModel,String token);

    /**
     * 查询健康指数
     * @param model
     * @param healthIndexModelSubscriber
     * @return
     */
    Subscription queryHealthIndex(final DeviceModel model, final Subscriber<HealthIndexModel> healthIndexModelSubscriber);

    /**
     * 感受温度
     * @param model
     * @param model1Subscriber
     */
    Subscription queryFeelingTemperature(final DeviceModel model, final Subscriber<HomeTemperatureDataModel> model1Subscriber);
}
