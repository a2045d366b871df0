/*
 * Drives the email invitation flow for ShareActivity. checkShareDeviceAndShow lets the flow go on
 * only if the user owns at least one device. searchEmail looks up the address. A found account
 * goes to inviteFriend. An HttpCaseException with code 404 goes to getEmailTemp, which hands a
 * mail template to the view. Each request is registered via addSubscription. Errors arriving
 * through onError(int, String) are shown as toasts of their message.
 */
package com.calvonex.sens8.me;

import android.content.Context;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.exception.HttpCaseException;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.InviteMailModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Observable;
import rx.Subscription;

public class SharePresenter extends BaseRxPresenter<ShareView> {
    private AccountManager accountManager;
    private DeviceManager deviceManager;

    public SharePresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.accountManager = accountManager;
        this.deviceManager = deviceManager;
    }

    /**
     * Returns true only for a non-null, non-empty list with a device whose getIsOwner() is 1. For
     * example, [0, 1] returns true at the second device. [0] toasts could_not_share_not_own_device
     * and returns false.
     */
    public boolean checkShareDeviceAndShow(Context context) {
        boolean isExistOwner = false;
        List<DeviceModel> list = deviceManager.getDeviceModels();
        // A null list is treated the same as an empty one.
        if (list == null || list.size() == 0) {
            if (isViewAttached()) {
                getView().toastMessage(R.string.device_is_empty);
            }
            return false;
        }
        for (DeviceModel d : list) {
            if (d.getIsOwner() == 1) {
                isExistOwner = true;
                break;
            }
        }
        if (!isExistOwner) {
            if (isViewAttached()) {
                getView().toastMessage(R.string.could_not_share_not_own_device);
            }
            return false;
        }
        return true;
    }

    public void searchEmail(final String email) {
        Observable observable = accountManager.searchMail(email);

        Subscription subscription = observable.subscribe(new RxHttpSubscriber<UserInfoModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Only this exception type with code 404 switches to the invitation template. Any
                // other throwable is left to the superclass handling above.
                if (e instanceof HttpCaseException) {
                    HttpCaseException httpCaseException = (HttpCaseException) e;
                    if (httpCaseException.code == 404) {
                        //账号不存在，获取邀请邮件模版
                        getEmailTemp(email);
                        return;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(UserInfoModel user) {
                super.onNext(user);
                //账号存在，邀请好友
                inviteFriend(user.getUserId(), email);
            }
        });

        addSubscription(subscription);
    }

    //邀请好友
    private void inviteFriend(int userId, final String email) {
        Observable observable = accountManager.inviteFriend(userId);

        Subscription subscription = observable.subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(NoBodyEntity some) {
                super.onNext(some);
                if (isViewAttached()) {
                    // Passing the address lets the view fill it into the invite_success text.
                    getView().onSharedSuccess(email);
                }
            }
        });

        addSubscription(subscription);
    }

    /**
     * mail goes both to the template request and back to the view, which addresses the email
     * intent with it.
     */
    private void getEmailTemp(final String mail){//账号不存在-》获取邀请邮件模版
        Observable<InviteMailModel> observable = accountManager.getInviteEmailTemp(mail);
        Subscription subscription = observable.subscribe(new RxHttpSubscriber<InviteMailModel>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(InviteMailModel inviteMailModel) {
                super.onNext(inviteMailModel);
                //发送邮件
                if (isViewAttached()) {
                    // The view builds the email intent from the address and the returned subject
                    // and content.
                    getView().onGetEmailTemp(mail, inviteMailModel);
                }
            }
        });

        addSubscription(subscription);
    }
}
