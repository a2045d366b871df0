/*
 * Base Rx subscriber that turns a failed request into simpler hooks for subclasses. An
 * ApiException becomes onError(code, message), an HttpCaseException with code 404 calls
 * onNoDataError, and one with code 401 calls UtilSens8.authorized401. Any other throwable becomes
 * onError(-1, null).
 */
package com.calvonex.sens8.http;

import com.calvonex.sens8.exception.ApiException;
import com.calvonex.sens8.exception.HttpCaseException;
import com.calvonex.sens8.util.UtilSens8;

import rx.Subscriber;

public class RxHttpSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "RxHttpSubscriber";

    public static final int ERROR_DEVICE_NET_NOT_SUPPORTED = 18001;

    /**
     * 业务错误
     */
    @Override
    public void onError(Throwable e) {
        // onCompleted runs first on failure here and also on success in onNext, so cleanup placed
        // there happens either way. An HttpCaseException with any code other than 404 or 401
        // reaches no hook.
        onCompleted();
        if (e instanceof ApiException) {
            ApiException HttpException = (ApiException) e;
            onError(HttpException.code, HttpException.getMessage());
        } else if (e instanceof HttpCaseException) {
            HttpCaseException HttpException = (HttpCaseException) e;
            if (HttpException.code == 404) {
                onNoDataError();
            } else if (HttpException.code == 401) {
                UtilSens8.authorized401();
            }
        } else {
            onError(-1, null);
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * 正常返回 一般处理
     */
    @Override
    public void onNext(T t) {
        onCompleted();
    }


    public void onError(int code, String error) {

    }

    public void onNoDataError() {

    }
}
