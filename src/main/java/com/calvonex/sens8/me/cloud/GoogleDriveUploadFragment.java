/*
 * Lets the user pick devices and link them to a Google Drive account over the WebSocket. The Drive
 * account arrives in the fragment arguments. The presenter loads the device rows, and the adapter
 * changes their states; 1 means selected, 2 means sent and awaiting a reply, 4 means failed. A
 * link tap sends every selected, pending or failed row and starts the presenter's 30-second timer.
 * A round ends when no row is still pending; it closes with a success or failure dialog, and the
 * timer's expiry ends it with the failure dialog.
 */
package com.calvonex.sens8.me.cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.GoogleDAccessTokenModel;
import com.calvonex.sens8.http.model.GoogleDriveProvider;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.WebSocketCloudStorageModel;
import com.calvonex.sens8.ui.adapter.CloudstorageLinkDeviceAdapter;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices that can record to the signed-in Google Drive account and sends each selected
 * one the account over the WebSocket; devices whose firmware lacks Drive support cannot be picked.
 * Replies arrive on bus_tag_cloud_storage ("1" linked, "2" pending, else failed).
 */
public class GoogleDriveUploadFragment extends BaseMvpFragment<GoogleDriveView, GoogleDriverPresenter> implements GoogleDriveView {
    public final static String EXTRA_AUTH = "extra_google_auth";
    public final static String EXTRA_EMAIL = "extra_google_email";
    public final static String EXTRA_ID = "extra_google_id";

    @BindView(R.id.drop_box_id2)
    TextView accountText;
    @BindView(R.id.link_button)
    AppCompatButton linkButton;
    @BindView(R.id.device_link_lv)
    ListView devicesLV;

