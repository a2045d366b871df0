/*
 * Lets the user choose one of three siren sounds for a device and confirms the choice with the
 * device. A tap highlights the option at once, sends it over the WebSocket, shows a loading dialog
 * and asks the presenter for a 10-second timeout. The device's answer arrives as a string on the
 * RxBus tag "bus_tag_buzzer_sound". It becomes the confirmed position and plays a 1.5-second
 * sample, after which taps are accepted again. If the timeout fires first, WebSocketTimeOut puts
 * the highlight back on the last confirmed option and shows a failure dialog. clickAble allows
 * only one request at a time.
 */
package com.calvonex.sens8.device.devicesetting.buzzer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

public class DeviceBuzzerActivity extends BaseMvpActivity<DeviceBuzzerView, DeviceBuzzerPresenter> implements DeviceBuzzerView {

    @BindView(R.id.buzzer_sound1)
    DeviceSetItemImageValueLayout sound1Layout;
    @BindView(R.id.buzzer_sound2)
    DeviceSetItemImageValueLayout sound2Layout;
    @BindView(R.id.buzzer_sound3)
    DeviceSetItemImageValueLayout sound3Layout;
    /**
     * Device passed in through the "device_model" extra and sent with every buzzer command.
     */
    private DeviceModel deviceModel;
    /**
     * currentPosition is the option waiting for the device's answer. oldPosition is the last
     * confirmed option (1 to 3), or 0 when none is known.
     */
    private int currentPosition, oldPosition;
    private MediaPlayer mediaPlayer;
    /**
     * The option that is highlighted now. It can be an unconfirmed choice until the device answers
     * or the timeout restores oldPosition.
     */
    DeviceSetItemImageValueLayout selectLayout;
    private ConfirmDialog faildDialog;
    private LoadingDialog loadingDialog;
    private boolean clickAble;
    /**
     * Created during field setup, so it posts to the activity's main thread, where the stop
     * runnable touches the player and the flag.
     */
    private Handler soundHandler = new Handler();
    /**
     * Ends each successful round. It cuts the sample short if it is still playing and only then
     * reopens taps, so taps stay blocked while the sample sounds.
     */
    private Runnable StopMediaRunable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            clickAble = true;
        }
    };

    @OnClick({R.id.buzzer_sound1, R.id.buzzer_sound2, R.id.buzzer_sound3})
    void BuzzerSoundClick(View view) {
        if (!clickAble)//还有待发送ws,不允许操作
            return;
        clickAble = false;
        // Drops any stop still queued from an earlier sample, so it cannot cut off or unlock a
        // later round.
        soundHandler.removeCallbacks(StopMediaRunable);
        switch (view.getId()) {
            case R.id.buzzer_sound1:
                DealSoundClick(1, (DeviceSetItemImageValueLayout) view);
                break;
            case R.id.buzzer_sound2:
                DealSoundClick(2, (DeviceSetItemImageValueLayout) view);
                break;
            case R.id.buzzer_sound3:
                DealSoundClick(3, (DeviceSetItemImageValueLayout) view);
                break;
            default:
                // Any other view id reopens taps at once so the screen never stays locked.
                clickAble = true;
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_buzzer_act_layout);
        setTitle("Device Siren Sound");
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        // A missing extra gives 0, so no option starts highlighted.
        oldPosition = getIntent().getIntExtra("buzzer_type", 0);
        clickAble = true;
        initFaildDialog();
        loadingDialog = new LoadingDialog(this);
        if (oldPosition != 0) {
            switch (oldPosition) {
                case 1:
                    selectLayout = sound1Layout;
                    break;
                case 2:
                    selectLayout = sound2Layout;
                    break;
                case 3:
                    selectLayout = sound3Layout;
                    break;
            }
        }
        if (selectLayout != null)
            selectLayout.RefreshImgValue(R.mipmap.mode_selected);
    }

    /**
     * 选中新的声音并通过ws发送给设备
     */
    private void DealSoundClick(int position, DeviceSetItemImageValueLayout layout) {
        // No request is sent for the confirmed option, so taps must be reopened here.
        if (oldPosition == position) {//没有变更的不作处理
            clickAble = true;
            return;
        }
        if (position == 1) AnalyticsManager.getInstance().onEvent("Alarm_1");
        else if (position == 2) AnalyticsManager.getInstance().onEvent("Alarm_2");
        else if (position == 3) AnalyticsManager.getInstance().onEvent("Alarm_3");
        loadingDialog.ShowLoading(false);
        currentPosition = position;//暂时记录下这个position，rxbus返回的时候更新模式
        // The highlight moves before the device answers. The timeout path moves it back if no
        // answer comes.
        if (selectLayout != null)
            selectLayout.RefreshImgValue(0);
        selectLayout = layout;
        selectLayout.RefreshImgValue(R.mipmap.mode_selected);
        WsManager.start(this).sendMessage(WsHelper.SetBuzzerStatu(deviceModel, currentPosition));
        // The timer starts only after the message is sent. An answer cancels it through
        // EndTimeOutcheck.
        presenter.CheckWebSocketTimeOut();
    }

    private void initFaildDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("bus_tag_buzzer_sound")}
    )
    public void setBuzzerSound(String stringMsg) {
        DebugLog.d("setBuzzerSound buzzer ---> " + stringMsg);
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();//收到socket反馈了
        try {
            // The parsed value becomes the confirmed position, so later taps and timeouts compare
            // against it.
            oldPosition = Integer.parseInt(stringMsg);
            // 1 plays alarm_1, 2 plays alarm_2, and any other number, such as 0 or 5, plays
            // alarm_3.
            PlaySound(oldPosition == 1 ? R.raw.alarm_1 : oldPosition == 2 ? R.raw.alarm_2 : R.raw.alarm_3);
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
            // No sample plays and no stop runnable is queued, so taps must be reopened here.
            clickAble = true;
        }

    }

    /**
     * buzzerType 1 to 3 preselects that option; 0 leaves all options unselected.
     */
    public static void launch(Context context, int buzzerType, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceBuzzerActivity.class);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("buzzer_type", buzzerType);
        context.startActivity(intent);
    }

    /**
     * 播放声音
     */
    private void PlaySound(int resId) {
        // The previous player is stopped and released before a new one is created, so only one
        // player holds audio resources.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                DebugLog.e("media release error ---> " + e.getMessage());
            }
        }
        mediaPlayer = MediaPlayer.create(this, resId);
        // create() already prepares the player, so it can be started directly
        if (mediaPlayer != null)
            mediaPlayer.start();
        // This is posted even when the player is null, so taps are still reopened after 1.5
        // seconds.
        soundHandler.postDelayed(StopMediaRunable, 1500);//1.5秒之后停止播放
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus answers from reaching a destroyed activity. Removing the
        // runnable keeps it from touching a released player.
        RxBusUtil.unRegister(this);
        soundHandler.removeCallbacks(StopMediaRunable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @NonNull
    @Override
    public DeviceBuzzerPresenter createPresenter() {
        // The presenter is built with the device manager from ManagerProvider.
        return new DeviceBuzzerPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void WebSocketTimeOut() {
        clickAble = true;
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();
        faildDialog.showOneButton(true);
        if (selectLayout != null)
            selectLayout.RefreshImgValue(0);
        selectLayout = null;
        if (oldPosition != 0) {
            switch (oldPosition) {
                case 1:
                    selectLayout = sound1Layout;
                    break;
                case 2:
                    selectLayout = sound2Layout;
                    break;
                case 3:
                    selectLayout = sound3Layout;
                    break;
            }
        }
        if (selectLayout != null)
            selectLayout.RefreshImgValue(R.mipmap.mode_selected);
    }
}
