/*
 * Lets the user pick devices and send each one the Dropbox link details over the WebSocket, then
 * reports the outcome. onViewCreated reads the account arguments, builds the device list and asks
 * the presenter for linkable devices, which come back through getDeviceLinkable. A click on the
 * link button marks entries as pending, starts the presenter's timeout check and sends one message
 * per pending device. Replies arrive on the RxBus tag bus_tag_cloud_storage and update entry
 * states. Each entry's integer state drives the button, the result check and the failure text, and
 * isResult limits each round to one success or failure dialog.
 */
package com.calvonex.sens8.me.cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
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
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.model.WebSocketCloudStorageModel;
import com.calvonex.sens8.ui.adapter.CloudstorageLinkDeviceAdapter;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

public class DropBoxUploadFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter> implements DropBoxView {
    @BindView(R.id.drop_box_id2)
    TextView dropID;

    @BindView(R.id.link_button)
    AppCompatButton linkButton;

    private CloudstorageLinkDeviceAdapter adapter;
    /**
     * Entries shown by the adapter and scanned by every state check. State 1 makes the link button
     * usable, and states 1 and 4 become 2 when a round starts. State 2 is awaiting a reply. A
     * reply with status "1" removes the entry, and any status other than "2" sets it to 4.
     */
    private ArrayList<LinkDeviceEntity> linkDeviceEntities = new ArrayList<>();

    @BindView(R.id.device_link_lv)
    ListView devicesLV;

    /**
     * Dropbox account email, auth value and id from the arguments. Every link message sends them
     * unchanged, and the email also fills the header text.
     */
    private String email;
    private String auth;
    private String pid;

    public static final String TAG = "CloudStorageActivity";

    /**
     * Argument keys read in onViewCreated; a missing key leaves the matching field null.
     */
    public final static String EXTRA_AUTH = "extra_drop_auth";
    public final static String EXTRA_DROP_EMAIL = "extra_drop_email";
    public final static String EXTRA_DROP_ID = "extra_drop_id";

    /**
     * Set to false when a round starts and back to true once a success or failure dialog is shown,
     * so checkResult reacts only while a round is open.
     */
    private boolean isResult = true;//判断设备是否已经全部返回结果 success或者超时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so status replies are handled only
        // while the view exists.
        RxBusUtil.register(this);
        // getArguments must not be null here; this fragment needs its three argument strings.
        auth = getArguments().getString(EXTRA_AUTH);
        email = getArguments().getString(EXTRA_DROP_EMAIL);
        pid = getArguments().getString(EXTRA_DROP_ID);

