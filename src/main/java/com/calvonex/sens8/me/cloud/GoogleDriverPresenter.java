/*
 * Presenter for the Google Drive sign-in and link screens. getRefreshToken trades the sign-in's
 * server auth code and the app's client id for a token model and passes the result, or null on
 * error, to the view. getDevicesLinable and getDeviceModel read the device manager. Only one reply
 * timer runs at a time, held in timeSub: start replaces it, end cancels it, and on expiry the
 * view's uploadTokenWebsocketOverTime is called.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.Transformers;
import com.calvonex.sens8.http.api.GoogleDriveApi;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.GoogleDAccessTokenModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves the Google Drive sign-in and link screens: trades the sign-in's server auth code for a
 * refresh token, lists the linkable devices and runs one 30-second reply timeout.
 */
public class GoogleDriverPresenter extends BaseRxPresenter<GoogleDriveView> {
    private static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";

    private DeviceManager deviceManager;
    private GoogleDriveApi googleDriveApi;
    /**
     * The subscriber of the running 30-second timer, or null when no timer runs. It lets end
     * cancel the timer and start replace it.
     */
    private Subscriber<Long> timeSub;

    public GoogleDriverPresenter(DeviceManager deviceManager, GoogleDriveApi googleDriveApi) {
        this.deviceManager = deviceManager;
        this.googleDriveApi = googleDriveApi;
    }

    public void getRefreshToken(final GoogleSignInAccount account) {
        String clientId = SensApp.getContext().getString(R.string.server_client_id);
        // Sends the server auth code with grant type "authorization_code". The account must have
        // been signed in with server access, or getServerAuthCode has no code to give.
        addSubscription(googleDriveApi.exchangeForAccessToken(account.getServerAuthCode(), clientId, CLIENT_SECRET, "", "authorization_code")
                .compose(Transformers.<GoogleDAccessTokenModel>sTransformer())
                .compose(Transformers.<GoogleDAccessTokenModel>switchSchedulers())
                .subscribe(new RxHttpSubscriber<GoogleDAccessTokenModel>() {
                    @Override
                    public void onNext(GoogleDAccessTokenModel model) {
                        super.onNext(model);
                        // The request can finish after the view is detached, so the result is only
                        // delivered while a view is attached.
                        if (isViewAttached()) {
                            getView().getRefreshToken(model, account);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            // Failure reaches the view as a null model with the same account, so
                            // one callback handles both outcomes, followed by a toast.
                            getView().getRefreshToken(null, account);
                            getView().toastMessage(R.string.setting_dropbox_failed);
                        }
                    }
                }));
    }

    public void getDevicesLinable() {
        // Errors fall to RxHttpSubscriber's default handling, so on failure the view gets no list
        // and keeps its current rows.
        addSubscription(deviceManager.getCloudStorageLinkable().subscribe(new RxHttpSubscriber<List<LinkDeviceEntity>>() {
            @Override
            public void onNext(List<LinkDeviceEntity> list) {
                super.onNext(list);
                if (isViewAttached()) {
                    getView().getDeviceLinkable(list);
                }
            }
        }));
    }

    public DeviceModel getDeviceModel(long deviceId) {
        // Answered at once by the device manager, with no request.
        return deviceManager.getDeviceByID(deviceId);
    }

    /**
     * Reports uploadTokenWebsocketOverTime to the view unless ended within 30 seconds.
     */
    public void startTimeoutCheckGoogleAuth() {
        // Cancels any earlier timer first, so calling start twice restarts the 30 seconds instead
        // of running two timers.
        endTimeOutcheckGooogleAuth();
        timeSub = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Long tick) {
                // Cleared before notifying the view, so a later end call finds no timer and does
                // nothing.
                timeSub = null;
                if (isViewAttached()) {
                    getView().uploadTokenWebsocketOverTime();
                }
            }
        };
        // Fires once, after 30 seconds, on the main thread, so the view callback can show a dialog
        // directly.
        addSubscription(Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    public void endTimeOutcheckGooogleAuth() {
        // Does nothing when no timer runs. Unsubscribing before the 30 seconds pass stops onNext
        // from ever reaching the view.
        if (timeSub != null) {
            timeSub.unsubscribe();
            timeSub = null;
        }
    }
}
