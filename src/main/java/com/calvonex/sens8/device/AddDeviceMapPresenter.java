/*
 * Looks up a street address for a map coordinate and saves a chosen device location both on the
 * server and in the in-memory device list. GetAddressByLocation wraps an asynchronous OkHttp
 * geocode request in an Rx Observable. doGEOGoogle emits the first formatted address, or an empty
 * string when the request or parsing fails. The result reaches the attached view's RefreshAddress
 * on the main thread. UpdateDeviceLocation sends a JSON array through
 * DeviceManager.RefreshDeviceInfo and reports the outcome to the view. updateDeviceLocation only
 * patches the cached DeviceModel that has the same serial number. Both Rx subscriptions are handed
 * to the base presenter's addSubscription.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.device.address.GeoBean;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AddDeviceMapPresenter extends BaseRxPresenter<AddDeviceMapView> {
    private DeviceManager deviceManager;

    /**
     * The DeviceManager supplies both the remote location update and the cached device list that
     * updateDeviceLocation edits.
     */
    public AddDeviceMapPresenter(Context context, DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Subscribing starts the request: OnSubscribe runs doGEOGoogle on the subscribing thread,
     * OkHttp delivers the response on its own callback thread, and observeOn moves the value to
     * the main thread before onNext touches the view.
     */
    public void GetAddressByLocation(LatLng latLng) {

        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // doGEOGoogle reports every outcome through onNext, either an address or "", so
                // failures reach onNext below rather than onError.
                doGEOGoogle(latLng, subscriber);
            }
        });
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged and the view is not notified, so the address it shows
                // stays unchanged.
                DebugLog.e("location to address error ---> " + e.getMessage());

            }

            @Override
            public void onNext(String result) {

                DebugLog.d("location to address result ---> " + result);
                // The view may have detached while the request was in flight, and this check
                // avoids calling into it then.
                if (isViewAttached()) {
                    // An empty string is passed on as well, so the view receives "" when geocoding
                    // produced nothing.
                    getView().RefreshAddress(result.trim().toString());
                }

            }
        };

        Subscription addressTask = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addSubscription(addressTask);
    }

    private void doGEOGoogle(LatLng latLng, Subscriber subscriber) {

        try {
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // A server slower than 5000 ms to send data ends in onFailure, which emits "".
                builder.readTimeout(5000, TimeUnit.MILLISECONDS);
                final OkHttpClient mOkHttpClient = builder.build();
                JSONObject payload = new JSONObject();

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        payload.toString());

                double lat = latLng.latitude;
                double lon = latLng.longitude;
                // The base URL comes from preferences and is followed by the geocode path.
                // Coordinates use Java's default double formatting, so latitude 22.5 and longitude
                // 114.05 give latlng=22.5,114.05.
                Request request = new Request.Builder()
                        .url(PrefUtil.getInstance(SensApp.getContext()).getMapsUrl() + "maps/api/geocode/json?latlng=" + lat + "," + lon + "&key=YOUR_GOOGLE_MAPS_API_KEY")
                        .get()//default
                        .build();

                Call call = mOkHttpClient.newCall(request);

                // enqueue returns at once and doGEOGoogle finishes before the response arrives, so
                // the outer catch covers only errors raised while building and queuing the
                // request.
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        DebugLog.e("get address failurl ---> " + call.toString() + " ; error : " + ((IOException) e).getMessage());
                        // A network failure becomes an empty address instead of an error signal.
                        subscriber.onNext("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            // A malformed body makes Gson throw, and the catch below turns that
                            // into "".
                            GeoBean geoBean = new Gson().fromJson(response.body().string(), GeoBean.class);
                            if (geoBean != null) {

                                // Only a status of "OK" with a non-null result list is used, and
                                // only the first result counts. An empty list throws at get(0),
                                // which the catch turns into "".
                                if ("OK".equals(geoBean.getStatus()) && geoBean.getResults() != null && geoBean.getResults().get(0) != null) {
                                    String address = geoBean.getResults().get(0).getFormatted_address();
                                    if (!TextUtils.isEmpty(address)) {
                                        subscriber.onNext(address);

                                    } else {
                                        subscriber.onNext("");
                                    }
                                } else {
                                    subscriber.onNext("");
                                }
                            } else {
                                subscriber.onNext("");
                            }
                        } catch (Exception ex) {
                            DebugLog.e("get address gson error ---> " + ex.getMessage());
                            ex.printStackTrace();
                            subscriber.onNext("");
                        }
                    }
                });
            } catch (Exception e) {
                DebugLog.e("get address error ---> " + e.getMessage());
                subscriber.onNext("");
            }
        } finally {

        }
    }

    public void UpdateDeviceLocation(DeviceModel model, String latlon, String address) {
        // one-element JSON array: [{"id":..,"latitudeAndLongitude":"..","location":".."}]
        StringBuffer payloadUpdateBuff = new StringBuffer();
        // JSONObject.quote adds the surrounding quotes and escapes characters such as quotes and
        // backslashes, so an address like Bob's "Shop" still yields valid JSON. The id is appended
        // unquoted as a number, for example {"id":12,...}.
        payloadUpdateBuff.append("[")
                .append("{")
                .append("\"" + "id" + "\"").append(":").append(model.getId()).append(",")
                .append("\"" + "latitudeAndLongitude" + "\"").append(":").append(JSONObject.quote(latlon)).append(",")
                .append("\"" + "location" + "\"").append(":").append(JSONObject.quote(address))
                .append("}")
                .append("]");
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever scheduler
        // the returned Observable uses.
        Subscription registerSubscription = deviceManager.RefreshDeviceInfo(payloadUpdateBuff.toString())
                .subscribe(new Observer<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the remote update is reported as UpdateLocationFailed.
                        if (isViewAttached()) {
                            getView().UpdateLocationFailed();
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        // Each emitted response counts as success. The view is only told about it,
                        // and the local cache is changed separately by updateDeviceLocation.
                        if (isViewAttached()) {
                            getView().UpdateLocationSuccess();
                        }
                    }
                });
        addSubscription(registerSubscription);
    }

    /**
     * Changes only the in-memory list and does not contact the server. It updates the first cached
     * device whose serial number matches, then stops; with no match nothing changes.
     */
    public void updateDeviceLocation(DeviceModel model, String latlon, String address) {
        int size = deviceManager.getDeviceModels().size();
        for (int i = 0; i < size; i++) {
            if (deviceManager.getDeviceModels().get(i).getSerialNumber().equals(model.getSerialNumber())) {
                deviceManager.getDeviceModels().get(i).setLatitudeAndLongitude(latlon);
                deviceManager.getDeviceModels().get(i).setLocation(address);
                break;
            }
        }
    }
}
