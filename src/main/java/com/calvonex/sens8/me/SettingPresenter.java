/*
 * Sends an edited user profile to the account manager and reports the outcome to the attached
 * SettingView. A value from the request calls updateUserInfoTempSuccess. A thrown error passes the
 * submitted model back through updateUserInfoTempFail, and a coded error shows its message as a
 * toast. The subscription is registered with addSubscription.
 */
package com.calvonex.sens8.me;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.logic.ManagerProvider;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Observable;

public class SettingPresenter extends BaseRxPresenter<SettingView> {
    private AccountManager accountManager;

    public SettingPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * user is final so the error callback can hand the same model back to the view.
     */
    public void updateUserInfo(final UserInfoModel user){
        Observable observable = ManagerProvider.providerAccountManager().updateProfile(user);

        addSubscription(observable.subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity some) {
                super.onNext(some);
                // Every callback checks isViewAttached, since the response can arrive after the
                // view has gone.
                if (isViewAttached()) {
                    getView().updateUserInfoTempSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().updateUserInfoTempFail(user);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }
        }));
    }
}
