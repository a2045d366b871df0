/*
 * Sends register and logout requests through AccountManager and keeps each resulting subscription
 * via addSubscription from BaseRxPresenter. Callbacks can arrive after the view is gone, so every
 * call into the view is guarded by isViewAttached. register reports its start and its failure as
 * toasts and logs both outcomes. logout notifies the view only after a successful response.
 */
package com.calvonex.sens8;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.util.DebugLog;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class TestPresenter extends BaseRxPresenter<TestView> {
    private static final String TAG = "TestPresenter";
    private AccountManager accountManager;

    public TestPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void register(String email, String password, String name) {
        // The Action0 shows the "register begin" toast whenever AccountManager invokes it, and
        // only if a view is still attached.
        addSubscription(accountManager.register(email, password, new Action0() {
            @Override
            public void call() {
                if (isViewAttached()) {
                    getView().toastMessage("register begin");
                }
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity apiResult) {
                // Each override calls super first so that RxHttpSubscriber's own handling still
                // runs before the additions here.
                super.onNext(apiResult);
                DebugLog.i(TAG + "net api test succeed");
            }

            @Override
            public void onError(int errorCode,String errorMsg) {
                super.onError(errorCode,errorMsg);
                if (isViewAttached()) {
                    // Failure is shown as a toast only while the view is attached, and it is
                    // logged whether or not a view is attached.
                    getView().toastMessage("jordan","jordan");
                }
                DebugLog.i(TAG + "net api test failed" + errorMsg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public void logout() {
        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(NoBodyEntity apiResult) {
                super.onNext(apiResult);
                // onUserLogout fires only from onNext, so a logout that errors leaves the view
                // unchanged.
                if (isViewAttached()) {
                    getView().onUserLogout();
                }
            }

            @Override
            public void onError(int errorCode,String errorMsg) {
                super.onError(errorCode,errorMsg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }
}
