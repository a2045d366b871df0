/*
 * Saves a nickname through AccountManager.updateProfile and turns the outcome into NickNameView
 * callbacks. Every failure path (a Throwable, a coded server error, or no data) becomes saveError
 * with some message. Success is signalled from onNext. Each callback first checks isViewAttached,
 * because the response can arrive after the screen is gone. The subscription is passed to
 * addSubscription.
 */
package com.calvonex.sens8.account.profile.nickname;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Subscription;

public class NickNamePresenter extends BaseRxPresenter<NickNameView> {

    private AccountManager accountManager;

    public NickNamePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * params is the JSON body built by the activity, holding the nickName key.
     */
    public void saveNickname(JSONObject params){
        Subscription subscription = accountManager.updateProfile(params)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>(){

                    @Override
                    public void onCompleted() {
                        // Completion only delegates to the base subscriber; success is reported
                        // from onNext, not here.
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(isViewAttached()){
                            // The view shows whatever message the throwable carries.
                            getView().saveError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if(isViewAttached()){
                            // An empty response counts as a failure, with a fixed message.
                            getView().saveError("No data error");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        if(isViewAttached()){
                            // For a coded server error, the server's error text is shown and the
                            // code is ignored.
                            getView().saveError(error);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if(isViewAttached()){
                            // Reaching onNext means the update call returned, so the view marks
                            // the save as done.
                            getView().saveSuccess();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
