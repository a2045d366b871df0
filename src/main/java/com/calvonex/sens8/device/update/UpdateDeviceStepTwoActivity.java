/*
 * Drives the second stage of a device firmware update. It reads the device and target firmware
 * from the launching intent, sends an upgrade request over the web socket, and moves a four-item
 * step display and a progress bar forward as bus events report upgrade codes. Each upgrade message
 * restarts the presenter's five-minute timeout; when that timeout expires, the presenter queries
 * the firmware list and calls back setFirewareVersion, which decides between success and failure.
 * A device-online event counts as success only after a restart code has set nowStep to 3, while an
 * offline event or a negative code marks the current step failed and opens the retry/cancel
 * dialog.
 */
package com.calvonex.sens8.device.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.WebSocketDeviceOffline;
import com.calvonex.sens8.model.WebSocketPubModel;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.List;

public class UpdateDeviceStepTwoActivity extends BaseMvpActivity<UpdateDeviceStepTwoView,UpdateDeviceStepTwoPresenter> implements UpdateDeviceStepTwoView{

    /**
     * STEP_BACK, STEP_SUCCESS and STEP_FAILED are the results passed to setResult when leaving:
     * back before success, success, and cancel after a failure.
     */
    public static final int STEP_BACK = 30003;
    public static final int STEP_SUCCESS = 30001;
    public static final int STEP_FAILED = 30002;
    public static final int STEP_TWO = 30000;

    public static final int Loading = 1;
    public static final int Updating = 2;
    public static final int Success = 3;

    @BindView(R.id.update_img)
    ImageView centerImg;

    @BindView(R.id.round_corner_progress)
    RoundCornerProgressBar progress;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgressBar;
    @BindView(R.id.update_step_1)
    UpdateStepItemLayout stepItem1;
    @BindView(R.id.update_step_2)
    UpdateStepItemLayout stepItem2;
    @BindView(R.id.update_step_3)
    UpdateStepItemLayout stepItem3;
    @BindView(R.id.update_step_4)
    UpdateStepItemLayout stepItem4;
    @BindView(R.id.update_statu_text)
    TextView updateStatuTxt;
    @BindView(R.id.update_content_text)
    TextView updateContentTxt;
    @BindView(R.id.update_success_layout)
    RelativeLayout updateSuccessLayout;

    public static int UPDATE_INTER = 6000;

    /**
     * Starts at 0 and becomes Updating once an install-range code (100–199) arrives.
     */
    private int state = 0;
    /**
     * Created on the UI thread together with the activity, so the request runnable posted to it
     * runs on the main thread.
     */
    private Handler handler = new Handler();
    private ConfirmDialog failedDialog;
    /**
     * Index 0–3 of the step in progress. Failure handlers mark this step as failed, and the online
     * event only counts as success when it is 3.
     */
    private int nowStep = 0;

    private DeviceModel deviceModel;
    private boolean isMain;
    private boolean isinfo;
    private String lastVersion;
    private FirmwareBeanResponse firmwareBeanResponse;
    /**
     * Set once the user picks cancel in the failure dialog, so later failures don't reopen it.
     */
    private boolean hasCancel;
    /**
     * Once true, the back button behaves like the success button.
     */
    private boolean hasSuccess;
    private String appRequestId;
    /**
     * True while a failure is shown. It blocks the online-success path and is cleared by the next
     * upgrade message.
     */
    private boolean showFailed;
    private DeviceModel currentdeviceModel;

