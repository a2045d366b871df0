/*
 * Sends a gender change through the account manager's profile update and reports the outcome to
 * the attached GenderView. Each RxHttpSubscriber callback maps to one view call: a delivered body
 * to saveSuccess, and a thrown error, a server error code or a missing-data case to saveError. The
 * subscription is registered with the base presenter through addSubscription.
 */
package com.calvonex.sens8.account.profile.gender;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

public class GenderPresenter extends BaseRxPresenter<GenderView> {
    /**
     * Supplied by the activity from ManagerProvider and used for every request.
     */
    private AccountManager accountManager;

    public GenderPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void saveGender(JSONObject dataJo) {
        // The JSON object is sent as given; the caller builds the body.
        addSubscription(accountManager.updateProfile(dataJo).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Results can arrive after the view detached; this check then drops the view call.
                if (isViewAttached()) {
                    // The throwable's message can be null and is passed on unchanged.
                    getView().saveError(e.getMessage());
                }
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if (isViewAttached()) {
                    getView().saveError("No data error");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (isViewAttached()) {
                    getView().saveError(errorMsg);
                }
            }

            @Override
            public void onNext(NoBodyEntity bodyEntity) {
                super.onNext(bodyEntity);
                if (isViewAttached()) {
                    getView().saveSuccess();
                }
            }
        }));
    }
}
