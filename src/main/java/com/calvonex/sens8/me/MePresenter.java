/*
 * Backs MeFragment by reading the device list from DeviceManager and running the profile and
 * logout requests through AccountManager. Each request is subscribed with an RxHttpSubscriber and
 * passed to addSubscription. Results reach the view only while it is attached.
 */
package com.calvonex.sens8.me;

import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.util.PrefUtil;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class MePresenter extends BaseRxPresenter<MeView> {

    private DeviceManager deviceManager;

    private AccountManager accountManager;

    public MePresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
    }

    /**
     * Passes DeviceManager's list straight through, and callers read it directly.
     */
    public List<DeviceModel> getDeviceModels() {
        return deviceManager.getDeviceModels();
    }

    public void getProfile() {
        addSubscription(accountManager.getProfile().subscribe(new RxHttpSubscriber<UserInfoModel>() {
            @Override
            public void onNext(UserInfoModel userInfoModel) {
                super.onNext(userInfoModel);
                // A null profile skips the user-id updates but is still passed to saveProfile and
                // to the view.
                if(userInfoModel != null){
                    // The same user id goes to analytics as text and to preferences.
                    AnalyticsManager.getInstance().setUserId(String.valueOf(userInfoModel.getUserId()));
                    PrefUtil.getInstance(SensApp.getContext()).setUserid(userInfoModel.getUserId());
                }
                accountManager.saveProfile(userInfoModel);
                if (isViewAttached()) {
                    getView().updateUserInfo(userInfoModel);
                }
            }
        }));
    }
    public void logout(){
        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int code,String error) {
                super.onError(code,error);
                // Failures reach only super.onError, and the view gets no callback.
                if(isViewAttached()){

                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()){
                    // Only a delivered result leads to logOutSuccess.
                    getView().logOutSuccess();
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Returns the cached login info from AccountManager without making a request. MeFragment
     * treats a null result as the signal to refetch.
     */
    public UserInfoModel getUserInfoModel() {
        return accountManager.getLoginUserInfo();
    }
}