        dropID.setText(String.format(getString(R.string.link_drop_id2), email));
        // The click callback only re-evaluates the link button; any state change from the click is
        // made by the adapter.
        adapter = new CloudstorageLinkDeviceAdapter(SensApp.getContext(), linkDeviceEntities, new CloudstorageLinkDeviceAdapter.DeviceClick() {
            @Override
            public void onDeviceClick(int position) {
                updateLinkBtn();
            }
        }, true);
        devicesLV.setAdapter(adapter);
        // Starts disabled; updateLinkBtn enables it once a device click leaves some entry at state
        // 1.
        linkButton.setEnabled(false);
        linkButton.setBackgroundResource(R.mipmap.rect_bg_unselected);
        presenter.getDevicesLinable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBusUtil.unRegister(this);
        // Ends the presenter's timeout check together with the view.
        presenter.endTimeOutcheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_upload;
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Bound through the generated binding, and also reached from the Retry button in the failure
     * dialog via performClick.
     */
    @OnClick(R.id.link_button)
    void linkButton() {
        isResult = false;
        // Moves state 1 and 4 entries to 2 before sending, so the loop below picks them up too and
        // their replies are handled. Entries already at 2 are sent again, which is how Retry resends
        // unanswered ones.
        changeAdapterUploading();
        // Ends any check left from an earlier round before starting a fresh one for this round.
        presenter.endTimeOutcheck();
        presenter.startTimeoutCheck();
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 2 || laEntity.getState() == 4) {
                // The device model, looked up by id, supplies the user id for the request id and
                // the message payload.
                DeviceModel deviceModel = presenter.getDeviceModel(laEntity.getDeviceId());
                String appRequestID = UtilSens8.getAppRequestId(deviceModel.getUserId());
                WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(appRequestID, deviceModel, "dropbox", email, 1, auth, pid));
            }
        }
    }

    /**
     * Runs on the main thread for each bus_tag_cloud_storage event. Only the first entry whose
     * serial number matches and whose state is 2 is updated, so replies for entries not awaiting
     * one are ignored. Status "1" removes the entry, status "2" leaves it pending, and any other
     * status marks it 4. Each removal inside the loop is followed at once by break, so iteration
     * does not continue over the changed list. checkResult runs even when no entry matched.
     */
    @Subscribe(tags = {
            @Tag("bus_tag_cloud_storage")
    },
            thread = EventThread.MAIN_THREAD
    )
    public void setCloudStorageStatus(final WebSocketCloudStorageModel cloudStorageModel) {
        for (LinkDeviceEntity te : linkDeviceEntities) {
            if (te.getSerialNumber().equals(cloudStorageModel.getSn()) && te.getState() == 2) {
                if (cloudStorageModel.getStatus().equals("1")) {
                    te.setState(3);
                    linkDeviceEntities.remove(te);
                    adapter.notifyDataSetChanged();
                    break;
                } else if (!cloudStorageModel.getStatus().equals("2")) {
                    te.setState(4);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        checkResult();
    }

    /**
     * Acts only while a round is open and no entry is still at 2. Example: A and B are sent; A
     * answers "1" and is removed, and B answers "0" and becomes 4. Nothing is at 2 but B is at 4,
     * so the timeout check ends and the failure dialog lists B.
     */
    private void checkResult() {
        if ((!isResult) && isUploadingFinished()) {
            presenter.endTimeOutcheck();
            if (isUploadingSuccess()) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setIcon(R.mipmap.dialog_success_icon).
                        setTitle(R.string.dialog_succee).setContent(R.string.storage_link_success);
                confirmDialog.setOKText(R.string.ok);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        getActivity().onBackPressed();
                    }
                });
                confirmDialog.showOneButton(false);
                isResult = true;
            } else {
                uploadTokenWebsocketOverTime();
            }
        }
    }

    /**
     * True when no entry is at state 2, which includes an empty list.
     */
    private boolean isUploadingFinished() {
        boolean isFinish = true;
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 2) {
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    /**
     * True when no entry is at state 4; an empty list also counts as success.
     */
    private boolean isUploadingSuccess() {
        boolean isSuccess = true;
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 4) {
                isSuccess = false;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * True only when this fragment is the one currently in R.id.fragment_wrap, so the failure
     * dialog is not shown once another screen has replaced it.
     */
    private boolean isUploadFragment() {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_wrap) instanceof DropBoxUploadFragment) {
            return true;
        }
        return false;
    }

    private void changeAdapterUploading() {
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 1 || laEntity.getState() == 4) {
                laEntity.setState(2);
            }
        }
        adapter.notifyDataSetChanged();
        // Called after the states change, so the button becomes disabled when no entry is left at
        // state 1.
        updateLinkBtn();
    }

    private void updateLinkBtn() {
        if (isEnableLinkBtn()) {
            linkButton.setEnabled(true);
            linkButton.setBackgroundResource(R.mipmap.rect_bg);
        } else {
            linkButton.setEnabled(false);
            linkButton.setBackgroundResource(R.mipmap.rect_bg_unselected);
        }
    }

    /**
     * The button is usable only while at least one entry sits at state 1.
     */
    private boolean isEnableLinkBtn() {
        boolean isEnable = false;
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 1) {
                isEnable = true;
                break;
            }
        }
        return isEnable;
    }

    /**
     * Lists entries still at 2 or 4, joined by commas with no spaces, e.g. "Cam1,Cam2"; the result
     * is empty when there are none.
     */
    private String getFailedDeviceNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (LinkDeviceEntity laEntity : linkDeviceEntities) {
            if (laEntity.getState() == 2 || laEntity.getState() == 4) {
                // An empty builder means no name has been added yet, so the first name gets no
                // leading comma.
                if (stringBuilder.toString().equals("")) {
                    stringBuilder.append(laEntity.getDeviceName());
                } else {
                    stringBuilder.append(",").append(laEntity.getDeviceName());
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void uploadTokenWebsocketOverTime() {
        if (!isUploadFragment()) return;
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        // The failed names are built twice: once for the message and once as the text to colour
        // #3F8DF6 within it.
        SpannableStringBuilder stringSpan = UtilSens8.
                spanWithSourceString(String.format
                                (getString(R.string.storage_link_fail), getFailedDeviceNames()),
                        new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getFailedDeviceNames(), 0, "#3F8DF6"));
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).
                setTitle(R.string.dialog_fail).setContent(stringSpan);
        confirmDialog.setOKText(R.string.cancel);
        // Cancel closes the dialog and leaves the screen; Retry sends again through the link
        // button.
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
                // performClick runs the bound click listener, so Retry goes through linkButton and
                // starts a new round.
                linkButton.performClick();
            }
        });
        confirmDialog.showTwoButton(false);
        // Closes the round, so later replies raise no further dialog until the next click.
        isResult = true;
    }

    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities) {
        // A null list leaves the current entries; otherwise the contents are replaced in place and
        // the adapter refreshed.
        if (deviceEntities != null) {
            linkDeviceEntities.clear();
            linkDeviceEntities.addAll(deviceEntities);
            adapter.notifyDataSetChanged();
        }
    }

}
