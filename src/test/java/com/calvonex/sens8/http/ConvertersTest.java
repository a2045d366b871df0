/*
 * Runs the app's Retrofit converters and Transformers.sTransformer on replies built inside the
 * test, with no network involved. The api helper adds an OkHttp interceptor that answers every
 * request with status 200 and the given body, and adds the error-code and error-message headers
 * when a code is passed. The three tests cover a JSON list decoded into models, an empty body
 * turned into a NoBodyEntity, and error headers turned into an ApiException that carries the code
 * and the decoded message.
 */
package com.calvonex.sens8.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.util.Base64;

import com.calvonex.sens8.exception.ApiException;
import com.calvonex.sens8.http.api.DeviceApi;
import com.calvonex.sens8.http.model.DeviceModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NoBodyEntity;
import retrofit2.converter.gson.NobodyConverterFactory;
import rx.observers.TestSubscriber;

/**
 * The app's converters as RetrofitHelper sets them up, read through Transformers, on answers made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvertersTest {

    private static DeviceApi api(final String body, final String errorCode, final String errorMsg) {
        // The interceptor returns a response without calling chain.proceed, so no request ever
        // leaves the client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response.Builder response = new okhttp3.Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body));
                // The status stays 200 even in the error case, so the error can only come from
                // these headers, which the converters or transformer turn into an ApiException.
                if (errorCode != null) {
                    response.header("RIP-AS-ERROR-CODE", errorCode).header("RIP-AS-ERROR-MSG", errorMsg);
                }
                return response.build();
            }
        }).build();
        return new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client).build().create(DeviceApi.class);
    }

    @Test
    public void jsonBodyBecomesModels() {
        List<DeviceModel> devices = api("[{\"serialNumber\":\"SN1\"}]", null, null).listDevices()
                .compose(Transformers.<List<DeviceModel>>sTransformer()).toBlocking().first();
        assertEquals("SN1", devices.get(0).getSerialNumber());
    }

    @Test
    public void emptyBodyGivesNoBodyEntity() {
        // An empty body cannot be parsed as JSON. The NoBodyEntity return type still yields an
        // object.
        NoBodyEntity entity = api("", null, null).deleteDevice("token", 7L)
                .compose(Transformers.<NoBodyEntity>sTransformer()).toBlocking().first();
        assertNotNull(entity);
    }

    @Test
    public void errorHeadersBecomeApiException() {
        // The message header carries Base64 text without line breaks. The assertion below expects
        // the app to decode it back to plain text.
        String msg = Base64.encodeToString("Device not found".getBytes(), Base64.NO_WRAP);
        TestSubscriber<List<DeviceModel>> subscriber = new TestSubscriber<>();
        // The body "[]" is valid JSON, yet the error headers turn the call into an error.
        api("[]", "2003", msg).listDevices().compose(Transformers.<List<DeviceModel>>sTransformer()).subscribe(subscriber);
        // Takes the first error event. If the error were of another type, the cast would fail with
        // ClassCastException.
        ApiException e = (ApiException) subscriber.getOnErrorEvents().get(0);
        assertEquals(2003, e.code);
        assertEquals("Device not found", e.getMessage());
    }
}