    private CloudstorageLinkDeviceAdapter adapter;
    /**
     * This list is shared with the adapter, so it is always changed in place and never replaced,
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<LinkDeviceEntity> linkDeviceEntities = new ArrayList<>();
    private String auth;
    private String email;
    private String id;
    // True from a link tap until its round ends, so replies outside a round open no dialog.
    private boolean linking;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBusUtil.register(this);
        // The three EXTRA arguments must be present. auth, email and id are sent unchanged in
        // every link message.
        auth = getArguments().getString(EXTRA_AUTH);
        email = getArguments().getString(EXTRA_EMAIL);
        id = getArguments().getString(EXTRA_ID);
        accountText.setText(getString(R.string.link_google_id, email));
        adapter = new CloudstorageLinkDeviceAdapter(SensApp.getContext(), linkDeviceEntities, new CloudstorageLinkDeviceAdapter.DeviceClick() {
            @Override
            public void onDeviceClick(int position) {
                // The adapter has already changed the row's state before this call. Only the
                // button's enabled look is refreshed here.
                updateLinkBtn();
            }
        }, false);
        devicesLV.setAdapter(adapter);
        updateLinkBtn();
        // The rows arrive later through getDeviceLinkable. Until then the list is empty and the
        // button stays disabled.
        presenter.getDevicesLinable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBusUtil.unRegister(this);
        // Cancels any running timer so it cannot open a dialog after the view is gone.
        presenter.endTimeOutcheckGooogleAuth();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_upload;
    }

    @Override
    public GoogleDriverPresenter createPresenter() {
        return new GoogleDriverPresenter(ManagerProvider.providerDeviceManager(), GoogleDriveProvider.get());
    }

    @OnClick(R.id.link_button)
    void linkButton() {
        // Set before sending so that replies to these messages are accepted by
        // setCloudStorageStatus.
        linking = true;
        // Restarts the 30-second window on every tap, a retry included, because the presenter ends
        // any earlier timer first.
        presenter.startTimeoutCheckGoogleAuth();
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            // Selected rows, and on a retry the failed and unanswered ones, are sent.
            if (entity.getState() == 1 || entity.getState() == 2 || entity.getState() == 4) {
                // Marked as pending before sending, so a fast reply finds the row in state 2.
                entity.setState(2);
                DeviceModel deviceModel = presenter.getDeviceModel(entity.getDeviceId());
                WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(
                        UtilSens8.getAppRequestId(deviceModel.getUserId()), deviceModel, "gdriver", email, 1, auth, id));
            }
        }
        adapter.notifyDataSetChanged();
        // Every selected row is now in state 2, so no row is in state 1 and the button disables
        // until the user selects again.
        updateLinkBtn();
    }

    @Subscribe(tags = {@Tag("bus_tag_cloud_storage")}, thread = EventThread.MAIN_THREAD)
    public void setCloudStorageStatus(WebSocketCloudStorageModel cloudStorageModel) {
        // Replies that arrive outside a round, such as after a timeout, change no row and open no
        // dialog.
        if (!linking) return;
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            // Only a pending row with the reply's serial number matches, and only the first such
            // row is updated.
            if (entity.getState() == 2 && entity.getSerialNumber().equals(cloudStorageModel.getSn())) {
                // A status of "1" means linked, so the row leaves the list. "2" keeps it pending.
                // Any other status marks it failed (state 4).
                if ("1".equals(cloudStorageModel.getStatus())) {
                    linkDeviceEntities.remove(entity);
                } else if (!"2".equals(cloudStorageModel.getStatus())) {
                    entity.setState(4);
                }
                adapter.notifyDataSetChanged();
                // Stopping right after the change also keeps the for-each loop from continuing
                // over a list it has just shortened.
                break;
            }
        }
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            if (entity.getState() == 2) {
                // A row still waits for a reply, so the round stays open until more replies arrive
                // or the timer fires.
                return;
            }
        }
        // No row is pending now, so the round closes and the timer is cancelled.
        linking = false;
        presenter.endTimeOutcheckGooogleAuth();
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            if (entity.getState() == 4) {
                // For example, two devices are sent: the first replies "1" and is removed, and the
                // second replies "3" and becomes state 4. The round then ends here with the
                // failure dialog naming the second device.
                uploadTokenWebsocketOverTime();
                return;
            }
        }
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.dialog_succee).setContent(R.string.storage_link_success);
        dialog.setOKText(R.string.ok);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After a fully successful round, closing the dialog also leaves this screen.
                getActivity().onBackPressed();
            }
        });
        dialog.showOneButton(false);
    }

    private void updateLinkBtn() {
        boolean enable = false;
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            // Enabled when at least one row is selected; an empty list leaves the button disabled.
            enable |= entity.getState() == 1;
        }
        linkButton.setEnabled(enable);
        linkButton.setBackgroundResource(enable ? R.mipmap.rect_bg : R.mipmap.rect_bg_unselected);
    }

    @Override
    public void uploadTokenWebsocketOverTime() {
        // Cleared first, so replies that come after the timeout are ignored even when no dialog is
        // shown.
        linking = false;
        if (!isResumed()) return;
        StringBuilder names = new StringBuilder();
        for (LinkDeviceEntity entity : linkDeviceEntities) {
            // Names both the unanswered (2) and the failed (4) rows, joined by commas, for example
            // "Kitchen,Hall".
            if (entity.getState() == 2 || entity.getState() == 4) {
                names.append(names.length() == 0 ? "" : ",").append(entity.getDeviceName());
            }
        }
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail)
                .setContent(getString(R.string.storage_link_fail, names.toString()));
        dialog.setOKText(R.string.cancel);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        dialog.setOK2Text(R.string.retry);
        dialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A retry resends the rows still in state 2 or 4 and starts a new round with a new
                // timer.
                linkButton();
            }
        });
        dialog.showTwoButton(false);
    }

    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities) {
        // A null list keeps the current rows and their states unchanged.
        if (deviceEntities != null) {
            linkDeviceEntities.clear();
            linkDeviceEntities.addAll(deviceEntities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareVersionEntities) {
    }

    @Override
    public void getRefreshToken(GoogleDAccessTokenModel googleDAccessTokenModel, GoogleSignInAccount theAccount) {
    }
}
