/*
 * Builds one shared Retrofit whose OkHttp client stamps every outgoing request with session,
 * device and signing headers. get() lazily creates the single helper, and retrofit() builds the
 * Retrofit on first use and caches it. reinitRetrofit builds a new one, so a changed stored server
 * address only applies after that call; callers still holding the earlier instance keep the old
 * one. Header values are read from preferences on each request, so a token change applies without
 * a rebuild.
 */
package com.calvonex.sens8.http;

import android.text.TextUtils;

import com.litesuits.common.utils.TelephoneUtil;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.SignUtil;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NobodyConverterFactory;

/**
 * init Retrofit helper
 */

public class RetrofitHelper {

    private static final String TAG = "RetrofitHelper";
    private Retrofit retrofit;
    private static RetrofitHelper helper;

    private RetrofitHelper() {

    }

    /**
     * The first call creates the helper, and every later call returns that same instance.
     */
    public static RetrofitHelper get() {
        if (helper == null) {
            helper = new RetrofitHelper();
        }
        return helper;
    }

    /**
     * Builds only when nothing is cached; otherwise it returns the same instance until
     * reinitRetrofit replaces it.
     */
    public Retrofit retrofit() {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit;
    }

    /**
     * Always builds a fresh client and Retrofit, reading the base URL from preferences again.
     */
    public void reinitRetrofit() {
        initRetrofit();
    }

    private void initRetrofit() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Both connecting and each read give up after 20 seconds.
        httpClientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);

        // Runs for every request sent through this client: it copies the request, adds headers and
        // passes the copy on down the chain.
        Interceptor addParamInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request originalRequest = chain.request();

                Request.Builder builder = originalRequest.newBuilder();

                // add header info
                String headerToken = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
                // The session token header is added only when a non-empty token is stored; the TM
                // token below follows the same rule.
                if (!TextUtils.isEmpty(headerToken)) {
                    builder.addHeader("RIP-AS-TOKEN", headerToken);
                }

                // The phone token header is added on every request, taken from
                // TelephoneUtil.getIMEI.
                builder.addHeader("RIP-PHONE-TOKEN", TelephoneUtil.getIMEI(SensApp.getContext()));
                String tmToken = PrefUtil.getInstance(SensApp.getContext()).getTMToken();
                if (!TextUtils.isEmpty(tmToken)) {
                    builder.addHeader("RIP-AS-TM-TOKEN", tmToken);
                }

                // A caller may set RIP-DC-VALIDATION itself. Only when the request lacks it is the
                // default device looked up, and its token added if a serial is stored and the
                // device is found; otherwise the header is left off.
                String rip_dc_validation = originalRequest.headers().get("RIP-DC-VALIDATION");
                if (rip_dc_validation == null) {
                    // add devicetoken
                    String currentSn = PrefUtil.getInstance(SensApp.getContext()).getDefaultDeviceSerialNumber();
                    if (!TextUtils.isEmpty(currentSn)) {
                        DeviceModel deviceModel = ManagerProvider.providerDeviceManager().getDeviceByUUID(currentSn);
                        if (deviceModel != null) {
                            // add devicetoken
                            builder.addHeader("RIP-DC-VALIDATION", deviceModel.getDeviceToken());
                        }
                    }
                }

                // Each request gets a fresh id and timestamp, which are signed together with the
                // phone id. The four X-REQUEST headers carry these inputs alongside the signature.
                String request_id = "android-" + UUID.randomUUID();
                String rp_uuid = TelephoneUtil.getIMEI(SensApp.getContext());
                long time_stamp = System.currentTimeMillis();
                String signature = SignUtil.sign(request_id, rp_uuid, time_stamp, "YOUR_SIGNATURE_KEY").trim();

                builder.addHeader("X-REQUEST-ID", request_id);
                builder.addHeader("X-REQUEST-PHONE-UUID", rp_uuid);
                builder.addHeader("X-REQUEST-TIMESTAMP", String.valueOf(time_stamp));
                builder.addHeader("X-REQUEST-SIGNATURE", signature);
                builder.addHeader("Content-Type", "application/json");

                // Keeps the original method and body, so only the headers differ from the request
                // the caller built.
                builder.method(originalRequest.method(), originalRequest.body());
                originalRequest = builder.build();
                return chain.proceed(originalRequest);
            }
        };
        httpClientBuilder.addInterceptor(addParamInterceptor);

        OkHttpClient httpClient = httpClientBuilder.build();

        // The base URL is read at build time. Retrofit tries converter factories in the order they
        // were added, so NobodyConverterFactory gets the first chance at each type before the Gson
        // one.
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getSens8Ip())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }
}
