/*
 * Shows a pageable, pull-to-refresh list of events, either for every device (inside MainActivity)
 * or for one device whose id comes from EventsActivity. Loading and deleting go through
 * EventsPresenter, and results come back through the EventsView callbacks setEventsData,
 * queryError and onDelSuccess. Two query paths share the list:
 * queryEventsZhongTao/queryOneDeviceEventsZhongTao by page, and queryEventsJiaMing driven by the
 * EventFilterQuery built in the filter popup. The isApiFromZhongTao flag records which path
 * refresh and load-more must repeat. Becoming visible or receiving the "bug_tag_events_refresh"
 * bus event resets the list to the unfiltered path.
 */
package com.calvonex.sens8.events;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.EventFilterQuery;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.adapter.DeviceGridAdapter;
import com.calvonex.sens8.ui.adapter.EventsAdapter;
import com.calvonex.sens8.ui.adapter.TimeGridAdapter;
import com.calvonex.sens8.ui.adapter.TypeGridAdapter;
import com.calvonex.sens8.ui.view.DatePickerDialog;
import com.calvonex.sens8.ui.view.MyDefaultLoadMoreViewFooter;
import com.calvonex.sens8.ui.view.MySwipeRefreshHelper;
import com.calvonex.sens8.util.DateUtil;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Relies on the host activity type to choose between the all-devices and single-device queries;
 * under any other host, none of the queries are issued.
 */
public class EventsFragment extends BaseMvpFragment<EventsView, EventsPresenter> implements EventsView {
    private static final String TAG = "EventsFragment";
    @BindView(R.id.events_list_view)
    ListView mEventsListView;
    private MySwipeRefreshHelper mSwipeRefreshHelper;
    private EventsAdapter mEventAdapter;
    /**
     * Set only when attached to an EventsActivity; under MainActivity it keeps its default of 0.
     */
    private long deviceId;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Used to post the delayed reload in setUserVisibleHint through the base class's handler.
     */
    private BaseMvpFragment.PushHandler mHandler = new BaseMvpFragment.PushHandler(this);
    private PopupWindow popupWindow;
    /**
     * Start and end of the filter range. Because onAcceptClick stores time / 1000 and the picker
     * is given value * 1000, they are in seconds while the picker works in milliseconds. For
     * example, an accepted 1,700,000,000,000 ms is stored as 1,700,000,000.
     */
    private long tempTimeStart, tempTimeEnd;

