/*
 * Subscriber for an HTTP call with no response body. On success it sets the preference flag
 * setResetdevicewifiStepOne to false through the presenter's context, and both callbacks first
 * defer to RxHttpSubscriber.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.util.PrefUtil;

import retrofit2.converter.gson.NoBodyEntity;

class ResetWifiStepOneSubscriber extends RxHttpSubscriber<NoBodyEntity> {
    final AddDeviceNewPresenter presenter;

    ResetWifiStepOneSubscriber(AddDeviceNewPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onNext(NoBodyEntity o) {
        super.onNext(o);
        PrefUtil.getInstance(presenter.context).setResetdevicewifiStepOne(false);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
