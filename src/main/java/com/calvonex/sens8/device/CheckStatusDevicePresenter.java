/*
 * Polls the server until a newly paired device reports it is online, or gives up after a fixed
 * number of ticks. startWaveCheckDeviceNet subscribes to an Rx interval. Each tick sends a request
 * carrying the pairing code, Wi-Fi name, location, user id and time zone, taken from preferences
 * and the account manager. A "success" reply stops the interval and gives the returned devices to
 * the view. Reaching the tick limit reports the failure to both the server and the view. The
 * interval subscriber is a shared field, so the reply handler, the timeout path and StopSub can
 * each unsubscribe it.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.AddFailedRequest;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceNetStateModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.TimeUtil;
import com.calvonex.sens8.util.TimeZoneUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckStatusDevicePresenter extends BaseRxPresenter<CheckStatusDeviceView> {
    private DeviceManager mDeviceManager;

    /**
     * Null until startWaveCheckDeviceNet runs, and StopSub dereferences it.
     */
    private Subscriber<Long> checkNetSubscribeNew;//轮询校验设备网络状态的Ｒｅｃｕｒｓｉｖｅ
    /**
     * Captured when polling starts and used only for the failure report; each request rereads the
     * code from preferences.
     */
    private String devicePairCode;
    private Context mContext;

    public CheckStatusDevicePresenter(Context context, DeviceManager deviceManager) {
        this.mDeviceManager = deviceManager;
        this.mContext = context;
    }

    /**
     * 轮询设备在线状态新模式
     */
    public void startWaveCheckDeviceNet(){
        devicePairCode = PrefUtil.getInstance(mContext).getAddmodecode();
        checkNetSubscribeNew =new Subscriber<Long>() {
            // Each call to startWaveCheckDeviceNet creates a new subscriber, so each one starts
            // counting from zero.
            private int count = 0;
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                count ++;
                // Ticks arrive at 0.5 s, 3.5 s, 6.5 s and so on. The 60th tick, at 0.5 + 59 × 3 =
                // 177.5 s, takes this branch, so at most 59 status requests are sent.
                if(count>=60){
                    confirmAddFailed(devicePairCode);
                    // View calls are posted to the UI thread because the interval delivers ticks
                    // on a background thread.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isViewAttached()){
                                getView().dissProgressDialog();
                                getView().onCheckDeviceNetFailure();
                                checkNetSubscribeNew.unsubscribe();
                            }
                        }
                    });
                    // Unsubscribes at once on this thread, so no further ticks arrive while the
                    // posted runnable waits. The runnable's own unsubscribe only runs if a view is
                    // attached.
                    unsubscribe();
                }else{
                    checkDeviceNetStateNew();
                }
            }
        };
        // The first tick comes after 500 ms, then one every 3000 ms.
        Observable.interval(500l, 3000l, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(checkNetSubscribeNew);
    }
    /**设备校验在线状态轮询新api*/
    private void checkDeviceNetStateNew(){
        String addmodecode = PrefUtil.getInstance(mContext).getAddmodecode();
        String chooseWifissid = PrefUtil.getInstance(mContext).getChooseWifissid();
        // Without a pairing code the tick sends nothing, but it still counts toward the limit.
        if("".equals(addmodecode)){
            return;
        }

        DeviceModel deviceModel = new DeviceModel();
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();


        String latlong = PrefUtil.getInstance(mContext).getLocationAddDeviceLatLon();
        try{
            // A stored value such as "12.5,3.25" becomes two doubles and is written back as
            // "12.5,3.25". A value that does not split into exactly two parts leaves the field
            // unset. A part that is not a number throws, and the catch below sets the field to
            // empty.
            if(!TextUtils.isEmpty(latlong)){
                String[] strings = latlong.split(",");
                if(strings.length == 2){
                    double latitude = Double.valueOf(strings[0]);
                    double longitude = Double.valueOf(strings[1]);
                    String latlong_format = String.format("%s,%s", latitude, longitude);
                    deviceModel.setLatitudeAndLongitude(latlong_format);
                }
            }else{
                deviceModel.setLatitudeAndLongitude("");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            deviceModel.setLatitudeAndLongitude("");
        }
        String location = PrefUtil.getInstance(mContext).getLocationAddDeviceAdrress();
        deviceModel.setLocation(location);

        deviceModel.setLanSID(chooseWifissid);

        // User id 0 is sent when no user is logged in.
        deviceModel.setUserId(userInfoModel==null?0L:userInfoModel.getUserId());
        TimeUtil.getCurrentTimeZone();

        deviceModel.setTimeZone(TimeZoneUtil.getCurrentTimeZone());

        deviceModel.setTimeZoneId(TimeZoneUtil.getCurrentTimeZoneId());

        DebugLog.d("设备添加成功model\r\n" + deviceModel.toString() + "\r\n");
        // Each tick adds a new request subscription, and replies are handled on the main thread.
        // Any state other than "success" is ignored, so the next tick simply asks again.
        addSubscription(mDeviceManager.checkDeviceNetStateNew(UtilSens8.getMcodeAdd(addmodecode), deviceModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxHttpSubscriber<DeviceNetStateModel>() {
            @Override
            public void onNext(DeviceNetStateModel deviceNetStateModel) {
                if(TextUtils.equals("success", deviceNetStateModel.getState())){
                    //服务器返回添加设备成功
                    checkNetSubscribeNew.unsubscribe();
                    if(isViewAttached()){
                        getView().dissProgressDialog();
                        getView().onAddDeviceSuccess(deviceNetStateModel.getDevices());
                        DebugLog.d("设备添加成功了\r\n-------------------------------------\r\n");
                    }
                }
            }
        }));
    }


    /**
     * Tells the server that pairing with this code failed; the reply body is ignored.
     */
    public void confirmAddFailed(String pairCode){
        AddFailedRequest addFailedRequest = new AddFailedRequest(pairCode);
        addSubscription(mDeviceManager.confirmAddFailed(addFailedRequest).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {

            }
        }));
    }
    /**
     * Must run after startWaveCheckDeviceNet, because the subscriber field is null before that.
     */
    public void StopSub(){
        checkNetSubscribeNew.unsubscribe();
    }

    /**
     * Adds each device to the manager's cache with an empty second argument. There is no duplicate
     * check here, so the activity filters the list first.
     */
    public void addDeviceList(List<DeviceModel> deviceList){
        for(DeviceModel deviceModel : deviceList){
            mDeviceManager.addDeviceToCache(deviceModel,"");
        }
    }

    /**
     * Returns the device manager's list; the activity reads it and renames its entries while
     * merging.
     */
    public List<DeviceModel> GetDeviceList(){
       return mDeviceManager.getDeviceModels();
    }
}
