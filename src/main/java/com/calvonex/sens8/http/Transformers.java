/*
 * Provides two Rx transformers for Retrofit calls. sTransformer unwraps a Response into its body
 * after checking the server error headers and the HTTP status. It also syncs the app clock to the
 * server time header and stores any tokens returned. Any throwable in that chain is converted by
 * ExceptionEngine.handleException. switchSchedulers runs the subscription on the IO scheduler and
 * delivers results on the Android main thread.
 */
package com.calvonex.sens8.http;

import android.text.TextUtils;

import com.litesuits.common.utils.NumberUtil;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.exception.ExceptionEngine;
import com.calvonex.sens8.exception.SensHttpException;
import com.calvonex.sens8.exception.ServerException;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.TimeUtil;

import okhttp3.Headers;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Transformers {

    private static final String TAG = "Transformers";

    public static <T> Observable.Transformer<Response<T>, T> sTransformer() {

        return new Observable.Transformer<Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<Response<T>> httpResponseObservable) {
                return httpResponseObservable.map(new Func1<Response<T>, T>() {
                    @Override
                    public T call(Response<T> response) {
                        Headers headers = response.headers();
                        // OkHttp matches header names without regard to case, so each lower-case
                        // retry looks up the same header as the first lookup.
                        String rip_as_error_code = headers.get("RIP-AS-ERROR-CODE");
                        if (TextUtils.isEmpty(rip_as_error_code)) {
                            rip_as_error_code = headers.get("rip-as-error-code");
                        }
                        String rip_as_error_msg = headers.get("RIP-AS-ERROR-MSG");
                        if (TextUtils.isEmpty(rip_as_error_msg)) {
                            rip_as_error_msg = headers.get("rip-as-error-msg");
                        }
                        String rip_as_req_time = headers.get("RIP-AS-REQ-TIME");
                        if (TextUtils.isEmpty(rip_as_req_time)) {
                            rip_as_req_time = headers.get("rip-as-req-time");
                        }
                        // sync with server time
                        if (!TextUtils.isEmpty(rip_as_req_time)) {
                            // If the value cannot be parsed, the current device time passed as the
                            // fallback is used.
                            TimeUtil.getInstance().syncTime(NumberUtil.convertTolong(rip_as_req_time, System.currentTimeMillis()));
                        }
                        // A server error needs both a code and a message. It is checked before the
                        // status, so a 2xx response carrying both still fails as ServerException;
                        // a non-numeric code becomes -1.
                        if (!TextUtils.isEmpty(rip_as_error_code) && !TextUtils.isEmpty(rip_as_error_msg) && rip_as_error_msg.length() > 0) {
                            ServerException exception = new ServerException();
                            exception.code = NumberUtil.convertToint(rip_as_error_code, -1);
                            exception.message = rip_as_error_msg;
                            throw exception;
                        }
                        // Any status outside 200 to 299, such as 404 or 401, throws
                        // SensHttpException carrying that status, so no tokens are saved for that
                        // response.
                        if (response.code() < 200 || response.code() >= 300) {
                            SensHttpException apiException = new SensHttpException();
                            apiException.code = response.code();
                            throw apiException;
                        }
                        // save token
                        String headerToken = headers.get("RIP-AS-TOKEN");
                        if (TextUtils.isEmpty(headerToken)) {
                            headerToken = headers.get("rip-as-token");
                        }
                        // Only a missing header is skipped, so an empty value is stored too; the
                        // RetrofitHelper interceptor then leaves that token header off later
                        // requests.
                        if (headerToken != null) {
                            PrefUtil.getInstance(SensApp.getContext()).setHeaderToken(headerToken);
                        }
                        String smToken = headers.get("RIP-AS-TM-TOKEN");
                        if (TextUtils.isEmpty(smToken)) {
                            smToken = headers.get("rip-as-tm-token");
                        }
                        if (smToken != null) {
                            PrefUtil.getInstance(SensApp.getContext()).setTMToken(smToken);
                        }
                        // For 204 and 205 responses Retrofit returns a null body.
                        return response.body();
                    }
                }).onErrorResumeNext(new HttpResponseFunc<T>());
            }
        };
    }

    /**
     * Replaces every error from the map step, including the exceptions thrown above, with whatever
     * ExceptionEngine.handleException returns.
     */
    private static class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {
        @Override
        public Observable<T> call(Throwable throwable) {
            //ExceptionEngine为处理异常的驱动器
            return Observable.error(ExceptionEngine.handleException(throwable));
        }
    }


    /**
     * subscribeOn runs the request on the IO pool, and observeOn moves onNext, onError and
     * onCompleted to the main thread.
     */
    public static <T> Observable.Transformer<T, T> switchSchedulers() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
