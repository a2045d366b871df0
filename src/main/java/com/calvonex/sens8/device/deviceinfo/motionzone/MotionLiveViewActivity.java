/*
 * Shows a device's live camera stream through the TUTK IOTC camera library and lets the user draw,
 * name, save or delete one motion zone as a polygon over the video. onCreate gets the camera from
 * the presenter, connects or starts the channel with playSens8, and asks the presenter for the
 * stored light info. GetLightInfo then turns the saved "name:(x,y);(x,y)..." string from a 480x272
 * space into view pixels, and getPointLineString converts back for saving over the websocket.
 * Camera callbacks arrive off the UI thread and are sent as Messages to handler, using the codes
 * that callback switches on. A 30 s timer, cancelled by each decoded frame, dismisses the progress
 * dialog, and repeated empty hardware frames switch decoding to software.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.model.WebSocketDeviceOffline;
import com.calvonex.sens8.ui.PointLineView;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.NetWorkUtils;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.util.ValidationUtil;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.DeviceInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Acts as the MVP view, as the IOTC listener for session, channel, IO control and frame events, as
 * the MediaCodec listener of the hardware monitor, and as the camera listener that reports
 * snapshot completion. The permission annotations gate recordAudio behind RECORD_AUDIO.
 */
@RuntimePermissions
public class MotionLiveViewActivity extends BaseMvpActivity<MotionLiveView, MotionLivePresenter> implements MotionLiveView,
        IRegisterIOTCListener, MediaCodecListener, CameraListener {

    /**
     * Key for the serialized DeviceModel that lanch puts and onCreate reads. onCreate dereferences
     * it at once, so the extra must be present.
     */
    public static final String EXTRA_DEVICE = "extra_device";

    /**
     * Every start, stop and show call in this class uses AV channel 0.
     */
    public static final int DEFAULT_CHANNEL = 0;
    public static final String TAG = "tutkLog LiveViewActivity  ";

    /**
     * Private message codes. They share msg.what with the raw session and channel result codes and
     * the IO control types forwarded by the camera callbacks, so they must stay distinct from
     * every value callback switches on.
     */
    private static final int STS_CHANGE_DEBUGINFO = 96;
    private static final int START_CHANNEL_RET = 97;
    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    /**
     * Milliseconds before FailTimeRunable dismisses the progress dialog if no frame has arrived by
     * then.
     */
    private final int FAIL_TIME = 30000;
    /**
     * Delay used before restarting listen or speak after a show restarts. updateQualityLevel also
     * uses it before restarting the show itself.
     */
    private final int LISTEN_SPEAK_DELAY = 1000;

    enum FrameMode {PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR}


    private FrameMode mFrameMode = FrameMode.PORTRAIT;

    /**
     * Quality values passed as a byte to commandSetStreamReq.
     */
    public static final int QUALITY_HIGH = 0x01;
    public static final int QUALITY_MIDDLE = 0x03;
    public static final int QUALITY_LOW = 0x05;

    /**
     * Last quality level recorded. updateQualityLevel compares against it to skip a request for
     * the level already set.
     */
    private int quality_send_level = QUALITY_MIDDLE;
    /**
     * Camera callbacks run off the UI thread, so they hand their results to this handler as
     * Messages.
     */
    private Handler handler = new PushHandler(this);
    private MyCamera myCamera = null;
    private DeviceInfo mDevice = null;
    /**
     * False means frames go to the hardware MediaCodec monitor. Unavailable switches it to true
     * once, and every later startShow passes this flag.
     */
    public boolean isRunSoft = false;
    private IMonitor mSoftMonitor = null, mHardMonitor = null;
    /**
     * Path of a user snapshot. OnSnapshotComplete checks it first, and an empty string means no
     * user snapshot is pending.
     */
    private String mImgFilePath = "";
    /**
     * Path of the snapshot taken on back press. When OnSnapshotComplete sees it non-empty, it
     * cleans the folder and finishes the activity.
     */
    private String mImAutoFilePath = "";
    /**
     * mIsPlaying turns true on the first decoded frame while the progress dialog shows. The speak
     * and listen flags survive onStop so that playSens8(true) can restore audio.
     */
    private boolean mIsPlaying = false, mIsSpeaking = false, mIsListening = false;
    /**
     * Counts hardware frames that carry flag b while no video width is known. A count above 5
     * triggers the software fallback.
     */
    private int checkForHw = 0;
    private int mAlarmFlag = 0;
    private TextView mConnectStatus;
    /**
     * Last decoded frame size. It stays zero until the first frame, and reScaleMonitor does
     * nothing until both values are non-zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * The zone points are stored on the device in this 480x272 space. getPointLineString scales
     * view pixels into it, and GetLightInfo scales back to view pixels.
     */
    private int resutlWidth = 480;
    private int resultHeight = 272;

    @BindView(R.id.history_img)
    ImageView historyImg;
    @BindView(R.id.bottom_function_layout)
    ConstraintLayout bottomFunctionLayout;

    @BindView(R.id.motion_edit_clean)
    ImageView cleanEdtImg;
    @BindView(R.id.pointline_layout)
    PointLineView pointLineLayout;
    @BindView(R.id.motion_name_edt)
    EditText motionNameEdt;

    /**
     * Stored home image for the device, shown in historyImg until video plays.
     */
    private String homePath;
    private LoadingDialog loadingDialog;

    private ConfirmDialog cleanPointDialog;

    private MenuItem menuItem;

    /**
     * Name sent before the ':' of the zone value. A fresh zone defaults to "Zone1".
     */
    private String motionName;

    private DeviceModel deviceModel;

    private String mDevUID;

    /**
     * When true, selecting the menu item seeds a default zone. addEnable and addUnable set it.
     */
    private boolean canAdd;

    /**
     * Either "Save" or "Delete". motionResult shows the success toast only for "Save".
     */
    private String functionString;

    /**
     * Clears the name field and shows its cursor so typing can start at once.
     */
    @OnClick(R.id.motion_edit_clean)
    void cleanMotionEdit() {
        motionNameEdt.setText("");
        motionNameEdt.setCursorVisible(true);
    }

    /**
     * Rejects an empty or invalid name with a toast. Otherwise it starts the presenter's websocket
     * timeout and sends "name:(x,y);...", for example "Zone1:(120,68);(240,136)". The reply
     * arrives in motionResult, and a timeout in WebSocketTimeOut.
     */
    @OnClick(R.id.checkview)
    void putWebSocket() {
        motionNameEdt.setCursorVisible(false);
        cleanEdtImg.setVisibility(View.GONE);
        motionName = motionNameEdt.getText().toString();
        functionString = "Save";
        if (TextUtils.isEmpty(motionName)) {
            t("The name of motion zone can not be empty!");
        } else if (!ValidationUtil.isValidCode2(motionName)) {
            t("The name of motion zone can not contain illegal characters!");
        } else {
            // The dialog stays up until motionResult, deviceUnLine or WebSocketTimeOut dismisses
            // it.
            showProgressDialog(R.string.empty, true);
            presenter.CheckWebSocketTimeOut();
            String value = motionName + ":" + getPointLineString();
            WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, value));
        }
    }


    /**
     * Opens the delete confirmation only if the dialog exists and is not already showing, so a
     * repeated tap does nothing.
     */
    @OnClick(R.id.Image_Delete)
    void cleanSocket() {
        if (cleanPointDialog != null && !cleanPointDialog.isShowing()) {
            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.GONE);
            cleanPointDialog.showTwoButton(false);
        }
    }


    /**
     * The order matters here. The camera must be resolved before anything touches it, and the
     * layout is set inside setupViewLandscape, so every use of a bound view comes after that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        motionName = "Zone1";
        functionString = "Save";
        loadingDialog = new LoadingDialog(this);
        mDevUID = deviceModel.getDeviceUUID();
        myCamera = presenter.getCamera(mDevUID);
        // Without a camera for this UID the activity finishes before any layout is set, so none of
        // the bound views exist.
        if (myCamera == null) {
            finish();
            return;
        }
        homePath = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        // Only View_Account, View_Password and AudioFormat of this DeviceInfo are read in this
        // class, for starting the channel and for the audio codec.
        mDevice = new DeviceInfo(1, "9fc2cf36-ab69-4b30-b218-ae233a529f30",
                deviceModel.getDeviceName(),
                mDevUID,
                PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(),
                deviceModel.getSerialNumber(),
                "",
                3, 0, null, 141, 0);

        // Stays up until the first frame arrives or FailTimeRunable fires after FAIL_TIME.
        showProgressDialog(R.string.creating_chanel, false);
        playSens8(false);
        //get light info
        presenter.GetLightInfo(deviceModel);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
        // Off Wi-Fi the level is LOW, with a toast when mobile data is in use. On Wi-Fi it is
        // MIDDLE. The level is only recorded here and sent later by updateQualityLevel.
        if (!NetWorkUtils.isWifi(this)) {
            if (NetWorkUtils.is4GConnected(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_wifi_phone_network), Toast.LENGTH_SHORT).show();
                quality_send_level = QUALITY_LOW;
            } else {
                quality_send_level = QUALITY_LOW;
            }
        } else {
            quality_send_level = QUALITY_MIDDLE;
        }
        // Sets the content view and registers on the bus. The bound views used below are only
        // valid after this call.
        setupViewLandscape(isRunSoft);
        initCleanPointDialog();
        pointLineLayout.setTouchMoveListener(pointLineTouchMoveListener);
        motionNameEdt.setCursorVisible(false);
        cleanEdtImg.setVisibility(View.GONE);
        // Returning false lets the EditText still handle the touch, so the cursor and the clear
        // icon appear without blocking normal editing.
        motionNameEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                motionNameEdt.setCursorVisible(true);
                cleanEdtImg.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }


    /**
     * The confirm button sends SetDeviceMotion with an empty value, and the reply's empty value
     * makes motionResult reset the screen. functionString becomes "Delete" so that no "Save" toast
     * appears.
     */
    private void initCleanPointDialog() {
        cleanPointDialog = new ConfirmDialog(this);
        cleanPointDialog.setTitle(R.string.notice);
        cleanPointDialog.setIcon(R.mipmap.dialog_error_icon);
        cleanPointDialog.setContent("Do you really want to remove this zone?");
        cleanPointDialog.setOKText(R.string.cancel);
        cleanPointDialog.setOK2Text(R.string.yes);

        cleanPointDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPointDialog.dismiss();
                functionString = "Delete";
                showProgressDialog(R.string.empty, true);
                presenter.CheckWebSocketTimeOut();
                WsManager.start(MotionLiveViewActivity.this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, ""));
            }
        });
    }


    /**
     * There are three cases. With no session it connects, and the connected status in callback
     * later starts the channel and the show. With a session but no channel it starts the channel.
     * With both it requests LOW quality and shows at once, and on resume it also restores audio.
     */
    private void playSens8(boolean isonResume) {
        // Drops queued channel commands, then registers this listener again, because onStop
        // unregistered it.
        myCamera.removeAllCmd(DEFAULT_CHANNEL);
        myCamera.registerIOTCListener(this);

        if (!myCamera.isSessionConnected()) {
            DebugLog.d(TAG + "isSessionConnected false");
            myCamera.connect(mDevUID);
        } else {
            DebugLog.d(TAG + "isSessionConnected true");
            if (myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                DebugLog.d(TAG + "isChannelConnected true");
                myCamera.commandSetStreamReq(0, (byte) QUALITY_LOW);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                // After a restart, listening and speaking resume 1 s after the show starts,
                // matching the flags that were active before onStop.
                if (isonResume) {
                    if (mIsListening) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startListening(0, true);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }

                    if (mIsSpeaking) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startSpeaking(0);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                }
            } else {
                DebugLog.d(TAG + "isChannelConnected false");
                // Opens channel 0 with the account and password from mDevice. retStartChannel and
                // receiveChannelInfo report the result.
                myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
            }
        }
    }


    /**
     * Sets the channel's audio input codec to mDevice.AudioFormat only when it differs from the
     * camera's current one.
     */
    private void initAudioFormat() {
        if (mDevice.AudioFormat != myCamera.getAudioInputCodecId(DEFAULT_CHANNEL)) {
            myCamera.setAudioInputCodecId(DEFAULT_CHANNEL, mDevice.AudioFormat);
        }

    }

    @NonNull
    @Override
    public MotionLivePresenter createPresenter() {
        return new MotionLivePresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Entry point: starts this activity with the device as a serializable extra.
     */
    public static void lanch(Context context, DeviceModel device) {
        Intent intent = new Intent();
        intent.setClass(context, MotionLiveViewActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }


    /**
     * Makes the window fullscreen, inflates the layout and registers for the bus tags handled by
     * motionResult and deviceUnLine. It then shows the home image as a placeholder and attaches
     * the camera to the monitor that matches the decoder.
     */
    private void setupViewLandscape(boolean isRunSoft) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.motion_activity_live_land);
        RxBusUtil.register(this);
        setTitle("Motion Zone");
        // Falls back to the default picture when no home path is known or the file no longer
        // exists.
        if (TextUtils.isEmpty(homePath)) {
            historyImg.setBackgroundResource(R.mipmap.sens8_default);
        } else {
            if (new File(homePath).exists())
                historyImg.setBackground(Drawable.createFromPath(homePath));
            else
                historyImg.setBackgroundResource(R.mipmap.sens8_default);
        }
        mSoftMonitor = (IMonitor) findViewById(R.id.soft_monitor_land);
        mHardMonitor = (IMonitor) findViewById(R.id.hard_monitor_land);
        if (!isRunSoft) {
            findViewById(R.id.soft_layout_land).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.VISIBLE);
            // The hardware monitor reports through this listener, so receiveFrameDataForMediaCodec
            // and Unavailable are only called on the hardware path. cleanFrameQueue drops any
            // frames queued earlier.
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.attachCamera(myCamera, 0);
            mHardMonitor.cleanFrameQueue();
        } else {
            showSoftMonitor();
        }
    }

    /** Shows the software monitor in place of the hardware one and attaches the camera to it. */
    private void showSoftMonitor() {
        findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
        findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);
        mSoftMonitor.setMaxZoom(10);
        mSoftMonitor.enableDither(myCamera.mEnableDither);
        mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
        mSoftMonitor.attachCamera(myCamera, 0);
    }


    /**
     * Stops audio, then the show, then unregisters the listener. playSens8 registers it again on
     * restart. The speak and listen flags are kept so that they can be restored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (myCamera != null) {
            mIsPlaying = false;
            if (mIsSpeaking) {
                myCamera.stopSpeaking(0);
            }
            if (mIsListening) {
                myCamera.stopListening(0);
            }
            myCamera.stopShow(DEFAULT_CHANNEL);
            myCamera.unregisterIOTCListener(this);
        }
    }

    /**
     * Repeats the startup sequence: the progress dialog, playSens8 with resume set, and a new
     * failure timer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showProgressDialog(R.string.creating_chanel, false);
        playSens8(true);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
    }

    /**
     * removeCallbacksAndMessages(null) drops both the pending runnables and the queued camera
     * messages, so none run after the camera is disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.EndTimeOutcheck();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (myCamera != null) {
            myCamera.SetCameraListener(null);
            myCamera.disconnect();
        }
    }

    /**
     * With a camera present, it saves a snapshot as the new home image. OnSnapshotComplete then
     * finishes the activity, and the 5 s post finishes it anyway if the snapshot never completes.
     */
    @Override
    public void onBackPressed() {
        if (!mIsPlaying)
            super.onBackPressed();
        if (myCamera != null) {
            showProgressDialog(R.string.closeing_chanel, false);
            mImAutoFilePath = FileUtil.getSnapshotFilePathForhome(SensApp.getContext(),
                    myCamera.getUID());
            myCamera.SetCameraListener(this);
            myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImAutoFilePath);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000);
        }
    }


    /**
     * Sends a buzzer query over the websocket, tagged with a request id built from the device's
     * user id.
     */
    public void getBuzzerByServer() {
        String appreqId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.getBuzzer(appreqId,
                deviceModel));
    }

    /**
     * Ignores 0 and an unchanged level. Before the first frame (width 0) it only records the
     * level. Otherwise it sends the request and stops the show. Example: MIDDLE to LOW while
     * playing sends LOW, stops at once, restarts the show after 1 s, and restores audio after 2 s.
     */
    private void updateQualityLevel(int quality) {
        if (quality == 0)
            return;

        if (quality_send_level == quality)
            return;

        quality_send_level = quality;
        if (mVideoWidth == 0)
            return;

        if (myCamera != null) {
            myCamera.commandSetStreamReq(0, (byte) quality);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsPlaying = false;
                    if (mIsSpeaking) {
                        myCamera.stopSpeaking(0);
                    }
                    if (mIsListening) {
                        myCamera.stopListening(0);
                    }
                    myCamera.stopShow(DEFAULT_CHANNEL);
                }
            });
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                if (mIsListening) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myCamera.startListening(0, true);
                        }
                    }, LISTEN_SPEAK_DELAY);
                }

                if (mIsSpeaking) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myCamera.startSpeaking(0);
                        }
                    }, LISTEN_SPEAK_DELAY);
                }
            }
        }, LISTEN_SPEAK_DELAY);
    }


    /**
     * Stores the flags first, then applies them 1 s later. Listen takes priority over speak. Speak
     * stops both directions before starting. If neither is set, both are stopped.
     */
    private void setListenAndSpeak(final boolean isListen, final boolean isSpeak) {
        mIsListening = isListen;
        mIsSpeaking = isSpeak;
        DebugLog.d(TAG + "setListenAndSpeak  listen = " + isListen + "----speak = " + isSpeak);
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isListen) {
                    myCamera.stopSpeaking(0);
                    myCamera.startListening(0, true);
                } else if (isSpeak) {
                    myCamera.stopListening(0);
                    myCamera.stopSpeaking(0);
                    myCamera.startSpeaking(0);
                } else {
                    myCamera.stopSpeaking(0);
                    myCamera.stopListening(0);
                }
            }
        }, LISTEN_SPEAK_DELAY);
    }

    /**
     * Opens whatever app handles the gallery category, in a new task.
     */
    private void toGallery() {
        Intent galleryIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(galleryIntent);
    }

    /**
     * Broadcasts a media scan for the file so that the gallery lists it.
     */
    private void scanPhoto(Context ctx, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(imgFileName));
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns until both sizes are known, then picks the surface of the active decoder.
     * Re-applying its own LayoutParams on the UI thread makes Android request a new layout with
     * the new video size.
     */
    private void reScaleMonitor() {
        if ((mVideoHeight == 0) || (mVideoWidth == 0)) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        int maxWidth = pt.x, maxHeight = pt.y;

        SurfaceView surfaceView = null;
        if (isRunSoft) {
            surfaceView = (SurfaceView) mSoftMonitor;
        } else {
            surfaceView = (SurfaceView) mHardMonitor;
        }

        if (surfaceView == null)
            return;

        final SurfaceView serfaceView = surfaceView;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serfaceView.setLayoutParams(serfaceView.getLayoutParams());
                DebugLog.e("motion serfaceView ---> " + serfaceView.getWidth() + "," + serfaceView.getHeight());
            }
        });
    }


    /**
     * Runs only with RECORD_AUDIO granted, and toggles speaking with listening off. When not
     * speaking it calls (false, true) to start speaking; when speaking it calls (false, false) to
     * stop both.
     */
    @NeedsPermission(android.Manifest.permission.RECORD_AUDIO)
    void recordAudio() {
        setListenAndSpeak(false, !mIsSpeaking);
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (mIsSpeaking) {
        } else {
        }
    }

    /**
     * This is the software decoder's callback. Each frame cancels the failure timer. The first
     * frame while the dialog shows marks playing, dismisses the dialog, and hides the home image 1
     * s later. Size changes on this camera's channel 0 trigger reScaleMonitor.
     */
    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp, boolean b) {
        DebugLog.d(TAG + "====" + " receiveFrameData" + "====" +
                " mVideoWidth = " + mVideoWidth);
        handler.removeCallbacks(FailTimeRunable);

        if (!mIsPlaying) {
            if (isProgressDialogShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d(TAG + "====" + " receiveFrameData" + "====" + " dissProgressDialog" + " = ");
                        mIsPlaying = true;
                        dissProgressDialog();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyImg.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
        if (myCamera == camera && sessionChannel == 0) {
            if ((bmp.getWidth() != mVideoWidth) || (bmp.getHeight() != mVideoHeight)) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
                reScaleMonitor();
            }
        }
    }

    /**
     * Handles first frames the same way as receiveFrameData, but reads the size from the monitor.
     * The size check needs the exact MediaCodecMonitor class, because getClass().equals rejects
     * subclasses.
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length,
                                              int videoWidth, int videoHeight, byte[] bSPSPPSFrame, boolean b, int i1) {
        handler.removeCallbacks(FailTimeRunable);

        if (!mIsPlaying) {
            if (isProgressDialogShowing()) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d(TAG + "====" + " receiveFrameData" + "====" + " dissProgressDialog" + " = ");
                        mIsPlaying = true;
                        dissProgressDialog();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyImg.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }

        DebugLog.i(TAG + "====" + " receiveFrameDataForMediaCodec" + " ====" +
                " mVideoWidth = " + mVideoWidth + " b = " + " " + b);

        if (mHardMonitor == null) {
            return;
        }

        if (mHardMonitor.getClass().equals(MediaCodecMonitor.class)) {
            if ((mVideoWidth != ((MediaCodecMonitor) mHardMonitor).getVideoWidth()) ||
                    (mVideoHeight != ((MediaCodecMonitor) mHardMonitor).getVideoHeight())) {

                mVideoWidth = ((MediaCodecMonitor) mHardMonitor).getVideoWidth();
                mVideoHeight = ((MediaCodecMonitor) mHardMonitor).getVideoHeight();
                reScaleMonitor();
            }

            // Example: six callbacks in a row with b true and width still 0 raise the count to 6,
            // which passes the check below. Any callback with a positive width resets the count to
            // 0.
            if (b && (mVideoWidth == 0)) {
                checkForHw++;
            } else if (mVideoWidth > 0) {
                checkForHw = 0;
            }

            // fall back to software decoding when hardware decoding keeps yielding no video size
            if (checkForHw > 5) {
                checkForHw = 0;
                DebugLog.i(TAG + "====" + " receiveFrameDataForMediaCodec" + " ====" +
                        " mVideoWidth = " + "  " + " Unavailable");
                // Unavailable touches views and the camera show, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Unavailable();
                    }
                });

            }
        }
    }

    /**
     * Forwards stream info only for this camera's channel 0, as STS_CHANGE_CHANNEL_STREAMINFO. The
     * rates are not passed on.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        DebugLog.d(TAG + "receiveFrameInfo");
        if ((myCamera != camera) || (sessionChannel != 0)) {
            return;
        }

        Bundle bd = new Bundle();
        bd.putInt("avChannel", sessionChannel);
        Message msg = handler.obtainMessage();
        msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * The session result code becomes msg.what itself, which is how states 1 to 8 reach callback.
     * The bundle has no "avChannel", so callback reads 0.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        DebugLog.d(TAG + "receiveSessionInfo");
        if (myCamera != camera) {
            return;
        }

        Bundle bd = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bd);

        handler.sendMessage(msg);
    }

    /**
     * Channel result codes also become msg.what, and share callback's switch with the session
     * codes.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
        DebugLog.d(TAG + "receiveChannelInfo");
        if (camera != myCamera || sessionChannel != 0)
            return;

        Bundle bd = new Bundle();
        bd.putInt("avChannel", sessionChannel);

        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bd);

        handler.sendMessage(msg);
    }

    /**
     * The IO control type becomes msg.what and the raw payload travels as "data". For example, 801
     * is decoded in callback.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        DebugLog.d(TAG + "receiveIOCtrlData");
        if (myCamera != camera)
            return;

        Bundle bd = new Bundle();
        bd.putInt("avChannel", sessionChannel);
        bd.putByteArray("data", data);

        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bd);

        handler.sendMessage(msg);
    }

    /**
     * Carries the channel start result under "ret". callback reads it with a default of -1.
     */
    @Override
    public void retStartChannel(Camera camera, int avIndex, int result) {
        DebugLog.d(TAG + "retStartChannel");
        if (myCamera != camera)
            return;

        Bundle bd = new Bundle();
        bd.putInt("ret", result);

        Message msg = handler.obtainMessage();
        msg.what = START_CHANNEL_RET;
        msg.setData(bd);

        handler.sendMessage(msg);

    }

    @Override
    public void retStartListen(Camera camera, int sessionChannel, Boolean result) {
        DebugLog.d(TAG + "retStartListen");
    }

    /**
     * All three debug callbacks send a bare STS_CHANGE_DEBUGINFO with no payload.
     */
    @Override
    public void debugSessionInfo(Camera camera, int readDataNum) {
        DebugLog.d(TAG + "debugSessionInfo" + "-------i = ----" +
                readDataNum);
        if (myCamera != camera)
            return;

        Message msg = handler.obtainMessage();
        msg.what = STS_CHANGE_DEBUGINFO;

        handler.sendMessage(msg);
    }

    @Override
    public void debugChannelInfo(Camera camera, int avIndex, int currFPS) {
        DebugLog.d(TAG + "debugChannelInfo");
        if (myCamera != camera)
            return;

        Message msg = handler.obtainMessage();
        msg.what = STS_CHANGE_DEBUGINFO;

        handler.sendMessage(msg);
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avIndex, int dataLength, int msgType, byte[] msgData) {
        DebugLog.d(TAG + "debugIOCtrlData");
        if (myCamera != camera)
            return;

        Message msg = handler.obtainMessage();
        msg.what = STS_CHANGE_DEBUGINFO;

        handler.sendMessage(msg);
    }

    /**
     * Switches to software decoding once. The flag is set before anything else so that later
     * frames return early. Both monitors are detached, and the show restarts 1 s later with
     * isRunSoft true. Orientations other than portrait and landscape only detach.
     */
    @Override
    public void Unavailable() {
        DebugLog.d(TAG + "Unavailable");
        if (isRunSoft) return;
        isRunSoft = true;
        if (mSoftMonitor != null) mSoftMonitor.deattachCamera();
        if (mHardMonitor != null) mHardMonitor.deattachCamera();

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myCamera != null) {
                        myCamera.stopShow(DEFAULT_CHANNEL);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                            }
                        }, 1000);
                    }
                }
            });
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myCamera != null) {
                        myCamera.stopShow(DEFAULT_CHANNEL);
                        // In landscape the software monitor is shown and attached, 1 s after
                        // stopShow. In portrait only the show restarts.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                                showSoftMonitor();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void monitorIsReady() {
        DebugLog.d(TAG + "monitorIsReady");
    }

    @Override
    public void zoomSurface(float scale) {
        DebugLog.d(TAG + "zoomSurface");
    }

    /**
     * User snapshots are checked first. They are scanned and toasted only if the file exists, and
     * the path is cleared either way. The exit snapshot deletes every other file in its folder,
     * posts its path on "bus_tag_camera_snap", and finishes the activity.
     */
    @Override
    public void OnSnapshotComplete() {
        DebugLog.d(TAG + "OnSnapshotComplete");
        if (!TextUtils.isEmpty(mImgFilePath)) {
            File desFile = new File(mImgFilePath);
            if (desFile.exists()) {
                scanPhoto(SensApp.getContext(), mImgFilePath);
                Message msg = handler.obtainMessage();
                msg.what = STS_SNAPSHOT_SCANED;
                handler.sendMessage(msg);
                mImgFilePath = "";
            } else {
                mImgFilePath = "";
            }
        } else if (!TextUtils.isEmpty(mImAutoFilePath)) {
            String dirName = FileUtil.getSnapshotFilePathForhomeDir(this, myCamera.getUID());
            if (!TextUtils.isEmpty(dirName)) {
                FileUtil.delAllFileExcept(dirName, mImAutoFilePath);
            }
            RxBusUtil.post("bus_tag_camera_snap", mImAutoFilePath);
            mImAutoFilePath = "";
            dissProgressDialog();
            finish();
        }
    }

    /**
     * Handles the codes forwarded by the camera callbacks. Missing bundle keys fall back to 0 for
     * "avChannel", null for "data" and -1 for "ret". The status label updates are guarded because
     * mConnectStatus may be null.
     */
    @Override
    public void callback(Message msg) {
        super.callback(msg);
        Bundle bundle = msg.getData();
        int evt = msg.what;
        int av_chann = bundle.getInt("avChannel");
        byte[] dat = bundle.getByteArray("data");
        int av_ret = bundle.getInt("ret", -1);
        St_SInfo session_info = new St_SInfo();
        DebugLog.d(TAG + " callback " + evt);
        byte tmp[] = null;
        switch (evt) {
            case 1:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting),
                            null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_connecting);
                }
                break;
            // Connected: it ignores the event if the session has dropped again, and restarts
            // channel 0 when the event is not for channel 0 or the channel is down. Only with a
            // live channel does it request LOW quality and start the show.
            case 2:
                if (!myCamera.isSessionConnected()) {
                    break;
                }

                if ((av_chann != 0) || !myCamera.isChannelConnected(0)) {
                    DebugLog.d(TAG + " callback " + "channel not ok" + msg.what);
                    myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
                    break;
                }

                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected),
                            null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_connected);

                }
                DebugLog.d(TAG + " callback " + "channel ok" + msg.what);
                myCamera.commandSetStreamReq(0, (byte) QUALITY_LOW);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                break;
            // These disconnect states mark the label and reconnect at once by a disconnect
            // followed by a fresh connect.
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.disconnected),
                            null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_disconnected);
                }

                myCamera.disconnect();
                myCamera.connect(mDevUID);
                break;
            case 801:
                tmp = new byte[4];
                // The payload's first 4 bytes form a little-endian int, so data must hold at least
                // 4 bytes.
                System.arraycopy(dat, 0, tmp, 0, 4);
                int stream_quality = Packet.byteArrayToInt_Little(tmp);
                DebugLog.d(TAG + " callback " + "quality ret = " + stream_quality);
                break;
            case 803:
            case 811:
            case 883:
            case 1089:
            case 1091:
                break;
            case STS_SNAPSHOT_SCANED:
                t(getResources().getString(R.string.tips_snapshot_ok));
                break;
        }
    }


    /**
     * Scales each view point into 480x272 space, multiplying before dividing so that integer
     * division loses less. Example: in a 960x544 view, (240,136) gives (120,68). The view must
     * have a non-zero size, and an empty list gives "".
     */
    private String getPointLineString() {
        int layoutWidth = pointLineLayout.getWidth();
        int layoutHeight = pointLineLayout.getHeight();
        StringBuffer sb = new StringBuffer();
        List<Point> pointList = pointLineLayout.getCirclePoints();
        int size = pointList.size();
        for (int i = 0; i < size; i++) {
            Point point = pointList.get(i);
            sb.append("(");
            sb.append(point.x * resutlWidth / layoutWidth + "," + point.y * resultHeight / layoutHeight);
            sb.append(")");
            if (i != size - 1)
                sb.append(";");

        }
        return sb.toString();
    }


    /**
     * Reply to a save or delete. An empty value means no zone: add is enabled, the bar is hidden,
     * the points are cleared, and the name is reset to "Zone1". Any other value disables add.
     */
    @Subscribe(tags = {@Tag("bug_tag_motion_zone")}, thread = EventThread.MAIN_THREAD)
    public void motionResult(String value) {
        dissProgressDialog();
        presenter.EndTimeOutcheck();
        if (functionString.equals("Save"))
            t(String.format("%1$s Successfully", functionString));
        if (TextUtils.isEmpty(value)) {
            addEnable();
            dismissBottomFunction();
            pointLineLayout.addPointList(new ArrayList<Point>());
            motionNameEdt.setText("Zone1");
            motionNameEdt.setSelection(motionNameEdt.getText().length());
        } else {
            addUnable();
        }
    }


    /**
     * A device going offline during a request ends the timeout check and shows the failure dialog.
     */
    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void deviceUnLine(WebSocketDeviceOffline object) {
        dissProgressDialog();
        presenter.EndTimeOutcheck();
        showFailedDialog(getResources().getString(R.string.setting_failed));
    }


    /**
     * Fires only if no frame cancelled it first, and it just dismisses the progress dialog.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {

            dissProgressDialog();
        }
    };


    /**
     * Parses the alarm rule JSON and reads the first zone. Because String.split drops trailing
     * empty parts, "Zone1:" gives one part and is treated as no zone. Each "(x,y)" entry loses its
     * outer characters, and an empty part reads as 0. Example: "(120,68)" in a 960x544 view
     * becomes (240,136).
     */
    @Override
    public void GetLightInfo(LightInfoModel lightInfoModel) {
        LightAlarmRuleSettingModel lightAlarmRuleSettingModel;
        int layoutWidth = pointLineLayout.getWidth();
        int layoutHeight = pointLineLayout.getHeight();
        DebugLog.d("do in motion get point value");
        String inforString = lightInfoModel.getAlarmRuleSetting();
        showBottomFunction();
        // With no alarm settings, motionName keeps its previous value, "Zone1" from onCreate or
        // the last parsed name.
        if (TextUtils.isEmpty(inforString)) {
            addEnable();
        } else {
            Gson gson = new Gson();
            lightAlarmRuleSettingModel = gson.fromJson(inforString, new TypeToken<LightAlarmRuleSettingModel>() {
            }.getType());
            String string = lightAlarmRuleSettingModel.getMotionCoordinateMZ1();
            if (TextUtils.isEmpty(string)) {
                addEnable();
                motionName = "Zone1";
                dismissBottomFunction();
            } else {
                String[] splitZoneMsg = string.split(":");
                if (splitZoneMsg.length < 2) {
                    addEnable();
                    motionName = "Zone1";
                } else {
                    addUnable();
                    motionName = splitZoneMsg[0];
                    String[] splitRect = splitZoneMsg[1].split(";");
                    int size = splitRect.length;
                    List<Point> list = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        String zone = splitRect[i];
                        String[] split = zone.substring(1, zone.length() - 1).split(",");
                        Point circlePoint = new Point();
                        // Each entry needs both parts. The view size is read at call time, so a
                        // view that is not yet laid out maps every point to 0.
                        circlePoint.x = Integer.parseInt(TextUtils.isEmpty(split[0]) ? "0" : split[0]) * layoutWidth / resutlWidth;
                        circlePoint.y = Integer.parseInt(TextUtils.isEmpty(split[1]) ? "0" : split[1]) * layoutHeight / resultHeight;
                        list.add(circlePoint);
                    }
                    pointLineLayout.addPointList(list);
                }
            }
        }
        motionNameEdt.setText(motionName);
        motionNameEdt.setSelection(motionName.length());
    }


    /**
     * Adds one untitled item that is always shown. addEnable and addUnable set its title and
     * colour, so menuItem must exist before either of them runs.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menuItem = menu.add("");
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * The item id is not checked. With canAdd set, the selection seeds the default zone, disables
     * further adding, and shows the bottom bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (canAdd) {
            initPointLine();
            addUnable();
            showBottomFunction();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Seeds eight points around the rectangle from 2/6 to 4/6 of the width and height, clockwise
     * from the top left with the side midpoints. Example: a 600x300 view gives (200,100),
     * (300,100), (400,100), (400,150), (400,200), (300,200), (200,200), (200,150).
     */
    private void initPointLine() {
        List<Point> list = new ArrayList();
        int width = pointLineLayout.getWidth();
        int height = pointLineLayout.getHeight();
        Point point01 = new Point(width * 2 / 6, height * 2 / 6);
        list.add(point01);
        Point point02 = new Point(width * 3 / 6, height * 2 / 6);
        list.add(point02);

        Point point03 = new Point(width * 4 / 6, height * 2 / 6);
        list.add(point03);

        Point point04 = new Point(width * 4 / 6, height * 3 / 6);
        list.add(point04);

        Point point05 = new Point(width * 4 / 6, height * 4 / 6);
        list.add(point05);


        Point point06 = new Point(width * 3 / 6, height * 4 / 6);
        list.add(point06);

        Point point07 = new Point(width * 2 / 6, height * 4 / 6);
        list.add(point07);

        Point point08 = new Point(width * 2 / 6, height * 3 / 6);
        list.add(point08);
        pointLineLayout.addPointList(list);
    }

    /**
     * Full white title while adding is allowed. addUnable uses "#88FFFFFF", the same white with
     * 0x88 alpha.
     */
    private void addEnable() {
        canAdd = true;
        menuItem.setTitle("Add");
        menuItem.setTitle(UtilSens8.spanWithSourceString("Add", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal()
                , "Add", 0, "#FFFFFF")));
    }

    private void addUnable() {
        canAdd = false;
        menuItem.setTitle("Add");
        menuItem.setTitle(UtilSens8.spanWithSourceString("Add", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal()
                , "Add", 0, "#88FFFFFF")));
    }

    private void showBottomFunction() {
        bottomFunctionLayout.setVisibility(View.VISIBLE);
    }

    private void dismissBottomFunction() {
        bottomFunctionLayout.setVisibility(View.GONE);
    }

    /**
     * Records at moveStart whether the bar was already hidden. viewClick then shows it if it had
     * been hidden and hides it otherwise.
     */
    private boolean isGoneBeforeStart = false;


    /**
     * Dragging hides the bar. moving cancels any pending re-show, and moveDone shows the bar again
     * 2.5 s after the last move if any points exist.
     */
    private PointLineView.OnTouchMoveListener pointLineTouchMoveListener = new PointLineView.OnTouchMoveListener() {
        @Override
        public void moving() {
            touchMoveHandler.removeCallbacks(touchMoveRunnable);
        }

        @Override
        public void moveDone() {
            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.GONE);
            List<Point> list = pointLineLayout.getCirclePoints();
            if (list == null || list.size() == 0) {
                return;
            } else
                touchMoveHandler.postDelayed(touchMoveRunnable, 2500);
        }

        @Override
        public void moveStart() {
            isGoneBeforeStart = bottomFunctionLayout.getVisibility() == View.GONE;
            dismissBottomFunction();
        }

        @Override
        public void viewClick() {

            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.GONE);

            touchMoveHandler.removeCallbacks(touchMoveRunnable);

            if (isGoneBeforeStart) {
                showBottomFunction();
            } else {
                dismissBottomFunction();
            }
        }
    };

    /**
     * A separate Handler for the bar delay. onDestroy's cleanup of handler does not touch it.
     */
    private Handler touchMoveHandler = new Handler();
    private Runnable touchMoveRunnable = new Runnable() {
        @Override
        public void run() {
            showBottomFunction();
        }
    };


    /**
     * Called by the presenter when the websocket request gets no reply in time.
     */
    @Override
    public void WebSocketTimeOut() {
        dissProgressDialog();
        showFailedDialog(getResources().getString(R.string.setting_failed));
    }

    /**
     * A one-button dialog whose button only dismisses it.
     */
    private void showFailedDialog(String error) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail)
                .setContent(error);
        confirmDialog.setOKText(R.string.dialog_try);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }

    @OnPermissionDenied(android.Manifest.permission.RECORD_AUDIO)
    void showDeniedForCamera() {

    }

    @OnNeverAskAgain(android.Manifest.permission.RECORD_AUDIO)
    void showNeverAskForCamera() {

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
