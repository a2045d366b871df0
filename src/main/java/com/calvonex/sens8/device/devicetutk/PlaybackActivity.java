/*
 * Plays back a recorded camera event through the TUTK IOTC SDK, in a portrait or a landscape
 * layout. onCreate connects the session and arms a 30 s failure timer. The connected callback
 * opens channel 0 and asks for the event list between the launch time and utcTime. A list result
 * on the RxBus tag sends a record-play START, and its response gives the playback channel that is
 * then started, shown and attached to the monitor view. Camera callbacks do not act directly: they
 * post Messages whose what value selects a branch in callback(). A 5 s timer switches to software
 * decoding if no hardware-decoded frame arrives.
 */
package com.calvonex.sens8.device.devicetutk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.EventInfo;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.GlideUtil;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;

/**
 * Acts as the MVP view and as its own listener for IOTC session, channel and IOCtrl events,
 * MediaCodec frames, camera snapshots and view clicks.
 */
public class PlaybackActivity extends BaseMvpActivity<PlaybackView, PlaybackPresenter>
        implements PlaybackView, IRegisterIOTCListener, MediaCodecListener, CameraListener, View.OnClickListener {
    public static final String TAG = "tutkLog PlaybackActivity  ";
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int MEDIA_STATE_STOPPED = 0;
    private static final int MEDIA_STATE_PLAYING = 1;
    private static final int MEDIA_STATE_INIT = -1;
    private static final int MEDIA_STATE_OPENING = 3;
    private static final int MEDIA_STATE_END = 4;
    /**
     * Static, so one value is shared by every instance in the process, and a new instance starts
     * with whatever state the previous one left. The setupView methods read it to decide which
     * overlays to show.
     */
    private static int mMediaState = MEDIA_STATE_INIT;
    public static final String EXTRA_DEVICE = "extra_device";
    /**
     * Playback channel taken from the START response; -1 means none is open. The stop, end and
     * setupView methods use it only when it is 0 or more.
     */
    private int mPlaybackChannel = -1;
    private Handler handler = new PushHandler(this);
    /**
     * Set true once by Unavailable() and never reset. It picks the soft monitor layout and is
     * passed to startShow.
     */
    public boolean isRunSoft = false;
    private MyCamera mCamera = null;
    private IMonitor monitor = null;
    /**
     * Channel the record-play START command is sent on, which is always 0 here.
     */
    private int mCameraChannel = 0;
    /**
     * Ensures the event-list request is sent only once per connection. The stop and end methods
     * clear it so a reconnect asks again.
     */
    private boolean isSendRequest = false;
    private String snapUrl;
    /**
     * Launch passes the first 14 characters of the event time here. Long.valueOf in callback()
     * must be able to parse them, or it throws NumberFormatException.
     */
    private String createTime;//视频事件列表的创建时间
    private long utcTime;//视频事件列表的时间戳
    private DeviceModel deviceModel;
    private LinearLayout playLayout;
    private ImageView playImg;
    /**
     * Header token from preferences, used as the account argument when starting channels 0 and the
     * playback channel.
     */
    private String mViewAcc;
    private String mFilePath;
    private AVIOCTRLDEFs.STimeDay mEvtTime2;
    /**
     * Armed just before connect. It is cancelled only by a valid START response or by
     * playBackPlayStop, so a session that connects but never starts playback still ends the
     * activity.
     */
    private final int FAIL_TIME = 30 * 1000;//定时器倒计时失败
    /**
     * Armed after the playback channel is shown. It is cancelled by the first
     * receiveFrameDataForMediaCodec call, so 5 s without a hardware-decoded frame triggers
     * Unavailable().
     */
    private final int HardDecode_Failed_TIME = 5 * 1000;//播放图像失败
    private int mVideoWidth, mVideoHeight;

    /**
     * Makes sure the connection-mode analytics event is sent only once per activity instance, on
     * the first stream-info message.
     */
    private boolean modePlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        snapUrl = getIntent().getStringExtra("snapUrl");
        createTime = getIntent().getStringExtra("create_time");
        utcTime = getIntent().getLongExtra("utc_time", 0);
        long device_id = getIntent().getLongExtra("device_id", -1);
        mViewAcc = PrefUtil.getInstance(this).getHeaderToken();
        // The camera is looked up by the device's UUID. If none is found, the activity finishes
        // before any listener is registered.
        deviceModel = presenter.getDeviceModel(device_id);
        mCamera = presenter.getCamera(deviceModel.getDeviceUUID());
        if (null == mCamera) {
            finish();
            return;
        }
        mCamera.registerIOTCListener(this);
        mCamera.SetCameraListener(this);
        // Connecting starts before the views exist. Monitor attachment only happens later in
        // callback(), after setupView has set the monitor.
        playBackPlayStart();
        Configuration mConfiguration = PlaybackActivity.this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }
        AnalyticsManager.getInstance().onEventStart("视频回看");
    }

    /**
     * 视频播放停止
     */
    private void playBackPlayStop() {
        // Removing both timers first stops a pending timeout from finishing the activity or
        // switching decoders after playback has stopped.
        handler.removeCallbacks(FailTimeRunable);
        handler.removeCallbacks(HardDecodeFailRunable);
        if (mPlaybackChannel >= 0 && mCamera != null) {
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);
            if (monitor != null)
                monitor.deattachCamera();
        }
        // The disconnect runs even when no playback channel was open, so the next
        // playBackPlayStart finds the session down and connects again.
        if (mCamera != null)
            mCamera.disconnect();
        if (playLayout != null)
            playLayout.setVisibility(View.VISIBLE);
        if (null != playImg)
            playImg.setVisibility(View.VISIBLE);

        // Resetting these three fields lets a later start go through the full connect, list and
        // START sequence again. The STOPPED state makes setupView show the play overlay.
        mPlaybackChannel = -1;
        isSendRequest = false;
        mMediaState = MEDIA_STATE_STOPPED;
    }

    /**
     * 视频播放结束
     */
    private void playBackPlayEnd() {
        // Unlike stop, the disconnect happens only when a channel was open. It leaves the timers
        // armed, hides the background layout and sets END, which makes setupView show only the
        // play button.
        if (mPlaybackChannel >= 0 && mCamera != null) {
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);
            if (monitor != null)
                monitor.deattachCamera();
            mCamera.disconnect();
        }
        if (playLayout != null)
            playLayout.setVisibility(View.INVISIBLE);
        if (null != playImg)
            playImg.setVisibility(View.VISIBLE);

        mPlaybackChannel = -1;
        isSendRequest = false;
        mMediaState = MEDIA_STATE_END;
        t(getString(R.string.tips_play_record_end));
    }

    /**
     * Does nothing while the session is already connected. The failure timeout is armed before
     * connect, so it counts from the connect attempt.
     */
    private void playBackPlayStart() {
        // This is the only place a connection is started. Everything after it is driven by the
        // session and channel callbacks arriving in callback().
        if (!mCamera.isSessionConnected()) {
            DebugLog.i(TAG + "==== isSessionConnected ==== false");
            // The progress dialog stays up until the first stream-info message is handled in
            // callback().
            showProgressDialog(R.string.creating_chanel, false);
            if (null != playImg)
                playImg.setVisibility(View.INVISIBLE);
            handler.postDelayed(FailTimeRunable, FAIL_TIME);
            mCamera.connect(deviceModel.getDeviceUUID());
        } else {
            DebugLog.i(TAG + "==== isSessionConnected ==== true");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        DebugLog.i(TAG + "==== onStop ==== ");

        // Leaving the screen tears down the playback channel and the session.
        playBackPlayStop();
    }

    protected void onRestart() {
        super.onRestart();
        // Reconnecting is enough to restart, because isSendRequest was cleared in onStop, so the
        // connected callback requests the event list again.
        playBackPlayStart();
    }

    protected void onDestroy() {
        super.onDestroy();

        DebugLog.i(TAG + "==== onDestroy ==== ");
        RxBusUtil.unRegister(this);
        // Passing null removes every pending Runnable and Message, including both timers and the
        // delayed startShow from Unavailable().
        if (null != handler) handler.removeCallbacksAndMessages(null);
        if (monitor != null)
            monitor.deattachCamera();
        if (mCamera != null) {
            // Listeners are cleared before disconnect so the disconnect's own callbacks no longer
            // reach this finishing activity.
            mCamera.SetCameraListener(null);
            mCamera.unregisterIOTCListener(this);
            mCamera.disconnect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back rotates to portrait and consumes the key instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the portrait layout and clears fullscreen. It rebinds playLayout, playImg and
     * monitor to the new views, then reattaches the camera if playback is already running.
     */
    private void setupViewPortrait(boolean isSoft) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_playback_portrait);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle(R.string.play_back_title);
            }
        });
        playLayout = (LinearLayout) findViewById(R.id.play_bg_layout);
        ImageView snapImg = (ImageView) findViewById(R.id.snap_img);
        if (!TextUtils.isEmpty(snapUrl))
            GlideUtil.loadImageView(SensApp.getContext(), snapUrl, snapImg);
        playImg = (ImageView) findViewById(R.id.playback_start_portrait);
        playImg.setOnClickListener(this);

        // STOPPED shows the background layout. END hides it and shows the play button. Any other
        // state hides it.
        if (MEDIA_STATE_STOPPED == mMediaState) {
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.INVISIBLE);
        }
        if (MEDIA_STATE_END == mMediaState) {
            playLayout.setVisibility(View.INVISIBLE);
            playImg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.photo_portrait_playback).setOnClickListener(this);
        findViewById(R.id.cut_portrait_playback).setOnClickListener(this);
        findViewById(R.id.big_protrait_playback).setOnClickListener(this);

        // Hard and soft decoding use different monitor views. Only the matching container is made
        // visible and stored in monitor.
        if (!isSoft) {
            findViewById(R.id.soft_layout_portrait_playback).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_portrait_playback).setVisibility(View.VISIBLE);
            monitor = (IMonitor) findViewById(R.id.hardmonitorportraitplayback);
        } else {
            findViewById(R.id.soft_layout_portrait_playback).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_portrait_playback).setVisibility(View.INVISIBLE);
            monitor = (IMonitor) findViewById(R.id.softmonitorportraitplayback);
        }

        // When a channel is already open, as after a rotation or a decoder switch, the new monitor
        // is attached right away. Otherwise attachment waits for the START response.
        if (mPlaybackChannel >= 0) {
            monitor.enableDither(mCamera.mEnableDither);
            monitor.attachCamera(mCamera, mPlaybackChannel);
            monitor.setMediaCodecListener(this);
        }
    }

    /**
     * Mirrors setupViewPortrait for the landscape layout, with fullscreen on, the toolbar gone and
     * a button that returns to portrait.
     */
    private void setupViewLandscape(boolean isSoft) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_land);
        mToolbar.setVisibility(View.GONE);
        playLayout = (LinearLayout) findViewById(R.id.play_bg_layout);
        ImageView snapImg = (ImageView) findViewById(R.id.snap_img);
        if (!TextUtils.isEmpty(snapUrl))
            GlideUtil.loadImageView(SensApp.getContext(), snapUrl, snapImg);
        playImg = (ImageView) findViewById(R.id.playback_start_land);
        playImg.setOnClickListener(this);

        if (MEDIA_STATE_STOPPED == mMediaState) {
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.INVISIBLE);
        }
        if (MEDIA_STATE_END == mMediaState) {
            playLayout.setVisibility(View.INVISIBLE);
            playImg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.photo_land_playback).setOnClickListener(this);
        findViewById(R.id.cut_land_playback).setOnClickListener(this);
        findViewById(R.id.small_land_playback).setOnClickListener(this);

        if (!isSoft) {
            findViewById(R.id.soft_layout_land_playback).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land_playback).setVisibility(View.VISIBLE);
            monitor = (IMonitor) findViewById(R.id.hard_monitor_land_playback);
        } else {
            findViewById(R.id.soft_layout_land_playback).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_land_playback).setVisibility(View.INVISIBLE);
            monitor = (IMonitor) findViewById(R.id.soft_monitor_land_playback);
        }

        if (mPlaybackChannel >= 0) {
            monitor.enableDither(mCamera.mEnableDither);
            monitor.attachCamera(mCamera, mPlaybackChannel);
            monitor.setMediaCodecListener(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The old monitor is detached before the layout is replaced. The setup method then
        // attaches the new view to the same channel.
        if (monitor != null)
            monitor.deattachCamera();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playback_start_portrait:
            case R.id.playback_start_land:
                // After a stop or an end, this reconnects the session, which restarts the list and
                // START sequence. If the session is still connected, playBackPlayStart does
                // nothing.
                playLayout.setVisibility(View.INVISIBLE);
                playBackPlayStart();
                break;
            case R.id.big_protrait_playback:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.small_land_playback:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.cut_portrait_playback:
            case R.id.cut_land_playback:
                if (mCamera == null)
                    return;
                // A fresh file path is stored so OnSnapshotComplete can check that the file exists
                // and announce it.
                mFilePath = FileUtil.getSnapshotFilePath();
                mCamera.SetCameraListener(this);
                mCamera.setSnapshot(SensApp.getContext(), mPlaybackChannel, mFilePath);
                break;
            case R.id.photo_portrait_playback:
            case R.id.photo_land_playback:
                toGallery();
                break;
        }
    }

    /**
     * 跳转到用户相册app
     */
    private void toGallery() {
        // Opens the device's gallery app through a selector intent, as a new task.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @NonNull
    @Override
    public PlaybackPresenter createPresenter() {
        return new PlaybackPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void zoomSurface(float factor) {
    }

    @Override
    public void OnSnapshotComplete() {
        // Posted to handler so the file check, media scan and toast run on the handler's thread,
        // not the SDK's calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mFilePath)) {
                    java.io.File nf = new java.io.File(mFilePath);
                    // If the SDK produced no file, the path is cleared and nothing is shown.
                    if (!nf.exists()) {
                        mFilePath = "";
                        return;
                    }
                    scanPhoto(SensApp.getContext(), mFilePath);
                    t(getResources().getString(R.string.tips_snapshot_ok));
                }
            }
        });
    }

    /**
     * 更新相册
     *
     * @param context 上下文
     * @param path    文件路径
     */
    private void scanPhoto(Context context, String path) {
        // Broadcasts a media scan for the file so the snapshot appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void monitorIsReady() {
    }

    /**
     * Records the decoded bitmap size, but only for this camera and the current playback channel.
     */
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean b) {
        DebugLog.i(TAG + "==== receiveFrameData ==== mVideoWidth = " + mVideoWidth);

        if (mCamera == camera && avChannel == mPlaybackChannel) {
            if (null != bmp) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
            }
        }

    }

    /**
     * IOCtrl responses are forwarded with their type as msg.what and the raw payload under data,
     * which callback() reads for play-control responses.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * The size is read only when monitor is exactly a MediaCodecMonitor. Any frame arriving here
     * cancels the hard-decode timeout.
     */
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pFormat, byte[] size, boolean b, int type) {
        DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + mVideoWidth + " b =  " + b);
        if ((monitor != null) && (monitor.getClass().equals(MediaCodecMonitor.class))) {
            mVideoWidth = ((MediaCodecMonitor) monitor).getVideoWidth();
            mVideoHeight = ((MediaCodecMonitor) monitor).getVideoHeight();
        }
        if (null != HardDecodeFailRunable)
            handler.removeCallbacks(HardDecodeFailRunable);
    }

    /**
     * Stream statistics arrive as message 99 (STS_CHANGE_CHANNEL_STREAMINFO), which callback()
     * takes as proof that playback is flowing.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                                 int onlineNum, int frameCount,
                                 int incompleteFrameCount) {
        if (mCamera == camera && avChannel == mPlaybackChannel) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putInt("videoFPS", frameRate);
            bundle.putLong("videoBPS", bitRate);
            bundle.putInt("frameCount", frameCount);
            bundle.putInt("inCompleteFrameCount", incompleteFrameCount);

            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    /**
     * The session result code itself becomes msg.what, so a connected result reaches the
     * CONNECTION_STATE_CONNECTED branch in callback().
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        DebugLog.i(TAG + "==== receiveSessionInfo ==== stat = " + resultCode);
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    /**
     * The channel result code is also used as msg.what, so channel 0 connecting re-enters the
     * connected branch and can send the list request.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        DebugLog.i(TAG + "==== receiveChannelInfo ==== ");
        if (camera == mCamera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Falls back to software decoding once. It stops the current show, then after 1 s restarts it
     * with the new flag and rebuilds the current layout, which picks the soft monitor and
     * reattaches it.
     */
    @Override
    public void Unavailable() {
        // This guard makes repeat calls, such as a second timer firing, do nothing.
        if (isRunSoft)
            return;
        isRunSoft = true;
        if (monitor != null)
            monitor.deattachCamera();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mCamera != null) {
                        mCamera.stopShow(mPlaybackChannel);
                        // The one-second delay separates stopShow from the new startShow. It runs
                        // through handler, so onDestroy's removeCallbacksAndMessages cancels it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCamera.startShow(mPlaybackChannel, true, true, false);
                                setupViewPortrait(isRunSoft);
                            }
                        }, 1000);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mCamera != null) {
                        mCamera.stopShow(mPlaybackChannel);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCamera.startShow(mPlaybackChannel, true, true, false);
                                setupViewLandscape(isRunSoft);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean success) {

    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int result) {

    }

    /**
     * Dispatches on msg.what, whose values come from the camera callbacks: 99 for stream info,
     * IOCtrl types for device responses, and session or channel result codes for connection
     * changes. These share one number space.
     */
    @Override
    public void callback(Message msg) {
        super.callback(msg);

        DebugLog.i(TAG + "==== callback ==== msg.what = " + msg.what);
        Bundle bundle = msg.getData();
        // data is present only for IOCtrl messages and is null otherwise. Only the play-control
        // branch reads it.
        byte[] data = bundle.getByteArray("data");
        St_SInfo servInfo = new St_SInfo();

        if (msg.what == STS_CHANGE_CHANNEL_STREAMINFO) {
            // Reads the live session's connection info. The code then maps Mode 0, 1 and 2 to the
            // P2P, relay and LAN analytics events.
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), servInfo);
            if (!modePlay) {
                modePlay = true;
                switch (servInfo.Mode) {
                    case 0://P2P
                        AnalyticsManager.getInstance().onEvent("Playback_P2P");
                        break;
                    case 1://RLY
                        AnalyticsManager.getInstance().onEvent("Playback_Relay");
                        break;
                    case 2://LAN
                        AnalyticsManager.getInstance().onEvent("Playback_Lan");
                        break;
                }
            }
            DebugLog.d(TAG + "play mode = " + servInfo.Mode);
            // The first stream-info message ends the connecting dialog and hides the background
            // layout, since frames are now arriving.
            dissProgressDialog();
            if (playLayout != null)
                playLayout.setVisibility(View.INVISIBLE);

        } else if (msg.what == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP) {
            // The command is read from payload bytes 0 to 3 and the channel from bytes 4 to 7,
            // both little-endian. For example, bytes 05 00 00 00 give 5.
            int command = Packet.byteArrayToInt_Little(data, 0);
            int channel = Packet.byteArrayToInt_Little(data, 4);

            DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP command = " + command);

            switch (command) {
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_PAUSE ");
                    break;
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_STOP ");
                    playBackPlayStop();
                    break;
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_START ");
                    if (mMediaState == MEDIA_STATE_OPENING) {
                        // A START response is used only while OPENING, and the channel must be 1
                        // to 31. For example, 0 or 32 shows a failure tip and leaves the 30 s
                        // timer running, while 5 proceeds.
                        if (channel <= 0 || channel > 31) {
                            t(getString(R.string.tips_play_record_failed));
                        } else {
                            if (null != FailTimeRunable)
                                handler.removeCallbacks(FailTimeRunable);
                            mPlaybackChannel = channel;
                            mMediaState = MEDIA_STATE_PLAYING;
                            if (mCamera != null) {
                                DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_START mPlaybackChannel = " + mPlaybackChannel);
                                // The order is start the channel, then listen, then show, then
                                // attach the monitor, so the monitor receives frames from a
                                // channel that is already open.
                                mCamera.start(mPlaybackChannel, mViewAcc, mCamera.getmPwd());
                                mCamera.startListening(mPlaybackChannel, true);
                                mCamera.startShow(mPlaybackChannel, false, isRunSoft, false);

                                monitor.cleanFrameQueue();
                                monitor.enableDither(mCamera.mEnableDither);
                                monitor.attachCamera(mCamera, mPlaybackChannel);
                                monitor.setMediaCodecListener(PlaybackActivity.this);
                                // The timer starts after attachment and is cancelled by the first
                                // MediaCodec frame.
                                handler.postDelayed(HardDecodeFailRunable, HardDecode_Failed_TIME);
                            }
                        }
                    }
                    break;
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_END ");
                    playBackPlayEnd();
                    break;
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_FORWARD:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_FORWARD ");
                    break;
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_BACKWARD:
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_BACKWARD ");
                    break;
            }
        } else if (msg.what == MyCamera.CONNECTION_STATE_CONNECTED) {
            // Channel 0 is started if needed, and its later connected callback re-enters this
            // branch to send the request.
            if (!mCamera.isChannelConnected(0)) {
                DebugLog.i(TAG + "==== callback ==== isChannelConnected  false");
                mCamera.start(0, mViewAcc, mCamera.getmPwd());
            }
            // The list request needs both the session and channel 0. The flag stops a second
            // connected message from asking again.
            if (!isSendRequest && mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
                DebugLog.i(TAG + "==== callback ==== isSessionConnected isChannelConnected  ok");
                isSendRequest = true;

                // The range runs from the launch time string, parsed as a number, to the UTC time
                // passed at launch.
                long start = Long.valueOf(createTime);
                long end = utcTime;
                mCamera.commandListEventReq(start, end, 0, 0);
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_camra_event_list")
            },
            thread = EventThread.MAIN_THREAD)
    public void onTutkEventList(EventInfo eventInfo) {
        mEvtTime2 = eventInfo.EventTime;
        DebugLog.d(TAG + "==== callback === eventStatus ---> " + eventInfo.EventStatus);
        // Any status other than 100123 starts playback. The code sets OPENING first so callback()
        // accepts the START response.
        if (100123 != eventInfo.EventStatus) {
            if (mCamera != null) {
                DebugLog.i(TAG + "==== callback ==== onTutkEventList  start");
                mMediaState = MEDIA_STATE_OPENING;
                // The event's time bytes and utcTime identify the recording to play on channel 0.
                mCamera.commandRecordPlayControl(mCameraChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 0, eventInfo.EventTime.toByteArray(), utcTime);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //不可用值为255时显示另一条超时提示
                    if (eventInfo.getUnavailable() == 255) {
                        t(getString(R.string.tips_play_record_timeout_2));
                    } else {
                        t(getString(R.string.tips_play_record_timeout));
                    }
                    // In the timeout case, the tip is shown and the screen finishes whichever
                    // message was chosen.
                    finish();
                }
            });

        }
    }

    /**
     * Fires 30 s after connect when no valid START response has arrived. It shows a failure tip,
     * logs an analytics event and closes the screen.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(PlaybackActivity.this, R.string.tips_play_record_failed, Toast.LENGTH_SHORT).show();
            AnalyticsManager.getInstance().onEvent("Playback_fail");
            finish();
        }
    };

    /**
     * Delegates to Unavailable(), which switches to software decoding once.
     */
    private Runnable HardDecodeFailRunable = new Runnable() {
        @Override
        public void run() {
            Unavailable();
        }
    };

    /**
     * Builds the intent this activity reads in onCreate.
     */
    public static void launch(Context context, String event_time, long device_id, long utc_time, String snapUrl) {
        Intent intent = new Intent();
        intent.setClass(context, PlaybackActivity.class);
        // event_time must be at least 14 characters long, or substring throws. Only the first 14
        // are kept and later parsed as a number.
        intent.putExtra("create_time", event_time.substring(0, 14));
        intent.putExtra("device_id", device_id);
        intent.putExtra("utc_time", utc_time);
        intent.putExtra("snapUrl", snapUrl);
        context.startActivity(intent);
    }

    /**
     * The three debug callbacks below are required by the listener interface and do nothing here.
     */
    @Override
    public void debugIOCtrlData(Camera camera, int resultCode, int type, int length, byte[] data) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {

    }

}