    /**
     * Footer inflated once and reused; it is added after a short page on the paged path and
     * removed before every refresh or filter query.
     */
    private View footView;
    /**
     * True while the list shows the paged, unfiltered results; the filter popup's confirm button
     * sets it to false so that refresh and load-more resend eventFilterQuery instead.
     */
    private boolean isApiFromZhongTao = true;
    /**
     * Accumulates across popup openings. The device-specific setup in initPopupWindow adds to it
     * once, and confirm clears only the parts it rebuilds.
     */
    private EventFilterQuery eventFilterQuery = new EventFilterQuery();
    /**
     * Both grid adapters are created in initPopupWindow, so they are null until the popup is first
     * opened; each use of them is therefore guarded by popupWindow != null.
     */
    private TypeGridAdapter typeGridAdapter;
    private DeviceGridAdapter deviceGridAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here rather than later so deviceId is ready before onViewCreated posts the first
        // query.
        if (activity instanceof EventsActivity) {
            deviceId = ((EventsActivity) activity).getmDeviceId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the popup from staying attached to a window that is going to
        // the background.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Paired with unRegister in onDestroy; between the two, updateEvents can receive bus posts
        // for as long as the fragment exists, even while its view is gone.
        RxBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Item callbacks look up the row by adapter position at click time, so they act on
        // whatever the adapter currently holds at that index.
        mEventAdapter = new EventsAdapter(new ArrayList<EventModel>(), getActivity(), new EventsAdapter.EventClick() {
            @Override
            public void onDelEvent(int position) {
                EventModel eventModel = mEventAdapter.getItem(position);
                // The row is not removed here; removal waits for onDelSuccess, which finds it
                // again by device id, create time and type.
                presenter.delEvent(eventModel.getDeviceId(), eventModel.getCreateTime(), eventModel.getEventType());
            }

            @Override
            public void onPlayBack(int position) {
                EventModel eventModel = mEventAdapter.getItem(position);
                // Playback is offered only for events with type code 2, and only when the
                // presenter still knows the device; otherwise the click does nothing.
                if (eventModel.getEventType() == 2) {
                    DeviceModel deviceModel = presenter.getDeviceModel(eventModel.getDeviceId());
                    if (deviceModel != null) {
                        PlaybackActivity.launch(getActivity(), eventModel.getCreateTimeStr(), deviceModel.getId(), eventModel.getCreateTime(), eventModel.getSnapshotUrl());
                    }
                }
            }
        });
        mEventsListView.setAdapter(mEventAdapter);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.eventlist_foot_view, null);
        mSwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setFooterView(new MyDefaultLoadMoreViewFooter());
        // Posting defers the first page request until the layout has been attached and the message
        // queue runs it. It always starts on the paged path with page 0 and size 10, with both
        // flags false.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    presenter.queryEventsZhongTao(0, 10, false, false);
                } else if (getActivity() instanceof EventsActivity) {
                    presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, false);
                }
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {
                // The footer from an earlier short page is taken off first, so a refreshed list
                // never starts with a stale end marker.
                mEventsListView.removeFooterView(footView);
                if (isApiFromZhongTao) {
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, true, false);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, true, false);
                    }
                } else {
                    // On the filtered path, refresh reuses the last confirmed filter and only
                    // resets paging to page 0, size 10.
                    eventFilterQuery.setSize(10);
                    eventFilterQuery.setPage(0);
                    presenter.queryEventsJiaMing(eventFilterQuery, true);
                }
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the adapter's next page index on whichever path is active, so filtered
                // results keep paging with the same criteria.
                if (isApiFromZhongTao) {
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(mEventAdapter.getNextPageIndex(), 10, false, false);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, mEventAdapter.getNextPageIndex(), 10, false, false);
                    }
                } else {
                    eventFilterQuery.setSize(10);
                    eventFilterQuery.setPage(mEventAdapter.getNextPageIndex());
                    presenter.queryEventsJiaMing(eventFilterQuery, false);
                }
            }
        });
    }

    @Override
    public EventsPresenter createPresenter() {
        return new EventsPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The filter item opens the popup through onOptionsItemSelected.
        inflater.inflate(R.menu.filter_menu, menu);
        //让MenuItem 始终显示在工具栏上
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_filter), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //在显示的时候刷新数据
        if (isVisibleToUser && presenter != null) {
            DebugLog.d("EventsFragment setUserVisibleHint  refreshEvents ");
            // Showing the tab always returns to the unfiltered path, and the popup's start time
            // and grid selections are reset to match.
            isApiFromZhongTao = true;
            if (popupWindow != null) {
                TextView startTime = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
                if (isApiFromZhongTao) {
                    startTime.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                    typeGridAdapter.resetSelectPosSet();
                    deviceGridAdapter.resetSelectPosSet();
                }
            }

            // The 100 ms delay posts the reload after the visibility change returns. It passes
            // true as the fourth flag, unlike the initial load and the swipe refresh.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, false, true);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
                    }
                }
            }, 100);
        }
    }
    /**
     * Bus subscriber run on the main thread. The posted object is ignored; any post under this tag
     * resets the filter state and reloads page 0 the same way setUserVisibleHint does, but without
     * delay.
     */
    @Subscribe(tags = {@Tag("bug_tag_events_refresh")}, thread = EventThread.MAIN_THREAD)
    public void updateEvents(Object time1) {
        isApiFromZhongTao = true;
        if (popupWindow != null) {
            TextView startTime = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
            if (isApiFromZhongTao) {
                startTime.setText(DateUtil.getSDFCurrentMorningTime());
                tempTimeStart = DateUtil.getCurrentMorningTime();
                typeGridAdapter.resetSelectPosSet();
                deviceGridAdapter.resetSelectPosSet();
            }
        }
        if (getActivity() instanceof MainActivity) {
            presenter.queryEventsZhongTao(0, 10, false, true);
        } else if (getActivity() instanceof EventsActivity) {
            presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.item_filter) {
            // Returning the superclass result means the filter item is not reported as consumed
            // here.
            showPopWindow();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    private void showPopWindow() {
        // The first tap builds and shows the popup. Later taps reuse it, moving the end time to
        // now and reloading the device grid from the presenter so that devices added since then
        // appear.
        if (popupWindow == null) {
            initPopupWindow();
        } else {
            TextView endTime = (TextView) popupWindow.getContentView().findViewById(R.id.end_time_content);
            endTime.setText(DateUtil.getSDFCurrentTime());
            tempTimeEnd = DateUtil.getCurrentTime();
            deviceGridAdapter.updateData(presenter.getDevices());
            // showAsDropDown with a gravity argument exists only from KitKat on, so on older
            // versions the popup is not shown by this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (getActivity() instanceof MainActivity) {
                    popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
                } else if (getActivity() instanceof EventsActivity) {
                    popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
                }
            }
        }
    }

    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_event_filter, null);

        // The trailing true makes the popup focusable, so it takes touches and the back key while
        // open.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        // The width is overridden with the full display width, taken from the deprecated
        // Display.getWidth in pixels, so the content spans the screen.
        int wid = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        popupWindow.setWidth(wid);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getActivity() instanceof MainActivity) {
                popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
            } else if (getActivity() instanceof EventsActivity) {
                popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
            }
        }

        // The left strip outside the form acts as a tap-outside area that closes the popup.
        contentView.findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //初始化StartTime
        final TextView startTV = (TextView) contentView.findViewById(R.id.start_time_content);
        startTV.setText(DateUtil.getSDFCurrentMorningTime());
        // The start time defaults to the value from DateUtil.getCurrentMorningTime, and the label
        // shows the same value formatted.
        tempTimeStart = DateUtil.getCurrentMorningTime();

        // Resizing is posted so that it runs after the text view has been laid out.
        startTV.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(startTV);
            }
        });

        startTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.start_time));
                mDatePickerDialog.setArguments(bundle);
                mDatePickerDialog.setOnDatePickerClickListener(
                        new DatePickerDialog.OnDatePickerClickListener() {
                            @Override
                            public void onCancelClick() {
                                mDatePickerDialog.dismiss();
                            }

                            @Override
                            public void onAcceptClick(long time) {
                                mDatePickerDialog.dismiss();
                                startTV.setText(DateUtil.getSDFFilterTime(time));
                                // The picker reports milliseconds; dividing by 1000 keeps
                                // tempTimeStart in the same unit as the defaults.
                                tempTimeStart = time / 1000;
                            }
                        });
                // The dialog opens on the current start value, converted back to milliseconds.
                mDatePickerDialog.setSelectedTimeStamp(tempTimeStart * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        //初始化EndTime
        final TextView endTV = (TextView) contentView.findViewById(R.id.end_time_content);
        endTV.setText(DateUtil.getSDFCurrentTime());
        tempTimeEnd = DateUtil.getCurrentTime();
        endTV.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(endTV);
            }
        });
        endTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.end_time));
                mDatePickerDialog.setArguments(bundle);
                mDatePickerDialog.setOnDatePickerClickListener(
                        new DatePickerDialog.OnDatePickerClickListener() {
                            @Override
                            public void onCancelClick() {
                                mDatePickerDialog.dismiss();
                            }

                            @Override
                            public void onAcceptClick(long time) {
                                mDatePickerDialog.dismiss();
                                endTV.setText(DateUtil.getSDFFilterTime(time));
                                // Same millisecond-to-second conversion as for the start time;
                                // nothing checks that the end time comes after the start time.
                                tempTimeEnd = time / 1000;
                            }
                        });
                mDatePickerDialog.setSelectedTimeStamp(tempTimeEnd * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        //初始化时间
        final GridView time_gv = (GridView) contentView.findViewById(R.id.time_gridview);
        List<String> timeList = new ArrayList<String>();
        timeList.add(getResources().getString(R.string.one_day));
        timeList.add(getResources().getString(R.string.three_days));
        timeList.add(getResources().getString(R.string.one_week));
        TimeGridAdapter timeGridAdapter = new TimeGridAdapter(timeList, getActivity());
        time_gv.setAdapter(timeGridAdapter);
        time_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Quick ranges rewrite both ends. Position 0 uses this morning; position 1 passes
                // 172800000 ms (2 × 86,400,000); any other position passes 518400000 ms (6 ×
                // 86,400,000). The end is always reset to now.
                if (position == 0) {
                    startTV.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                } else if (position == 1) {
                    //两天前（毫秒）
                    startTV.setText(DateUtil.getSDFTimeAgo(172800000L));
                    tempTimeStart = DateUtil.getTimeAgo(172800000L);
                } else {
                    //六天前（毫秒）
                    startTV.setText(DateUtil.getSDFTimeAgo(518400000L));
                    tempTimeStart = DateUtil.getTimeAgo(518400000L);
                }
                // Both ends are refreshed on every quick-range tap, so an earlier manual end date
                // is overwritten.
                endTV.setText(DateUtil.getSDFCurrentTime());
                tempTimeEnd = DateUtil.getCurrentTime();
            }
        });

        //初始化类型布局gridview
        final GridView type_gv = (GridView) contentView.findViewById(R.id.type_gridview);
        List<String> typeList = new ArrayList<>();
        typeList.add(getResources().getString(R.string.event_type_activity));
        typeList.add(getResources().getString(R.string.event_type_temp));
        typeList.add(getResources().getString(R.string.event_type_sound));
        typeList.add(getResources().getString(R.string.event_type_humi));
        // The selection callbacks of both grids are empty; the selection is read only when confirm
        // is tapped.
        typeGridAdapter = new TypeGridAdapter(typeList, getActivity(), new TypeGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Integer> selectPosSet) {

            }
        });
        type_gv.setAdapter(typeGridAdapter);

        //初始化设备布局gridview
        final GridView device_gv = (GridView) contentView.findViewById(R.id.device_gridview);
        List<DeviceModel> deviceList = new ArrayList<>();
        // Copies the presenter's devices into a fresh list for the grid; updateData refreshes it
        // when the popup is reopened.
        deviceList.addAll(presenter.getDevices());
        deviceGridAdapter = new DeviceGridAdapter(deviceList, getActivity(), new DeviceGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Long> selectPosSet) {
            }
        });
        device_gv.setAdapter(deviceGridAdapter);

        // Looked up once when the popup is built; for MainActivity, deviceId is 0 and the result
        // is used only by the EventsActivity checks.
        final DeviceModel currentDevice = presenter.getDeviceModel(deviceId);

        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Removes the footer before the filtered reload, as refresh does.
                mEventsListView.removeFooterView(footView);
                // From here on, refresh and load-more use the filtered path until the list is
                // reset by visibility or the bus event.
                isApiFromZhongTao = false;
                //保存filter数据
                eventFilterQuery.setSize(10);
                eventFilterQuery.setPage(0);
                // Copies the pending time range into the query only on confirm, so cancelling
                // leaves the last confirmed range in place.
                eventFilterQuery.setStart(tempTimeStart);
                eventFilterQuery.setEnd(tempTimeEnd);
                if (getActivity() instanceof MainActivity) {
                    Set<Integer> typeSet = typeGridAdapter.getSelectPosSet();
                    eventFilterQuery.clearEventTypes();
                    // Maps grid positions to type codes: 0 → 2, 1 → 1, 8 and 32, 2 → 4, 3 → 3 and
                    // 5. For example, selecting positions 1 and 3 sends types 1, 8, 32, 3 and 5.
                    // An empty selection leaves the type list cleared.
                    if (typeSet.contains(0)) {
                        eventFilterQuery.addEventTypes(2);
                    }
                    if (typeSet.contains(1)) {
                        eventFilterQuery.addEventTypes(1);
                        eventFilterQuery.addEventTypes(8);
                        eventFilterQuery.addEventTypes(32);
                    }
                    if (typeSet.contains(2)) {
                        eventFilterQuery.addEventTypes(4);
                    }
                    if (typeSet.contains(3)) {
                        eventFilterQuery.addEventTypes(3);
                        eventFilterQuery.addEventTypes(5);
                    }
                    // Only the all-devices host rebuilds device ids from the grid; the
                    // single-device hosts keep the id added in initPopupWindow.
                    eventFilterQuery.clearDeviceIds();
                    for (long each : deviceGridAdapter.getSelectPosSet()) {
                        eventFilterQuery.addDeviceId(each);
                    }
                } else if (getActivity() instanceof EventsActivity && currentDevice != null && currentDevice.getDeviceType() == 1) {
                    // For a single device of type 1, the types are rebuilt as above. For type 2,
                    // nothing is cleared, so the type code 2 and the device id set at popup
                    // creation are sent unchanged.
                    Set<Integer> typeSet = typeGridAdapter.getSelectPosSet();
                    eventFilterQuery.clearEventTypes();
                    if (typeSet.contains(0)) {
                        eventFilterQuery.addEventTypes(2);
                    }
                    if (typeSet.contains(1)) {
                        eventFilterQuery.addEventTypes(1);
                        eventFilterQuery.addEventTypes(8);
                        eventFilterQuery.addEventTypes(32);
                    }
                    if (typeSet.contains(2)) {
                        eventFilterQuery.addEventTypes(4);
                    }
                    if (typeSet.contains(3)) {
                        eventFilterQuery.addEventTypes(3);
                        eventFilterQuery.addEventTypes(5);
                    }
                }

                // The true flag makes the response replace the list through the refresh branch of
                // setEventsData.
                presenter.queryEventsJiaMing(eventFilterQuery, true);
            }
        });


        if (getActivity() instanceof EventsActivity && currentDevice != null) {
            if (currentDevice.getDeviceType() == 2) {  //如果是摄像头，只配置时间，缺省类型为活动，设备为摄像头
                contentView.findViewById(R.id.line_time).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.event_type).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.type_gridview).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);
                // These defaults are added once, when the popup is built; the confirm handler
                // never clears them for this device type.
                eventFilterQuery.addEventTypes(2);
                eventFilterQuery.addDeviceId(deviceId);

            } else if (currentDevice.getDeviceType() == 1) {  //如果是sens8设备，屏蔽设备选择，设备为当前设备
                contentView.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);
                // For a type 1 device, only the device id is fixed; event types still come from
                // the type grid at confirm time.
                eventFilterQuery.addDeviceId(deviceId);
            }
        }
    }

    @Override
    public void setEventsData(List<EventModel> data, boolean isRefresh, boolean isOnlyOneDevice) {
        // A refresh replaces the list. A full page of 10 leaves load-more on; fewer rows, such as
        // 7, disable it and mark no more data, and 0 rows also show the no-results message.
        if (isRefresh) {
            if (data.size() == 0) {
                t(getString(R.string.no_results));
            }
            mEventAdapter.addData(data, true);
            mSwipeRefreshHelper.refreshComplete();
            if (data.size() < 10) {
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                mSwipeRefreshHelper.setNoMoreData();
            } else {
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            if (data.size() > 0) {
                mEventsListView.setSelection(0);
            }
        } else if (!isOnlyOneDevice) {
            // Appends the page for load-more. A page with fewer than 10 rows ends paging, and on
            // the unpaged filter path no footer is added.
            mEventAdapter.addData(data, false);
            if (data.size() < 10) {
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                mSwipeRefreshHelper.loadMoreComplete(false);
                if (isApiFromZhongTao) {
                    mEventsListView.addFooterView(footView);
                }
            } else {
                mSwipeRefreshHelper.setLoadMoreEnable(true);
                mSwipeRefreshHelper.loadMoreComplete(true);
            }
        } else {
            // With isOnlyOneDevice set, even a non-refresh response replaces the list instead of
            // appending, and the view jumps to the top.
            mEventAdapter.addData(data, true);
            if (data.size() < 10) {
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                mSwipeRefreshHelper.loadMoreComplete(false);
            } else {
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            if (data.size() > 0) {
                mEventsListView.setSelection(0);
            }
        }
    }

    @Override
    public void queryError(boolean isRefresh) {
        // Stops the refresh spinner or completes the load-more state on failure.
        if (isRefresh) {
            // Pairing each request with the matching completion call keeps the helper from staying
            // in a loading state after a failure.
            mSwipeRefreshHelper.refreshComplete();
        } else {
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    public void onDelSuccess(long deviceId, long createTime, int eventType) {
        t(getString(R.string.delete_successfully));
        // The row of the event this reply is for, wherever other deletes or a refresh have moved it.
        for (EventModel eventModel : mEventAdapter.getItems()) {
            if (eventModel.getDeviceId() == deviceId && eventModel.getCreateTime() == createTime
                    && eventModel.getEventType() == eventType) {
                // Stops after the first match. Continuing the for-each loop after removing from
                // the list would fail with a ConcurrentModificationException, and only one row is
                // expected to match.
                mEventAdapter.getItems().remove(eventModel);
                break;
            }
        }
        // Notifies even when no row matched; in that case the list is redrawn unchanged.
        mEventAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_events;
    }


}