    /**
     * Bound to the success button. With isMain, the flags reuse the existing MainActivity and
     * finish everything above it; otherwise the caller gets STEP_SUCCESS and this screen closes.
     */
    @OnClick(R.id.update_success_btn)
    void UpdateDeviceSuccess(){
        if (isMain) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            DebugLog.d("update step ---> step two success");
            setResult(STEP_SUCCESS);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedevice_steptwo_act_layout);
        setTitle(R.string.update_device_title);
        // Registered before initDate sends the request, so upgrade and online/offline events
        // posted afterwards reach the @Subscribe methods; onDestroy unregisters.
        RxBusUtil.register(this);
        hasCancel = false;
        hasSuccess = false;
        // The dialog must exist before any failure event or version check tries to show it.
        initFailedDialog();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending five-minute timer so it does not trigger a firmware query after the
        // screen is gone.
        if (!presenter.isUnsubscribed()) {
            presenter.EndTimeOutcheck();
        }
        RxBusUtil.unRegister(this);
    }

    @NonNull
    @Override
    public UpdateDeviceStepTwoPresenter createPresenter() {
        return  new UpdateDeviceStepTwoPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Reads the launch extras; isMain defaults to true when the extra is absent. Without a device
     * model nothing is sent and the screen stays idle. Any exception here, such as a failed cast,
     * is printed and also leaves the update unstarted.
     */
    private void initDate(){
        try{
            Intent i = this.getIntent();
            isinfo = i.getBooleanExtra("extra_current_is_info",false);
            isMain = i.getBooleanExtra("extra_upgrade_main",true);
            lastVersion = i.getStringExtra("last_version");
            deviceModel = (DeviceModel)i.getSerializableExtra("extra_current_device_model");
            if(isinfo)
                firmwareBeanResponse = (FirmwareBeanResponse)i.getSerializableExtra("extra_current_firwarebean");
            else{
                // The update-list bean is converted by a JSON round trip through Gson, so only
                // fields whose JSON names match FirmwareBeanResponse carry over.
                DeviceUpdateListBean deviceUpdateModel = (DeviceUpdateListBean)i.getSerializableExtra("extra_current_dupdate_model");
                Gson gson = new Gson();
                String str = gson.toJson(deviceUpdateModel);
                firmwareBeanResponse = gson.fromJson(str,FirmwareBeanResponse.class);
            }
            if(deviceModel != null){
                currentdeviceModel = deviceModel;
                nowStep = 0;
                updateStatuTxt.setText(R.string.downloading);
                updateContentTxt.setText(R.string.update_device_content);
                // Marks item 1 as in progress and the other three as not started.
                RefreshStepValue(0,UpdateStepItemLayout.StepStatu.Doing.ordinal());
                doUpdate();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initFailedDialog(){
        failedDialog = new ConfirmDialog(this);
        failedDialog.setIcon(R.mipmap.dialog_error_icon);
        failedDialog.setTitle(R.string.update_failed);
        failedDialog.setContent(this.getString(R.string.update_failed_content));
        // The OK button acts as cancel: it records hasCancel, then leaves with STEP_FAILED or
        // returns to MainActivity.
        failedDialog.setOKText(R.string.cancel);
        failedDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasCancel = true;
                if (isMain) {
                    Intent i = new Intent(UpdateDeviceStepTwoActivity.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                } else {
                    setResult(STEP_FAILED);
                    UpdateDeviceStepTwoActivity.this.finish();
                }
            }
        });
        failedDialog.setOK2Text(R.string.retry);
        failedDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets the display to step 0 with an empty bar, then resends after 5000
                // ms; doUpdate also starts a fresh timeout.
                nowStep = 0;
                RefreshStepValue(0,UpdateStepItemLayout.StepStatu.Doing.ordinal());
                progress.setProgress(0);
                progress.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                updateSuccessLayout.setVisibility(View.GONE);
                failedDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doUpdate();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Posts the request at once and starts the five-minute timeout; with no device model it does
     * neither.
     */
    private void doUpdate(){
        if (currentdeviceModel == null) {
            DebugLog.d("deviceModel为空，没有发送请求");
            return;
        }
        handler.postDelayed(resendUpdateMessage,0);
        presenter.startTimeoutCheck();
    }

    /**
     * Builds the upgrade request from a fresh request id (derived from the device's user id), the
     * target firmware and the device, then sends it over the web socket. The first upgrade message
     * removes this runnable from the handler if it has not run yet.
     */
    private Runnable resendUpdateMessage  = new Runnable() {
        @Override
        public void run() {
            appRequestId = UtilSens8.getAppRequestId(currentdeviceModel.getUserId());
            String content = WsHelper.setFireWareUpdate(appRequestId,firmwareBeanResponse,currentdeviceModel);
            DebugLog.d(content);
            WsManager.start(UpdateDeviceStepTwoActivity.this).sendMessage(content);
        }
    };

    /**
     * Declares success only when no failure is showing, the serial matches, and a restart code
     * (300) has already set nowStep to 3. It then stops the timeout, marks all four steps done and
     * posts a sync request on the bus.
     */
    @Subscribe(tags = @Tag("bug_tag_device_update_online"),thread = EventThread.MAIN_THREAD)
    public void UpdateDeviceOnline(String sn){
        DebugLog.d("update sn ---> "+ sn);
        if(!showFailed && currentdeviceModel.getSerialNumber().equals(sn) && nowStep == 3){
            presenter.EndTimeOutcheck();
            RefreshStepValue(3, UpdateStepItemLayout.StepStatu.Success.ordinal());
            hasSuccess = true;
            centerImg.setImageResource(R.mipmap.update_success_img);
            updateSuccessLayout.setVisibility(View.VISIBLE);
            RxBusUtil.post("bus_tag_sync_device", "");
        }
    }

    /**
     * An offline event for this device's serial marks the current step failed and stops the
     * timeout. The dialog opens unless the user already cancelled or it is already showing.
     */
    @Subscribe(tags = @Tag("bus_tag_device_offline"),thread = EventThread.MAIN_THREAD)
    public void GetDeviceUnlineStatu(WebSocketDeviceOffline webSocketDeviceOffline){
        if(webSocketDeviceOffline.getSn().equals(currentdeviceModel.getSerialNumber())){
            showFailed = true;
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep,UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if(!hasCancel && failedDialog!=null && !failedDialog.isShowing()){
                showFailed = true;
                failedDialog.showTwoButton(false);
            }
        }
    }

    /**
     * Handles each upgrade progress message: it cancels a request that has not been sent yet,
     * restarts the five-minute timeout and clears showFailed, then branches on the upgrade code.
     */
    @Subscribe(tags = @Tag("bus_tag_save_rule_setting_success_update"),thread = EventThread.MAIN_THREAD)
    public void getWebSocketUpdate(WebSocketPubModel updateModel){
        int code;
        DebugLog.d("web update ---> "+ updateModel.getStatusType()+";code ---> "+updateModel.getUpgradeCode());
        handler.removeCallbacks(resendUpdateMessage);
        presenter.EndTimeOutcheck();
        presenter.startTimeoutCheck();
        showFailed = false;
        // If the code cannot be read, the message is dropped, though the timeout has already been
        // restarted.
        try{
            code = updateModel.getUpgradeCode();
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        DebugLog.d("updateGrade code:"+code);

        // Codes above 400 change nothing beyond the timeout restart above.
        if(code > 400)
            return;
        // Code 300 moves to the last step (nowStep 3) and swaps the bar for the spinner; from here
        // the device-online event can complete the update.
        if(code == 300){//重启
            nowStep = 3;
            RefreshStepValue(3,UpdateStepItemLayout.StepStatu.Doing.ordinal());
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }else if(code >= 200){//重启中
            updateStatuTxt.setText(R.string.installing);
            updateContentTxt.setText(R.string.update_device_reset_content);
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            nowStep = 2;
            RefreshStepValue(1,UpdateStepItemLayout.StepStatu.Success.ordinal());
        }else if(code >= 100){//安装中
            if(state == Loading){//下载完成
                progress.setProgress(100);
            }
            updateStatuTxt.setText(R.string.installing);
            updateContentTxt.setText(R.string.update_device_content);
            state = Updating;
            nowStep = 1;
            RefreshStepValue(0,UpdateStepItemLayout.StepStatu.Success.ordinal());
            progress.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }else if(code >= 0){//下载中
            updateStatuTxt.setText(R.string.downloading);
            updateContentTxt.setText(R.string.update_device_content);
            RefreshStepValue(0,UpdateStepItemLayout.StepStatu.Doing.ordinal());
            progress.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            // The bar never moves backwards. With the bar at 30 and code 40, it shows 40; with the
            // bar at 50 and code 20, it steps to 60 instead. This nudge applies only while the bar
            // reads 1 to 89.
            if(code > (int) progress.getProgress()){
                progress.setProgress(code);
            }else{
                int oldProgress = (int)progress.getProgress();
                if(oldProgress<90 && oldProgress>0) {
                    progress.setProgress(oldProgress + 10);
                }
            }
        }else{
            showFailed = true;
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep,UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if(!hasCancel && failedDialog!=null && !failedDialog.isShowing()){
                showFailed = true;
                failedDialog.showTwoButton(false);
            }
        }
    }

    private int getUpgradeCode(String code){
        code = code.trim();
        int result = -101;
        if(code.equals(String.valueOf(result))){
            return Integer.parseInt(code);
        }
        StringBuilder sb = new StringBuilder();
        for (char c : code.toCharArray()) {
            if(Character.isDigit(c)){
                sb.append(c);
            }else{
                break;
            }
        }
        return Integer.parseInt(code);
    }

    /**
     * Called by the presenter when the timeout expires; it asks the server for the firmware list
     * rather than failing outright.
     */
    @Override
    public void cancelUpdateCallback() {
        CheckVersionByAPI();
    }

    @Override
    public void onBackPressed() {
        if(hasSuccess){
            UpdateDeviceSuccess();
        }else{
            DebugLog.d("update step ---> step two back");
            setResult(STEP_BACK);
            super.onBackPressed();
        }
    }

    /**
     * step is the 0–3 index of the four item views, and statu is a StepStatu ordinal (an
     * out-of-range ordinal throws). Items before step become Success and the item at step gets
     * statu. The next item becomes Doing only if statu is Success, otherwise Undo, and later items
     * become Undo. For example, (1, Success) gives Success, Success, Doing, Undo. Other step
     * values change nothing.
     */
    private void RefreshStepValue(int step,int statu){
        switch (step){
            case 0:
                stepItem1.RefreshView(statu);
                switch (UpdateStepItemLayout.StepStatu.values()[statu]){
                    case Undo:
                    case Doing:
                    case Failed:
                        stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                break;
            case 1:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem2.RefreshView(statu);
                switch (UpdateStepItemLayout.StepStatu.values()[statu]){
                    case Undo:
                    case Doing:
                    case Failed:
                        stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                break;
            case 2:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem3.RefreshView(statu);
                switch (UpdateStepItemLayout.StepStatu.values()[statu]){
                    case Undo:
                    case Doing:
                    case Failed:
                        stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
                        break;
                    case Success:
                        stepItem4.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
                        break;
                }
                break;
            case 3:
                stepItem1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem2.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem3.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
                stepItem4.RefreshView(statu);
                break;
            default:
                break;
        }
    }

    private void CheckVersionByAPI(){
        presenter.getFirewareVersion(deviceModel);
    }

    /**
     * Only the first entry is checked. An empty or missing list, or needUpgrade other than 1,
     * counts as already updated and shows success. needUpgrade of 1 means the device still needs
     * the upgrade, so the current step is marked failed and the dialog opens.
     */
    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> result){
        boolean isTheLatest;
        if (result != null && !result.isEmpty() && result.get(0)!= null) {
            FirmwareBeanResponse suggestFirewareVersion = result.get(0);
            isTheLatest = !(suggestFirewareVersion != null
                    && suggestFirewareVersion.getNeedUpgrade() == 1);
        }else
            isTheLatest = true;
        if(isTheLatest){
            presenter.EndTimeOutcheck();
            RefreshStepValue(3, UpdateStepItemLayout.StepStatu.Success.ordinal());
            hasSuccess = true;
            centerImg.setImageResource(R.mipmap.update_success_img);
            updateSuccessLayout.setVisibility(View.VISIBLE);
        }else{
            handler.removeCallbacks(resendUpdateMessage);
            presenter.EndTimeOutcheck();
            RefreshStepValue(nowStep,UpdateStepItemLayout.StepStatu.Failed.ordinal());
            if(!hasCancel && failedDialog!=null && !failedDialog.isShowing()){
                showFailed = true;
                failedDialog.showTwoButton(true);
            }
        }
    }
}
