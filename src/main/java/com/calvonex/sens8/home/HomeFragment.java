/*
 * Shows the user's devices in a pull-to-refresh list and starts the add-device flow behind a
 * fine-location permission check. HomePresenter.syncDevices runs on create, on pull, when the
 * fragment becomes visible and on the bus_tag_sync_device event. Its result arrives in
 * onDevicesSyncEnd, which creates HomeAdapter on the first call and passes later lists to both the
 * presenter and the adapter. RxBus events for arm state, mode and camera snapshots change the
 * presenter's device models and redraw the list. Bus registration lasts from onCreate to
 * onDestroy, and permission results are routed through the generated
 * HomeFragmentPermissionsDispatcher.
 */
package com.calvonex.sens8.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.device.AddDeviceMapActivity;
import com.calvonex.sens8.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8.device.devicemode.ModeActivity;
import com.calvonex.sens8.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8.device.light.DeviceLightActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.WebSocketModeModel;
import com.calvonex.sens8.ui.adapter.HomeAdapter;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {
    public static final String TAG = "HomeFragment";

    @BindView(R.id.devices_list)
    ListView mDevicesList;

    @BindView(R.id.indoor_add)
    ImageView mIndoorAdd;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.empty_view)
    View mEmptyView;

    /**
     * Null until the first onDevicesSyncEnd; that call creates it, and later calls only refill it.
     */
    private HomeAdapter adapter;

    /**
     * Explains the missing location permission after "never ask again". It is built once and then
     * reused.
     */
    private ConfirmDialog nolocationDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so bus events can arrive before the view exists or
        // while adapter is still null.
        RxBusUtil.register(this);
        setHasOptionsMenu(true);
        DebugLog.d("HomeFragment onCreate  syncDevices ");
        presenter.syncDevices();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DebugLog.d("HomeFragment setOnRefreshListener  syncDevices ");
                presenter.syncDevices();
            }
        });
        initNoLocationDialog();
        mDevicesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt indexes attached children, not adapter positions. It reaches the top
                // row here only because firstVisibleItem must also be 0. A null child, as in an
                // empty list, still counts as being at the top.
                View firstChild = view.getChildAt(firstVisibleItem);
                //首个Item完全可见
                boolean firstItemVisible = (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0));
                //仅当首个Item完全可见时启用刷新布局
                if (!firstItemVisible) {
                    mSwipeLayout.setEnabled(false);
                } else {
                    mSwipeLayout.setEnabled(true);
                }
            }
        });
    }

    private void initNoLocationDialog() {
        // The dialog is created only once, but the setters below run on every call and just set
        // the same texts again.
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(getActivity());
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter createPresenter() {
        // The presenter gets its DeviceManager from ManagerProvider.
        return new HomePresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_menu, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_add), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_add) {
            // The menu's add item opens SelectAddDevice directly, without the location check that
            // the add buttons use.
            startActivity(new Intent(getActivity(), SelectAddDevice.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.indoor_add)
    void onIndoorAdd() {
        // The product choice, 1 for indoor and 2 for outdoor, is saved before the permission
        // check, so it stays saved even if permission is then denied.
        PrefUtil.getInstance(getActivity()).setAddDeviceProduct(1);

        // Calls showAccessFineLocation at once if permission is already held; otherwise it
        // requests the permission first.
        HomeFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }


    @OnClick(R.id.outdoor_add)
    void onOutdoorAdd() {
        PrefUtil.getInstance(getActivity()).setAddDeviceProduct(2);

        HomeFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs this forwarding to run the granted, denied or never-ask callbacks
        // after the system dialog.
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers visibility calls that arrive before the presenter has been
        // created.
        if (isVisibleToUser && presenter != null) {
            DebugLog.d("HomeFragment setUserVisibleHint  syncDevices ");
            presenter.syncDevices();
        }
    }

    @Subscribe(
            tags = {@Tag("bus_tag_sync_device")},
            thread = EventThread.MAIN_THREAD
    )
    public void onSyncDevice(Object obj) {
        presenter.syncDevices();
    }

    @Subscribe(
            tags = {@Tag("bus_tag_sync_device")},
            thread = EventThread.MAIN_THREAD
    )
    public void onUpdateDevice(Object obj) {
        // Until the first sync has ended there is no adapter; the sync onSyncDevice starts creates it.
        if (adapter == null) {
            return;
        }
        adapter.addData(presenter.getDeviceModel());
        DebugLog.d("---------------jumpMain receive-------------" + presenter.getDeviceModel().size());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(
            tags = {@Tag("bus_tag_mode")},
            thread = EventThread.MAIN_THREAD
    )
    public void setModeStatus(WebSocketModeModel webSocketModeModel) {
        // Finds the device by serial number. Status 1 sets arm to "on", 2 sets it to "off", and
        // any other number leaves arm unchanged but still redraws. Only the first match is
        // updated.
        for (DeviceModel model : presenter.getDeviceModel()) {
            if (model.getSerialNumber().equals(webSocketModeModel.getSn())) {
                if (Integer.parseInt(webSocketModeModel.getStatus()) == 1) {
                    model.setArm("on");
                } else if (Integer.parseInt(webSocketModeModel.getStatus()) == 2) {
                    model.setArm("off");
                }
                adapter.addData(presenter.getDeviceModel());
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Subscribe(
            tags = {@Tag("bus_tag_camera_snap")},
            thread = EventThread.MAIN_THREAD
    )
    public void getPhotoForSnape(String file) {
        // A new snapshot only needs a redraw, and the redraw is skipped until the adapter exists.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(
            tags = {@Tag("bus_tag_armed")},
            thread = EventThread.MAIN_THREAD
    )
    public void RefreshArmdStatu(String Sn) {
        RefreshDeviceArmStatu(Sn, "on");
    }


    @Subscribe(
            tags = {@Tag("bus_tag_disarmed")},
            thread = EventThread.MAIN_THREAD
    )
    public void RefreshDisArmedStatu(String Sn) {
        RefreshDeviceArmStatu(Sn, "off");
    }

    /**
     * The presenter's model is updated even while adapter is null; only the redraw is skipped
     * then. The loop stops at the first serial number match.
     */
    private void RefreshDeviceArmStatu(String Sn, String DeviceStatu) {

        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if (presenter.getDeviceModel().get(i).getSerialNumber().equals(Sn)) {
                presenter.getDeviceModel().get(i).setArm(DeviceStatu);
                break;
            }
        }

        if (adapter == null) {
            return;
        }
        adapter.addData(presenter.getDeviceModel());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDevicesSyncEnd(List<DeviceModel> devices) {
        // Sync completion is announced on the bus before any view work.
        RxBusUtil.post("bus_tag_sync_device_end", "");
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }

        // The first result builds the adapter and attaches it. Each click callback looks up the
        // model by its position in the adapter.
        if (adapter == null) {
            mDevicesList.setEmptyView(mEmptyView);
            adapter = new HomeAdapter(devices, getActivity(), new HomeAdapter.HomeClick() {
                @Override
                public void onDeviceInfo(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    DeviceInfoActivity.launch(getActivity(), deviceModel);
                }

                @Override
                public void onLiveView(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    LiveViewActivity.lanch(getActivity(), deviceModel);
                }

                @Override
                public void onMode(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    ModeActivity.launch(getActivity(), deviceModel);
                }

                @Override
                public void onLight(int position) {
                    DeviceModel deviceModel = adapter.getItem(position);
                    DeviceLightActivity.launch(getActivity(), deviceModel);
                }


            });
            mDevicesList.setAdapter(adapter);
        } else {
            // Later results are stored in the presenter through AddDeviceList as well as given to
            // the adapter, so the bus handlers that read presenter.getDeviceModel() see the new
            // list.
            presenter.AddDeviceList(devices);
            adapter.addData(devices);
        }
    }

    @Override
    public void RefreshError() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // On failure, models that were already loaded are shown again if there are any; otherwise
        // the empty view is attached.
        if (adapter != null && presenter.getDeviceModel() != null && presenter.getDeviceModel().size() != 0) {
            adapter.addData(presenter.getDeviceModel());
            adapter.notifyDataSetChanged();
        } else {
            mDevicesList.setEmptyView(mEmptyView);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        RxBusUtil.unRegister(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocation() {
        DebugLog.d("Home location ---> showAccessFineLocation");
        // Runs only with location granted; both Wi-Fi flags are cleared before
        // AddDeviceMapActivity opens.
        PrefUtil.getInstance(getActivity()).setAddmodeiswifi(false);
        PrefUtil.getInstance(getActivity()).setIsWifiUpdate(false);
        startActivity(new Intent(getActivity(), AddDeviceMapActivity.class));
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("Home location ---> showRationaleForAccessFineLocation");
        // The rationale step goes straight to the system request without showing any explanation.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForAccessFineLocation() {
        // A plain denial only logs, so tapping an add button asks again.
        DebugLog.d("Home location ---> showDeniedForAccessFineLocation");
    }


    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("Home location ---> showNeverAskForAccessFineLocation");
        // A dialog that is already showing is not opened a second time.
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }
}
