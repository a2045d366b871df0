/*
 * Caches the account's devices and one TUTK camera object per device, and wraps each DeviceApi
 * call in the project's Rx transformers. setDevicesList (directly or through syncDevices) and
 * addDeviceToCache fill the device list and camera map. The lookup methods and getCamera read
 * them, clearDeviceCache empties both, and deleteDeviceFromCache removes one device. Most remote
 * methods return an Observable that nobody has subscribed to yet. queryNetworkInfo,
 * querySamplingData, queryHealthIndex and queryFeelingTemperature instead subscribe the given
 * Subscriber at once and return the Subscription so the caller can cancel it. Request bodies are
 * JSON, either built with Gson or passed in as ready strings.
 */
package com.calvonex.sens8.logic;

import com.google.gson.Gson;
import com.calvonex.sens8.device.devicemode.schedule.ScheduleModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.http.Transformers;
import com.calvonex.sens8.http.api.DeviceApi;
import com.calvonex.sens8.http.model.AddDeviceNetRequest;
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
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.UtilSens8;
import com.tutk.IOTC.Camera;
import com.tutk.kalay.MyCamera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class DefaultDeviceManager implements DeviceManager {
    private static final String TAG = "DefaultDeviceManager";
    /**
     * Devices in the order they were given to setDevicesList, plus any appended by
     * addDeviceToCache; getDeviceModels hands out this same list object, so callers see later
     * changes and their own edits change the cache.
     */
    private List<DeviceModel> deviceModelList = new ArrayList<DeviceModel>();
    private DeviceApi deviceApi;
    /**
     * Cameras keyed by DeviceModel.getDeviceUUID, while getDeviceByUUID matches on the serial
     * number, so the two lookups use different keys.
     */
    private Map<String, MyCamera> cameraMap = new HashMap<String, MyCamera>();

    public DefaultDeviceManager(DeviceApi api) {
        this.deviceApi = api;
    }

    @Override
    public void clearDeviceCache() {
        cameraMap.clear();
        deviceModelList.clear();
    }

    /**
     * Linear scan that compares uuid with each model's serial number, not its device UUID. It
     * returns the first match, or null when nothing matches or the cache is empty. uuid must be
     * non-null because equals is called on it.
     */
    @Override
    public DeviceModel getDeviceByUUID(String uuid) {
        DeviceModel deviceModel = null;
        if (deviceModelList != null && deviceModelList.size() != 0) {
            int deviceListSize = deviceModelList.size();
            for (int i = 0; i < deviceListSize; i++) {
                DeviceModel model = deviceModelList.get(i);
                if (uuid.equals(model.getSerialNumber())) {
                    deviceModel = model;
                    break;
                }
            }
        }
        return deviceModel;
    }

    /**
     * Same linear scan on the numeric id; returns the first match or null.
     */
    @Override
    public DeviceModel getDeviceByID(long deviceID) {
        DeviceModel deviceModel = null;
        if (deviceModelList != null && deviceModelList.size() != 0) {
            int deviceListSize = deviceModelList.size();
            for (int i = 0; i < deviceListSize; i++) {
                DeviceModel model = deviceModelList.get(i);
                if (deviceID == model.getId()) {
                    deviceModel = model;
                    break;
                }
            }
        }
        return deviceModel;
    }


    /**
     * The cache is replaced on the main thread before the list reaches subscribers, who also receive
     * it on the main thread. Nothing is cached until someone subscribes.
     */
    @Override
    public Observable<List<DeviceModel>> syncDevices() {
        // setDevicesList runs inside map, after both transformers, once per emitted list; if the
        // request fails, map is never called and the previous cache stays as it was.
        return deviceApi.listDevices().compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .map(new Func1<List<DeviceModel>, List<DeviceModel>>() {
                    @Override
                    public List<DeviceModel> call(List<DeviceModel> deviceModels) {
                        setDevicesList(deviceModels);
                        return deviceModels;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步设备列表
     *
     * @param deviceModels
     */
    @Override
    public void setDevicesList(List<DeviceModel> deviceModels) {
        // A null list is ignored and keeps the old cache, while an empty list clears both the
        // devices and all cameras.
        if (deviceModels == null) {
            return;
        }
        deviceModelList.clear();
        deviceModelList.addAll(deviceModels);
        if (deviceModelList == null || deviceModelList.isEmpty()) {
            cameraMap.clear();
        } else {
            // Only devices with no camera under their UUID get a new MyCamera, so existing camera
            // objects and their connections survive a resync. Cameras of devices absent from the
            // new list are not removed here.
            for (DeviceModel deviceModel : deviceModels) {
                if (cameraMap.containsKey(deviceModel.getDeviceUUID())) {
                    continue;
                }
                // MyCamera receives the name, the UUID, the user id as text, the device password
                // and the serial number, in that order.
                MyCamera myCamera = new MyCamera(deviceModel.getDeviceName()
                        , deviceModel.getDeviceUUID(), String.valueOf(deviceModel.getUserId()), deviceModel.getDevicePWD(), deviceModel.getSerialNumber());
                cameraMap.put(deviceModel.getDeviceUUID(), myCamera);
            }

        }
    }

    /**
     * 删除设备
     */
    @Override
    public Observable<NoBodyEntity> deleteDevice(DeviceModel deviceModel) {
        // Deletes on the server only; the local cache is changed separately through
        // deleteDeviceFromCache.
        return deviceApi.deleteDevice(deviceModel.getDeviceToken(), deviceModel.getId()).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public void deleteDeviceFromCache(DeviceModel model) {
        // indexOf relies on DeviceModel.equals to find the cached entry, whereas the camera is
        // found by UUID alone.
        int i = deviceModelList.indexOf(model);
        if (i != -1) {
            deviceModelList.remove(i);
        }
        if (cameraMap.containsKey(model.getDeviceUUID())) {
            // The camera is disconnected before its entry is removed, since afterwards nothing in
            // this class can reach it.
            Camera camera = cameraMap.get(model.getDeviceUUID());
            camera.disconnect();
            cameraMap.remove(model.getDeviceUUID());
        }
    }

    /**
     * Appends without checking for duplicates. put replaces any camera already held under the same
     * UUID without disconnecting it, unlike setDevicesList, which keeps existing cameras.
     */
    @Override
    public void addDeviceToCache(DeviceModel deviceModel, String source) {
        DebugLog.d("add device model ---> " + deviceModel.getSerialNumber() + " ---> " + source);
        deviceModelList.add(deviceModel);
        MyCamera myCamera = new MyCamera(deviceModel.getDeviceName()
                , deviceModel.getDeviceUUID(), String.valueOf(deviceModel.getUserId()), deviceModel.getDevicePWD(), deviceModel.getSerialNumber());
        cameraMap.put(deviceModel.getDeviceUUID(), myCamera);
    }

    @Override
    public List<DeviceModel> getDeviceModels() {
        return deviceModelList;
    }

    /**
     * 根据设备UUID获取Camera
     *
     * @param uuid
     */
    @Override
    public MyCamera getCamera(String uuid) {
        // Returns null for an unknown UUID or after clearDeviceCache.
        return cameraMap.get(uuid);
    }

    /**
     * 关闭所有camera连接
     */
    @Override
    public void disconnectCameras() {

        if (cameraMap == null || cameraMap.isEmpty()) {
            return;
        }
        // Entries stay in the map after disconnect, so getCamera still returns these same objects.
        for (Camera camera : cameraMap.values()) {
            camera.disconnect();
        }
    }

    @Override
    public Observable<NoBodyEntity> confirmAddFailed(AddFailedRequest request) {
        // The request is serialized to JSON with Gson and sent as application/json in UTF-8; the
        // other body-building methods here follow the same pattern.
        Gson gson = new Gson();
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, gson.toJson(request));
        return deviceApi.confirmAddFailed(body).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<DeviceNetStateModel> checkDeviceNetStateNew(String qrCode, DeviceModel deviceModel) {
        Gson gson = new Gson();
        AddDeviceNetRequest request = new AddDeviceNetRequest();
        request.setMatchCode(qrCode);
        request.setDevice(deviceModel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(request));
        return deviceApi.checkDeviceNetStateNew(body).compose(Transformers.sTransformer());
    }

    @Override
    public Observable<NoBodyEntity> addDeviceRename(List<DeviceModel> body) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        return deviceApi.addDeviceRename(requestBody).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> RefreshDeviceInfo(String body) {
        // The string is sent unchanged, so the caller must supply the JSON text itself.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        return deviceApi.RefreshDeviceInfo(requestBody).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<DeviceUpdateListBean>> getFirewarelist() {
        return deviceApi.getFirewarelist().compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<FirmwareBeanResponse>> getFirewareVersion(DeviceModel model) {
        // The token comes from UtilSens8.getDeviceToken, and the final observeOn delivers results
        // on the Android main thread.
        return deviceApi.getFirewareVersion(UtilSens8.getDeviceToken(model), model.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<NoBodyEntity> updateDevice(DeviceModel deviceModel, String updateCurrentVersion) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(deviceModel));
        // The token is derived by UtilSens8.getDeviceToken from both the model and the version
        // string, while the body is the whole model serialized to JSON.
        return deviceApi.updateDevice(UtilSens8.getDeviceToken(deviceModel, updateCurrentVersion), deviceModel.getId(), requestBody)
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());

    }

    @Override
    public Observable<SafeModeModel> queryDeviceMode(DeviceModel device) {
        return deviceApi.deviceMode(device.getDeviceToken(), device.getId()).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<ShadowModel> queryShadow(int state, DeviceModel device) {
        // Sends the state and device id only, with no device token, unlike queryDeviceMode.
        return deviceApi.queryShadow(state, device.getId()).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<EventModel>> queryEventsZhongTao(int page, int size) {
        // Page and size go straight to the API; the overload below adds a device id to narrow the
        // query.
        return deviceApi.queryEventsZhongTao(page, size).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<EventModel>> queryEventsZhongTao(long deviceId, int page, int size) {
        return deviceApi.queryEventsZhongTao(deviceId, page, size).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<EventModel>> queryEventsJiaMing(EventFilterQuery query) {
        HashMap<String, String> params = new HashMap<>();
        // Example: if getDeviceIds().toString() gives "[3, 7]" (length 6), substring(1, 5) yields
        // "3, 7", so the list brackets are dropped. An empty collection sends no deviceIds key at
        // all; event types are handled the same way.
        if (query.getDeviceIds().size() > 0) {
            int dL = query.getDeviceIds().toString().length();
            params.put("deviceIds", query.getDeviceIds().toString().substring(1, dL - 1));
        }

        if (query.getEventTypes().size() > 0) {
            int eL = query.getEventTypes().toString().length();
            params.put("eventTypes", query.getEventTypes().toString().substring(1, eL - 1));
        }
        // start and end are sent only when positive, so zero means no bound; size, page and order
        // are always sent.
        if (query.getStart() > 0) {
            params.put("start", String.valueOf(query.getStart()));
        }
        if (query.getEnd() > 0) {
            params.put("end", String.valueOf(query.getEnd()));
        }
        params.put("size", String.valueOf(query.getSize()));
        params.put("page", String.valueOf(query.getPage()));
        params.put("order", query.getOrder());
        return deviceApi.queryEventsJiaMing(params).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<ScheduleModel>> listSchedules(DeviceModel device) {
        // Unlike most methods here, observeOn moves delivery of the schedule list to the Android
        // main thread.
        return deviceApi.listSchedules(device.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NoBodyEntity> deleteEvent(long eventId, long deviceId, int type) {
        return deviceApi.delEvent(eventId, deviceId, type).compose(Transformers.sTransformer()).compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> updateSchedules(ScheduleModel scheduleModel, DeviceModel device) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(scheduleModel));
        // The schedule id and device id go in the call, and the schedule itself is serialized as
        // the body.
        return deviceApi.updateSchedule(scheduleModel.getId(), device.getId(), requestBody)
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Subscription queryNetworkInfo(DeviceModel device, Subscriber<NoBodyEntity> subscriber) {
        // Subscribes here, so the request starts as soon as this method is called; unsubscribing
        // the returned Subscription stops delivery to the subscriber.
        return deviceApi.queryDeviceNetworkInfo(UtilSens8.getDeviceToken(device), device.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .subscribe(subscriber);

    }

    @Override
    public Observable<List<LinkDeviceStatusEntity>> getCloudStorageList() {
        return deviceApi.listCloudStorageList()
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<LinkDeviceEntity>> getCloudStorageLinkable() {
        return deviceApi.listCloudStorageLinkable()
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<LightInfoModel> getOutDeviceLight(final DeviceModel model) {

        return deviceApi.getOutDeviceLight(model.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Subscription querySamplingData(DeviceModel device, Subscriber<DeviceSamplingDataModel> subscriber) {
        return deviceApi.queryDeviceSamlingData(UtilSens8.getDeviceToken(device), device.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .subscribe(subscriber);
    }

    @Override
    public Observable<ShadowModel> getDeviceSoundType(DeviceModel device) {
        return deviceApi.getDeviceSoundType(UtilSens8.getDeviceToken(device), device.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<DevicePermissionModel> devicePermissions(DeviceModel device) {
        return deviceApi.devicePermissions(UtilSens8.getDeviceToken(device), device.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> updateDevicePermissions(DeviceModel device, String deviceToken, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body);
        // The token is derived from the device and the passed token, and the body string is sent
        // as given JSON.
        return deviceApi.updateDevicePermissions(UtilSens8.getDeviceToken(device,deviceToken),device.getId(),requestBody)
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers());
    }

    @Override
    public Observable<List<HistoryBean>> getEnvironmentHistory(DeviceModel deviceModel, String token) {
        // The token argument is passed through unchanged, and results arrive on the Android main
        // thread.
        return deviceApi.getEnvironmentHistory(deviceModel.getId(),token)
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Subscription queryHealthIndex(final DeviceModel model, final Subscriber<HealthIndexModel> healthIndexModelSubscriber) {
        // The language argument is always "en".
        return deviceApi.healthIndex(model.getDeviceToken(),model.getId(),"en")
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .subscribe(healthIndexModelSubscriber);
    }

    @Override
    public Subscription queryFeelingTemperature(final DeviceModel model, final Subscriber<HomeTemperatureDataModel> model1Subscriber) {
        return deviceApi.feelingTemperature(model.getDeviceToken(),model.getId())
                .compose(Transformers.sTransformer())
                .compose(Transformers.switchSchedulers())
                .subscribe(model1Subscriber);
    }


}
