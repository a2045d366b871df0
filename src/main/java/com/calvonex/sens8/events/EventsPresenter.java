/*
 * Loads event lists through DeviceManager, rewrites each event's description to start with its
 * device's name, and hands the list to the attached EventsView; it also deletes single events.
 * Each request's Subscription is passed to addSubscription, and every callback checks
 * isViewAttached before touching the view, so a result that arrives after the view has gone is
 * dropped. The three queries differ only in how they ask DeviceManager: a page for all devices, a
 * page for one device, or a filter query that is adjusted first. Device names come from
 * DeviceManager's cached device list, so only devices already in that cache get a name.
 */
package com.calvonex.sens8.events;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.EventFilterQuery;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.util.DateUtil;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventsPresenter extends BaseRxPresenter<EventsView> {

    /**
     * Provides both the event requests and the cached device list that RefreshDeviceName matches
     * against.
     */
    private DeviceManager deviceManager;

    public EventsPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;

    }

    /**
     * Fetches one page of events across devices. isRefresh and isUpdate are only passed through:
     * both go to setEventsData, and only isRefresh goes to queryError. No schedulers are set here,
     * unlike delEvent, so the callbacks run on whatever thread the Observable from DeviceManager
     * uses.
     */
    public void queryEventsZhongTao(int page, int size, final boolean isRefresh, final boolean isUpdate) {
        Subscription s = deviceManager
                .queryEventsZhongTao(page, size)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(final List<EventModel> models) {
                        if (isViewAttached()) {
                            // Descriptions are rewritten in place, and the same list is then
                            // handed to the view.
                            List<EventModel> modelIp = RefreshDeviceName(models);
                            getView().setEventsData(modelIp, isRefresh, isUpdate);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });

        addSubscription(s);
    }

    /**
     * Same flow as queryEventsZhongTao, but limited to the events of deviceID.
     */
    public void queryOneDeviceEventsZhongTao(long deviceID, int page, int size, final boolean isRefresh, final boolean isUpdate) {
        Subscription s = deviceManager
                .queryEventsZhongTao(deviceID, page, size)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(final List<EventModel> models) {
                        if (isViewAttached()) {
                            List<EventModel> modelIp = RefreshDeviceName(models);
                            getView().setEventsData(modelIp, isRefresh, isUpdate);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });

        addSubscription(s);
    }


    /**
     * Changes the caller's query object before sending it: newest first, start adjusted by
     * getZeroMinutes and end by getOneMinutesMore. The caller sees these changed values
     * afterwards.
     */
    public void queryEventsJiaMing(EventFilterQuery query, final boolean isRefresh) {
        query.setOrder("DESC");
        query.setStart(DateUtil.getZeroMinutes(query.getStart()));
        query.setEnd(DateUtil.getOneMinutesMore(query.getEnd()));
        Subscription subscription = deviceManager.queryEventsJiaMing(query)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(final List<EventModel> models) {
                        if (isViewAttached()) {
                            List<EventModel> modelIp = RefreshDeviceName(models);
                            // Filtered queries always pass false as the view's third flag, while
                            // the paged queries forward isUpdate.
                            getView().setEventsData(modelIp, isRefresh, false);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Unlike the queries, this subscribes on the IO scheduler and observes on the Android main
     * thread, so the view callbacks below run on the UI thread.
     */
    public void delEvent(long userId, long eventId, int showType) {
        Subscription s = deviceManager.deleteEvent(userId, eventId, showType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            // The message from the (code, message) callback is shown as it is.
                            getView().toastMessage(message);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            // The view gets back the same three values that identified the
                            // deletion, so it can find the entry without another lookup.
                            getView().onDelSuccess(userId, eventId, showType);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });

        addSubscription(s);
    }


    // Prefixes each event description with the (shortened) name of its device
    private List<EventModel> RefreshDeviceName(List<EventModel> eventmodels) {
        // For each event, every cached device is compared by id, so the cost is events times
        // devices, and the inner loop does not stop at the first match.
        for (int i = 0; i < eventmodels.size(); i++) {
            for (int j = 0; j < deviceManager.getDeviceModels().size(); j++) {
                if (eventmodels.get(i).getDeviceId() == deviceManager.getDeviceModels().get(j).getId()) {
                    String deviceName = deviceManager.getDeviceModels().get(j).getDeviceName();
                    // Keeps only the text between the first and second colon, e.g.
                    // "Motion:Detected" gives "Detected". A description that was already rewritten
                    // keeps the same tail on a second pass, as long as the device name has no
                    // colon.
                    String lastName = eventmodels.get(i).getEventTypeDesc().split(":")[1];
                    // Names of up to six characters are kept whole; longer ones are cut to six
                    // plus "...", e.g. "Front Door" with the tail "Detected" becomes "[Front
                    // ...]:Detected".
                    if (deviceName.length() <= 6) {
                        deviceName = "[" + deviceName + "]" + ":" + lastName;
                    } else {
                        deviceName = "[" + deviceName.substring(0, 6) + "..." + "]" + ":" + lastName;
                    }
                    eventmodels.get(i).setEventTypeDesc(deviceName);

                }
            }

        }
        return eventmodels;
    }

    /**
     * Maps i modulo 7 to a room label, and 0 keeps the given name; e.g. i = 9 gives 9 % 7 = 2,
     * "Kitchen". A negative i gives a negative remainder, which falls to default and returns an
     * empty string.
     */
    private String DeviceName(int i, String name) {
        switch (i % 7) {
            case 0:
                break;
            case 1:
                name = "Living Room";
                break;
            case 2:
                name = "Kitchen";
                break;
            case 3:
                name = "Bedroom";
                break;
            case 4:
                name = "Office";
                break;
            case 5:
                name = "Basement";
                break;
            case 6:
                name = "Garage";
                break;

            default:

                name = "";
        }
        return name;
    }


    /**
     * Pass-throughs that let the view read DeviceManager's device cache.
     */
    public List<DeviceModel> getDevices() {
        return deviceManager.getDeviceModels();
    }

    public DeviceModel getDeviceModel(long deviceId) {
        return deviceManager.getDeviceByID(deviceId);
    }
}
