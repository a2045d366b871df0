/*
 * Unlinks cloud storage from devices the user picks. On attach, it copies from the host activity
 * the devices that are owned, online and in state 4, resetting each one's select state to 0. The
 * adapter shows these entries and reports taps; the button is enabled while any entry is in select
 * state 1. A press moves selected entries to 2, sends one websocket request per entry and starts
 * the presenter's 30-second timeout. Replies on the bus tag bus_tag_cloud_storage move entries on;
 * once none are left at 2, a success or failure dialog appears. A timeout also shows the failure
 * dialog.
 */
package com.calvonex.sens8.me.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.model.WebSocketCloudStorageModel;
import com.calvonex.sens8.ui.adapter.CloudstorageUnlinkDeviceAdapter;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

public class DropBoxUnlinkFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter> implements DropBoxView {
    public static final String TAG = "CloudStorageActivity";
    @BindView(R.id.device_unlink_lv)
    ListView devicesLV;
    @BindView(R.id.unlink_button)
    AppCompatButton unLinkButton;
    /**
     * The adapter gets this same list instance, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<LinkDeviceStatusEntity> deviceUnlinkStatus = new ArrayList<>();
    private CloudstorageUnlinkDeviceAdapter adapter;
    /**
     * True before the first attempt and once a final dialog has been shown for the current
     * attempt; it stops replies outside an attempt from opening a dialog.
     */
    private boolean isResult = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_unlink;
    }

    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> list) {

    }

    @OnClick(R.id.unlink_button)
    void unlinkButton() {
        // Opens an attempt; checkResult shows a dialog only while this is false.
        isResult = false;
        changeAdapterUploading();
        // Any earlier timeout is ended first, so a retry does not leave the previous subscriber
        // running alongside the new one.
        presenter.endTimeOutcheck();
        presenter.startTimeoutCheck();
        // Type 1 sends "dropbox" and type 2 sends "gdriver". An entry of any other type gets no
        // request and stays at 2, so the attempt ends only through the timeout.
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 2) {
                if (entity.getType() == 1) {
                    DeviceModel deviceModel = presenter.getDeviceModel(entity.getDeviceId());
                    String appRequestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                    WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(appRequestId, deviceModel,
                            "dropbox", "", 2, "", ""));
                } else if (entity.getType() == 2) {
                    DeviceModel deviceModel = presenter.getDeviceModel(entity.getDeviceId());
                    String appRequestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                    WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(appRequestId, deviceModel,
                            "gdriver", "", 2, "", ""));
                }
            }
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("bus_tag_cloud_storage")}
    )
    public void setCloudStorageStatus(WebSocketCloudStorageModel webSocketCloudStorageModel) {
        // Replies count only while fragment_wrap holds this kind of fragment.
        if (!isUnlinkFragment()) return;
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            // Only pending entries (2) react. Status "2" removes the entry as unlinked; status "1"
            // leaves it pending; any other status marks it failed (4).
            if (entity.getSerialNumber().equals(webSocketCloudStorageModel.getSn())) {
                if (entity.getSelectState() == 2) {
                    if (webSocketCloudStorageModel.getStatus().equals("2")) {
                        entity.setSelectState(3);
                        // The loop stops right after remove, so the for-each iterator is never
                        // advanced over the changed list.
                        deviceUnlinkStatus.remove(entity);
                        adapter.notifyDataSetChanged();
                        break;
                    } else if (!webSocketCloudStorageModel.getStatus().equals("1")) {
                        entity.setSelectState(4);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Runs after every reply, including replies whose serial number matched no pending entry.
        checkResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.unlink);
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CloudStorageActivity cloudStorageActivity = (CloudStorageActivity) activity;
        cloudStorageActivity.setMenuItemVisible(false);
        ArrayList<LinkDeviceStatusEntity> arrayList = cloudStorageActivity.getDeviceLinkStatus();
        // Attach can happen again, so the list is cleared before refilling to avoid duplicates.
        deviceUnlinkStatus.clear();
        for (LinkDeviceStatusEntity entity : arrayList) {
            if (entity.isOwner() && entity.isOnline() && entity.getState() == 4) {
                entity.setSelectState(0);
                deviceUnlinkStatus.add(entity);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so replies arrive only while the view
        // exists.
        RxBusUtil.register(this);
        adapter = new CloudstorageUnlinkDeviceAdapter(SensApp.getContext(), deviceUnlinkStatus, new CloudstorageUnlinkDeviceAdapter.DeviceClick() {
            @Override
            public void onDeviceClick() {
                updateLinkBtn();
            }
        });
        devicesLV.setAdapter(adapter);

        // Starts disabled because every entry was just reset to select state 0.
        unLinkButton.setEnabled(false);
        unLinkButton.setBackgroundResource(R.mipmap.rect_bg_unselected);
    }

    /**
     * Example: states [1,0,1] become [2,0,2]. No entry is then 1, so updateLinkBtn disables the
     * button during the attempt.
     */
    private void changeAdapterUploading() {
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 1) {
                entity.setSelectState(2);
            }
        }
        adapter.notifyDataSetChanged();
        updateLinkBtn();
    }

    /**
     * Acts only inside an open attempt and only when no entry is still at 2. Example: one entry
     * removed and one at 4 gives a finished attempt that is not a success, so the failure dialog
     * is shown. Entries left at 0 do not block success.
     */
    private void checkResult() {
        if (!isResult) {
            if (isUploadingFinished()) {
                presenter.endTimeOutcheck();
                if (isUploadingSuccess()) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.dialog_succee).setContent(R.string.storage_unlink_success);
                    confirmDialog.setOKText(R.string.ok);
                    confirmDialog.setOKListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    });
                    confirmDialog.showOneButton(false);
                    // Closes the attempt, so later replies cannot show the success dialog again.
                    isResult = true;
                } else if (!isUploadingSuccess()) {
                    uploadTokenWebsocketOverTime();
                }
            }
        }
    }

    /**
     * Returns true for an empty list, for example after every entry was removed.
     */
    private boolean isUploadingFinished() {
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removed entries have left the list, so success means no remaining entry is at 4; an empty
     * list counts as success.
     */
    private boolean isUploadingSuccess() {
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 4) {
                return false;
            }
        }
        return true;

    }

    private boolean isUnlinkFragment() {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_wrap) instanceof DropBoxUnlinkFragment) {
            return true;
        }
        return false;
    }

    /**
     * Joins the names of entries still pending or failed, for example "A,B"; the empty-builder
     * check keeps a comma off the front.
     */
    private String getFailedDeviceNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 2 || entity.getSelectState() == 4) {
                if (stringBuilder.toString().equals("")) {
                    stringBuilder.append(entity.getDeviceName());
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(entity.getDeviceName());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The background is changed together with the enabled state, so the look matches whether a tap
     * will work.
     */
    private void updateLinkBtn() {
        if (isEnableLinkBtn()) {
            unLinkButton.setEnabled(true);
            unLinkButton.setBackgroundResource(R.mipmap.rect_bg);
        } else {
            unLinkButton.setEnabled(false);
            unLinkButton.setBackgroundResource(R.mipmap.rect_bg_unselected);
        }
    }


    private boolean isEnableLinkBtn() {
        for (LinkDeviceStatusEntity entity : deviceUnlinkStatus) {
            if (entity.getSelectState() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBusUtil.unRegister(this);
        // Ends any running timeout together with the view, along with the bus registration.
        presenter.endTimeOutcheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reached from the presenter's timeout and from checkResult on failure. The message lists the
     * pending and failed names in the color #3F8DF6. Cancel leaves the screen; retry calls the
     * unlink handler again through the button.
     */
    @Override
    public void uploadTokenWebsocketOverTime() {
        if (!isUnlinkFragment()) return;
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        // getFailedDeviceNames is called twice, once for the text and once for the colored span;
        // the list does not change between the calls, so both match.
        SpannableStringBuilder str = UtilSens8.spanWithSourceString(String.format(getString(R.string.storage_unlink_fail), getFailedDeviceNames()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getFailedDeviceNames(), 0, "#3F8DF6"));
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail).setContent(str);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        confirmDialog.setOK2Text(R.string.retry);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                unLinkButton.performClick();
            }
        });
        confirmDialog.showTwoButton(false);
        // Closes the attempt, so replies arriving after this dialog cannot open another one.
        isResult = true;
    }
}
