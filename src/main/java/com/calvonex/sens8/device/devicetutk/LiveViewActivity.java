/*
 * Shows live video from one camera, passed in as a DeviceModel extra, and lets the user change
 * stream quality, listen, talk, take snapshots, toggle a buzzer over the websocket and dial an
 * emergency number. onCreate gets the MyCamera from the presenter, runs playSens8 to connect the
 * session or start channel 0, and arms FailTimeRunable, which closes the screen if no frame
 * arrives within 30 s. Camera listener callbacks turn events into handler Messages, and callback
 * switches on their what codes to reconnect, start the show and update the status line; the first
 * decoded frame hides the progress dialog and enables the buttons. Each orientation change
 * rebuilds the layout from shared flags (mIsListening, mIsSpeaking, mAlarmFlag,
 * quality_send_level, isRunSoft), and a hardware decoder that shows no picture is swapped for the
 * software monitor.
 */
package com.calvonex.sens8.device.devicetutk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.BottomButtonBoard;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.NetWorkUtils;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.DeviceInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LiveViewActivity extends BaseMvpActivity<LiveView,LivePresenter> implements LiveView,IRegisterIOTCListener, MediaCodecListener, CameraListener, View.OnClickListener
{
	public static final String TAG = "tutkLog LiveViewActivity  ";
	public static final String EXTRA_DEVICE = "extra_device";
	/**
	 * 30 * 1000 = 30000 ms. It is posted in onCreate and onRestart and removed by every received
	 * frame, so it only fires when no frame comes for the whole 30 s.
	 */
	private final int FAIL_TIME = 30*1000;
	/**
	 * This is the wait before each device call that restarts the show or audio after a change,
	 * because the calls are not made at once.
	 */
	private final int LISTEN_SPEAK_DELAY = 1000;//ms

	/**
	 * These values are sent as the byte of commandSetStreamReq. A smaller number picks the larger
	 * picture: updateQualityImg shows 1 with the 1080 icon, 3 with 720 and 5 with 480.
	 */
	public static final int QUALITY_HIGH = 1;
	public static final int QUALITY_MIDDLE = 3;
	public static final int QUALITY_LOW = 5;


	/**
	 * Set from the last frame seen and 0 until the first one. reScaleMonitor and
	 * updateQualityLevel treat a width of 0 as no video yet.
	 */
	private int mVideoHeight;
	private int mVideoWidth;
	private FrameMode mFrameMode = FrameMode.PORTRAIT;
	enum FrameMode{
		PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR
	}

	/**
	 * 96 to 99 are local what codes for handler messages. They share the switch in callback with
	 * result codes passed straight through from the camera.
	 */
	private static final int START_CHANNEL_RET = 97;

	/**
	 * Video, audio, snapshots and stream requests all use channel 0, and several listener methods
	 * drop events for any other channel.
	 */
	public static final int DEFAULT_CHANNEL = 0;
	private static final int STS_CHANGE_DEBUGINFO = 96;
	private static final int STS_SNAPSHOT_SCANED = 98;
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private DeviceModel deviceModel;
	/**
	 * Carries the fail timer, the delayed restarts of show and audio, and the Messages for
	 * callback. onDestroy clears all of them at once.
	 */
	private Handler handler = new PushHandler(LiveViewActivity.this);
	private MyCamera myCamera = null;
	private DeviceInfo mDevice = null;
	/**
	 * false selects the hardware monitor. In this file only Unavailable changes it, setting it to
	 * true once so that later layouts and startShow calls use software decoding.
	 */
	public boolean isRunSoft = false;
	private IMonitor mSoftMonitor = null;
	private IMonitor mHardMonitor = null;
	/**
	 * mImgFilePath is the user's snapshot and mImAutoFilePath is the snapshot taken on exit.
	 * OnSnapshotComplete decides which one finished by which path is not empty, so each is reset
	 * to "" once handled.
	 */
	private String mImgFilePath = "";
	private String mImAutoFilePath = "";
	/**
	 * Starts as middle, is set from the network type in onCreate, and is changed by
	 * updateQualityLevel. It is sent whenever the show starts on a connected channel.
	 */
	private int quality_send_level = QUALITY_MIDDLE;
	/**
	 * true from the first frame after the show starts until onStop or a quality change.
	 * onBackPressed only takes an exit snapshot while it is true, and setBuzzerStatus only
	 * re-enables speaking while it is true.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Only setListenAndSpeak assigns these two flags, and both callers pass false for one of them,
	 * so at most one is true at a time.
	 */
	private boolean mIsSpeaking = false;
	private boolean mIsListening = false;
	/**
	 * Counts key frames that the hardware decoder turned into no picture. It goes back to 0 once a
	 * width is known.
	 */
	private int checkForHw = 0;
	/**
	 * 0 or 1 as parsed by setBuzzerStatus. While it is 1 the speak button is greyed out and
	 * disabled.
	 */
	private int mAlarmFlag = 0;
	/**
	 * Created on the first quality tap and reused after that; each later tap clears its old
	 * entries before adding the three again.
	 */
	private BottomButtonBoard board;
	private String emergencyPhone;
	private ConfirmDialog callPhoneDialog;

	private ImageView mListenImg,mSpeakingImg,mAlarmImg;
	private TextView mConnectStatus;
	private ImageView mCutImg;
	private ImageView mQualityImg;

	private String mDevUID;
	/**
	 * Makes sure the connection-mode analytics event is sent once per activity instance.
	 */
	private boolean modePlay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// onCreate reads the device back with getSerializableExtra under EXTRA_DEVICE, matching
		// what lanch puts in.
		deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
		UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
		if (userInfoModel!=null){
			emergencyPhone = userInfoModel.getEmergencyPhone();
		}
		mDevUID = deviceModel.getDeviceUUID();
		// The presenter looks up the camera by UUID. With no camera the activity finishes before
		// any layout exists, which is why onStop and onDestroy check myCamera for null.
		myCamera = presenter.getCamera(mDevUID);
		if (myCamera == null){
			finish();
			return;
		}
		// Of this object, only View_Account and View_Password are read here, when channel 0 is
		// started in playSens8 and callback.
		mDevice = new DeviceInfo(1L, "9fc2cf36-ab69-4b30-b218-ae233a529f30", deviceModel.getDeviceName(), mDevUID, PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(), deviceModel.getSerialNumber(), "", 3, 0, null, 141, 0);
		// The order is dialog, then connect, then timeout: the dialog stays until the first frame
		// arrives, and the timer closes the screen if that frame never comes.
		showProgressDialog(R.string.creating_chanel,false);
		playSens8(false);
		handler.postDelayed(FailTimeRunable,FAIL_TIME);
		// Any network that is not Wi-Fi gets the low level, and mobile data also shows a toast.
		// For example, Wi-Fi gives 3 and 4G gives 5.
		if (!NetWorkUtils.isWifi(this)){
			if (NetWorkUtils.is4GConnected(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_wifi_phone_network), Toast.LENGTH_SHORT).show();
				quality_send_level = QUALITY_LOW;
			}else{
				quality_send_level = QUALITY_LOW;
			}
		}else{
			quality_send_level = QUALITY_MIDDLE;
		}
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setupViewLandscape(isRunSoft);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setupViewPortrait(isRunSoft);
		}
		// The buttons stay disabled until receiveFrameData or receiveFrameDataForMediaCodec sees
		// the first frame and enables them.
		setButtonsEnabled(false);
		// The reply comes back on the bus under "bus_tag_buzzer" and is handled by
		// setBuzzerStatus.
		getBuzzerByServer();
	}

	/**
	 * Picks icons by orientation, enabled state and current flags. For example, enabled with
	 * mIsListening true in landscape gives bottom_listen, and disabled with it false gives
	 * bottom_listen_gray_not. When enabling while the buzzer is on, speak is greyed out and
	 * disabled again after the general pass.
	 */
	private void setButtonsEnabled(boolean showOrNot){
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation;
		mSpeakingImg.setEnabled(showOrNot);
		mListenImg.setEnabled(showOrNot);
		mCutImg.setEnabled(showOrNot);

		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mListenImg.setBackgroundResource(showOrNot?(mIsListening?R.mipmap.bottom_listen:R.mipmap.bottom_listen_not):(mIsListening?R.mipmap.bottom_listen_gray:R.mipmap.bottom_listen_gray_not));
			mSpeakingImg.setBackgroundResource(showOrNot?(mIsSpeaking?R.mipmap.bottom_speak:R.mipmap.bottom_speak_not):(mIsSpeaking?R.mipmap.bottom_speak_gray:R.mipmap.bottom_speak_gray_not));
			mCutImg.setBackgroundResource(showOrNot?R.mipmap.bottom_cut:R.mipmap.bottom_cut_no);
		}else {
			mSpeakingImg.setBackgroundResource(showOrNot ? (mIsSpeaking ? R.drawable.speak : R.drawable.speak_gray) : R.mipmap.gray_speak_no);
			mListenImg.setBackgroundResource(showOrNot ? (mIsListening ? R.drawable.listen : R.drawable.listen_gray) : R.mipmap.gray_sound_no);
			mCutImg.setBackgroundResource(showOrNot ? R.mipmap.bottom_cut : R.mipmap.bottom_cut_no);
		}
		if (showOrNot && mAlarmFlag==1){
			if(ori == Configuration.ORIENTATION_LANDSCAPE) {
				mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
			}else{
				mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
			}
			mSpeakingImg.setEnabled(false);
		}
	}

	private void playSens8(boolean isResume){
		// Clears queued commands and re-registers this listener, because onStop unregistered it.
		myCamera.removeAllCmd(DEFAULT_CHANNEL);
		myCamera.registerIOTCListener(this);
		// Three ways to start. With no session it connects, and callback later starts the channel
		// and the show when its result arrives. With a connected channel it sends the quality and
		// starts the show at once. With a session but no channel it starts channel 0, and callback
		// finishes the job.
		if (!myCamera.isSessionConnected()) {
			DebugLog.d(TAG + "isSessionConnected false");
			myCamera.connect(mDevUID);
		} else {
			DebugLog.d(TAG + "isSessionConnected true");
			if (myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
				DebugLog.d(TAG + "isChannelConnected true");
				myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
				myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
				// On resume, audio that was on before onStop is restarted 1 s after the show
				// starts. onStop keeps both flags for this.
				if (isResume){
					if (mIsListening) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								myCamera.startListening(DEFAULT_CHANNEL, true);
							}
						}, LISTEN_SPEAK_DELAY);
					}
					if (mIsSpeaking) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								myCamera.startSpeaking(DEFAULT_CHANNEL);
							}
						}, LISTEN_SPEAK_DELAY);
					}
				}
			} else {
				DebugLog.d(TAG + "isChannelConnected false");
				myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
			}
		}
	}

	private void initAudioFormat() {
		if (mDevice.AudioFormat != myCamera.getAudioInputCodecId(DEFAULT_CHANNEL)) {
			myCamera.setAudioInputCodecId(DEFAULT_CHANNEL, mDevice.AudioFormat);
		}
	}

	/**
	 * Closes the screen after a 30 s wait with no frame. Each frame callback removes it, and
	 * onRestart posts it again.
	 */
	private Runnable FailTimeRunable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(LiveViewActivity.this , R.string.connection_failed , Toast.LENGTH_SHORT).show();
			AnalyticsManager.getInstance().onEvent("Live_fail");
			finish();
		}
	};

	@NonNull
	@Override
	public LivePresenter createPresenter() {
		// The presenter wraps the device manager, and onCreate uses it to find the camera for this
		// device.
		return new LivePresenter(ManagerProvider.providerDeviceManager());
	}


	/**
	 * Starting point for this screen from elsewhere in the app: it logs an analytics event and
	 * puts the device under EXTRA_DEVICE.
	 */
	public static void lanch(Context context, DeviceModel deviceModel) {
		AnalyticsManager.getInstance().onEvent("实时视频");
		Intent mIntent = new Intent();
		mIntent.setClass(context, LiveViewActivity.class);
		mIntent.putExtra(EXTRA_DEVICE, deviceModel);
		context.startActivity(mIntent);
	}


	/**
	 * Replaces the whole content view and rebinds every view field. It runs in onCreate, on
	 * rotation and after switching to software decoding, so it must rebuild everything from the
	 * flags and must not assume the old views are still there.
	 */
	private void setupViewPortrait(boolean isRunSoft) {
		//强制退出全屏模式
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_live_portrait);
		RxBusUtil.register(this);
		mToolbar.setVisibility(View.VISIBLE);
		// The title is set in a posted Runnable rather than right away.
		mToolbar.post(new Runnable() {
			@Override
			public void run() {
				mToolbar.setTitle(deviceModel.getDeviceName());
			}
		});
		mSoftMonitor = (IMonitor) findViewById(R.id.softmonitorportrait);
		mHardMonitor = (IMonitor)findViewById(R.id.hardmonitorportrait);
		// Only one monitor is attached to the camera and shown. The other is hidden but kept in
		// its field so it can be detached later.
		if (!isRunSoft){
			findViewById(R.id.soft_layout_portrait).setVisibility(View.INVISIBLE);
			findViewById(R.id.hard_layout_portrait).setVisibility(View.VISIBLE);
			mHardMonitor.setMediaCodecListener(this);
			mHardMonitor.setMaxZoom(10.0f);
			mHardMonitor.enableDither(myCamera.mEnableDither);
			mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
			mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
			mHardMonitor.cleanFrameQueue();
		}else{
			findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
			findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
			mSoftMonitor.setMaxZoom(10.0f);
			mSoftMonitor.enableDither(myCamera.mEnableDither);
			mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
			mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
		}
		findViewById(R.id.big_protrait).setOnClickListener(this);
		mConnectStatus = (TextView) findViewById(R.id.connect_status);
		// Shows connected at once if the session and channel are already up, for example after
		// rotating, because no new status message may arrive.
		if (myCamera.isSessionConnected()&&myCamera.isChannelConnected(0)) {
			mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
			mConnectStatus.setText(R.string.camera_connection_state_connected);
		}
		mQualityImg = (ImageView) findViewById(R.id.quality_portrait);
		updateQualityImg();
		// Each tap clears the board and adds the three levels again. A choice dismisses the board
		// and calls updateQualityLevel, which ignores the current level.
		findViewById(R.id.quality_portrait).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (board==null){
					board = new BottomButtonBoard(LiveViewActivity.this,getWindow().getDecorView());
				}else{
					board.clearView();
				}
				board.add(getString(R.string.txt_high), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_HIGH);
					}
				});
				board.add(getString(R.string.txt_medium), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_MIDDLE);
					}
				});
				board.add(getString(R.string.txt_low), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_LOW);
					}
				});
				board.show();
			}
		});

		findViewById(R.id.photo_portrait).setOnClickListener(this);
		mCutImg = (ImageView) findViewById(R.id.cut_portrait);
		mCutImg.setOnClickListener(this);

		mListenImg = (ImageView) findViewById(R.id.listen_portrait);
		mSpeakingImg = (ImageView) findViewById(R.id.speak_portrait);
		// The icons come from the flags, so listening or speaking that was on before a rotation
		// shows as on in the new layout.
		mListenImg.setBackgroundResource(mIsListening?R.drawable.listen:R.drawable.listen_gray);
		mSpeakingImg.setBackgroundResource(mIsSpeaking?R.drawable.speak:R.drawable.speak_gray);
		findViewById(R.id.listen_portrait).setOnClickListener(this);
		findViewById(R.id.speak_portrait).setOnClickListener(this);

		mAlarmImg = (ImageView) findViewById(R.id.alarm_portrait);

		mAlarmImg.setOnClickListener(this);
		// Applies the stored buzzer state to the new views. This has to come after mSpeakingImg
		// and mAlarmImg are bound, because it changes both.
		setBuzzerStatus(String.valueOf(mAlarmFlag));
		// While speaking, the alarm icon is shown disabled, matching onClick, which ignores alarm
		// taps during speech.
		if (mIsSpeaking){
			mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
		}
	}

	/**
	 * Landscape version of setupViewPortrait. It goes fullscreen, hides the toolbar, has a button
	 * back to portrait in place of the connect status line, and uses the landscape icon sets.
	 */
	private void setupViewLandscape(boolean isRunSoft) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_live_land);
		RxBusUtil.register(this);
		mToolbar.setVisibility(View.GONE);
		findViewById(R.id.small_land).setOnClickListener(this);

		mQualityImg = (ImageView) findViewById(R.id.quality_land);
		updateQualityImg();
		findViewById(R.id.quality_land).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (board==null){
					board = new BottomButtonBoard(LiveViewActivity.this,getWindow().getDecorView());
				}else{
					board.clearView();
				}
				board.add(getString(R.string.txt_high), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_HIGH);
					}
				});
				board.add(getString(R.string.txt_medium), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_MIDDLE);
					}
				});
				board.add(getString(R.string.txt_low), 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						board.dismiss();
						updateQualityLevel(QUALITY_LOW);
					}
				});
				board.show();
			}
		});

		mSoftMonitor = (IMonitor) findViewById(R.id.soft_monitor_land);
		mHardMonitor = (IMonitor)findViewById(R.id.hard_monitor_land);
		if (!isRunSoft){
			findViewById(R.id.soft_layout_land).setVisibility(View.INVISIBLE);
			findViewById(R.id.hard_layout_land).setVisibility(View.VISIBLE);
			mHardMonitor.setMediaCodecListener(this);
			mHardMonitor.setMaxZoom(10.0f);
			mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
			mHardMonitor.enableDither(myCamera.mEnableDither);
			mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
			mHardMonitor.cleanFrameQueue();
		}else{
			findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
			findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);
			mSoftMonitor.setMaxZoom(10.0f);
			mSoftMonitor.enableDither(myCamera.mEnableDither);
			mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
			mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
		}
		findViewById(R.id.photo_land).setOnClickListener(this);
		mCutImg = (ImageView) findViewById(R.id.cut_land);
		mCutImg.setOnClickListener(this);

		mListenImg = (ImageView) findViewById(R.id.listen_land);
		mSpeakingImg = (ImageView) findViewById(R.id.speak_land);
		mListenImg.setBackgroundResource(mIsListening?R.mipmap.bottom_listen:R.mipmap.bottom_listen_not);
		mSpeakingImg.setBackgroundResource(mIsSpeaking?R.mipmap.bottom_speak:R.mipmap.bottom_speak_not);
		findViewById(R.id.listen_land).setOnClickListener(this);
		findViewById(R.id.speak_land).setOnClickListener(this);

		mAlarmImg = (ImageView) findViewById(R.id.alarm_land);

		mAlarmImg.setOnClickListener(this);

		setBuzzerStatus(String.valueOf(mAlarmFlag));
		if (mIsSpeaking){
			mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
		}
	}

	/**
	 * Both monitors are detached before the layout is replaced, because the new layout brings new
	 * monitor views that attach to the camera again.
	 */
	@Override
	public void onConfigurationChanged(Configuration mConfiguration){
		super.onConfigurationChanged(mConfiguration);

		if (mSoftMonitor != null)
			mSoftMonitor.deattachCamera();
		if (mHardMonitor != null)
			mHardMonitor.deattachCamera();
		int ori = mConfiguration.orientation; //获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			setupViewLandscape(isRunSoft);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			setupViewPortrait(isRunSoft);
		}
	}

	@Override
	protected void onStop(){

		super.onStop();
		if (myCamera != null) {
			mIsPlaying = false;
			if (mIsSpeaking) {
				myCamera.stopSpeaking(DEFAULT_CHANNEL);
			}
			if (mIsListening) {
				myCamera.stopListening(DEFAULT_CHANNEL);
			}
			myCamera.stopShow(DEFAULT_CHANNEL);
			myCamera.unregisterIOTCListener(this);
		}
	}


	@Override
	protected void onRestart(){

		super.onRestart();
		showProgressDialog(R.string.creating_chanel,false);
		playSens8(true);
		setButtonsEnabled(false);
		handler.postDelayed(FailTimeRunable,FAIL_TIME);
	}

	@Override
	protected void onDestroy(){

		super.onDestroy();
		RxBusUtil.unRegister(this);
		if (handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		if (myCamera != null) {
			myCamera.SetCameraListener(null);
			myCamera.disconnect();
		}
		if (board!=null&&board.isShowing()){
			board.dismiss();
		}
	}

	/**
	 * Back in landscape rotates to portrait and consumes the key, so leaving the screen takes a
	 * back press in portrait.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
			int ori = mConfiguration.orientation; //获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onBackPressed() {
		if (!mIsPlaying){super.onBackPressed();return;}
		if (myCamera != null) {
			showProgressDialog(R.string.closeing_chanel, false);
			mImAutoFilePath = FileUtil.getSnapshotFilePathForhome(SensApp.getContext(), myCamera.getUID());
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
	 * Asks the server for the buzzer state over the websocket, using a request id built from the
	 * device owner's user id.
	 */
	public void getBuzzerByServer(){
		String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
		WsManager.start(SensApp.getContext()).sendMessage(WsHelper.getBuzzer(requestId,deviceModel));
	}

	/**
	 * Runs on the main thread for each "bus_tag_buzzer" event and when a layout is built.
	 * Integer.parseInt throws on text that is not a number.
	 */
	@Subscribe(
			tags = {
					@Tag("bus_tag_buzzer"),
			},
			thread = EventThread.MAIN_THREAD
	)
	public void setBuzzerStatus(String status){
		mAlarmFlag = Integer.parseInt(status);
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mAlarmImg.setBackgroundResource(mAlarmFlag==0?R.mipmap.bottom_alarm_not:R.mipmap.bottom_alarm);
		}else{
			mAlarmImg.setBackgroundResource(mAlarmFlag==0?R.drawable.alarm_gray:R.drawable.alarm);
		}
		// 1 disables speaking. Any other value re-enables it only when video is playing and
		// speaking is off, so a buzzer reply before the first frame leaves speak disabled.
		if (mAlarmFlag==1){
			if(ori == Configuration.ORIENTATION_LANDSCAPE) {
				mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
			}else{
				mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
			}
			mSpeakingImg.setEnabled(false);
		}else {
			if (mIsPlaying&&!mIsSpeaking) {
				if (ori == Configuration.ORIENTATION_LANDSCAPE) {
					mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_not);
				} else {
					mSpeakingImg.setBackgroundResource(R.drawable.speak_gray);
				}
				mSpeakingImg.setEnabled(true);
			}
		}
	}

	/**
	 * 0 and the current level are ignored. Before the first frame it only stores the level, which
	 * playSens8 or callback sends when the show starts. Otherwise it sends the request, stops show
	 * and audio, starts the show again 1 s later, and restarts audio 1 s after that. For example,
	 * going from 3 to 1 has listening back after about 2 s. The icon only changes when the device
	 * replies with code 801 and value 0.
	 */
	private void updateQualityLevel(int level){
		if (level==0)return;//清晰度无此级别
		if (quality_send_level==level)return;
		quality_send_level = level;
		if (mVideoWidth == 0)
			return;
		if (myCamera != null) {
			myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mIsPlaying = false;
					if (mIsSpeaking) {
						myCamera.stopSpeaking(DEFAULT_CHANNEL);
					}
					if (mIsListening) {
						myCamera.stopListening(DEFAULT_CHANNEL);
					}
					myCamera.stopShow(DEFAULT_CHANNEL);
				}
			});
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
				mIsPlaying = true;
				if (mIsListening) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							myCamera.startListening(DEFAULT_CHANNEL, true);
						}
					}, LISTEN_SPEAK_DELAY);
				}
				if (mIsSpeaking) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							myCamera.startSpeaking(DEFAULT_CHANNEL);
						}
					}, LISTEN_SPEAK_DELAY);
				}
			}
		},LISTEN_SPEAK_DELAY);

	}

	/**
	 * Values other than the three levels leave the icon as it is.
	 */
	private void updateQualityImg(){
		switch (quality_send_level){
			case QUALITY_HIGH:
				mQualityImg.setBackgroundResource(R.mipmap.quality_1080);
				break;
			case QUALITY_MIDDLE:
				mQualityImg.setBackgroundResource(R.mipmap.quality_720);
				break;
			case QUALITY_LOW:
				mQualityImg.setBackgroundResource(R.mipmap.quality_480);
				break;
		}
	}

	/**
	 * Flags and icons change at once, but the device calls wait 1 s. Each branch stops the other
	 * direction before starting its own, and the last branch stops both.
	 */
	private void setListenAndSpeak(final boolean listen,final boolean speak){
		mIsListening = listen;
		mIsSpeaking = speak;
		DebugLog.d(TAG + "setListenAndSpeak  listen = " + listen + "----speak = " + speak);
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			mListenImg.setBackgroundResource(listen?R.mipmap.bottom_listen:R.mipmap.bottom_listen_not);
			mSpeakingImg.setBackgroundResource(speak?R.mipmap.bottom_speak:R.mipmap.bottom_speak_not);
		}else{
			mListenImg.setBackgroundResource(listen?R.drawable.listen:R.drawable.listen_gray);
			mSpeakingImg.setBackgroundResource(speak?R.drawable.speak:R.drawable.speak_gray);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listen) {
					myCamera.stopSpeaking(DEFAULT_CHANNEL);
					myCamera.startListening(DEFAULT_CHANNEL, true);
				} else if (speak) {
					myCamera.stopListening(DEFAULT_CHANNEL);
					myCamera.stopSpeaking(DEFAULT_CHANNEL);
					myCamera.startSpeaking(DEFAULT_CHANNEL);
				} else {
					myCamera.stopSpeaking(DEFAULT_CHANNEL);
					myCamera.stopListening(DEFAULT_CHANNEL);
				}
			}
		},LISTEN_SPEAK_DELAY);
	}

	/**
	 * Opens whatever app handles the gallery category. FLAG_ACTIVITY_NEW_TASK lets it start in its
	 * own task.
	 */
	private void toGallery(){
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Broadcasts a media scan for the file so that a new snapshot shows up in gallery apps.
	 */
	private void scanPhoto(Context ctx, String fileName){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Does nothing until a frame size is known. In portrait the surface fills the screen width and
	 * its height is capped by the measured height of hard_layout_portrait; for example, on a
	 * 1080x2160 screen with a layout 608 high, a surface set to 800 is cut to 608. In landscape it
	 * fills the whole screen.
	 */
	private void reScaleMonitor(){
		if (mVideoHeight == 0 || mVideoWidth == 0)
			return;
		final int screenWidth;
		final int screenHeight;
		Display disp = getWindowManager().getDefaultDisplay();
		Point outP = new Point();
		disp.getSize(outP);
		screenWidth = outP.x;
		screenHeight = outP.y;

		final SurfaceView surface;
		if (isRunSoft) {
			surface = (SurfaceView) mSoftMonitor;
		} else {
			surface = (SurfaceView) mHardMonitor;
		}
		if (surface == null)
			return;
		if (screenHeight >= screenWidth) {
			mFrameMode = FrameMode.PORTRAIT;
			surface.getLayoutParams().width = screenWidth;
			int layoutHeight = findViewById(R.id.hard_layout_portrait).getMeasuredHeight();
			if (layoutHeight < surface.getLayoutParams().height)
				surface.getLayoutParams().height = layoutHeight;
		} else {
			if (surface.getLayoutParams().width > screenWidth) {
				mFrameMode = FrameMode.LANDSCAPE_COL_MAJOR;
				surface.getLayoutParams().width = screenWidth;
				surface.getLayoutParams().height = screenHeight;
			} else {
				mFrameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
				surface.getLayoutParams().width = screenWidth;
				surface.getLayoutParams().height = screenHeight;
			}
		}

		// The changed params are applied again on the UI thread, whatever thread called this
		// method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				surface.setLayoutParams(surface.getLayoutParams());
			}
		});
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.big_protrait:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			case R.id.small_land:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
			// Listening is toggled and speaking is always turned off. The buzzer and alarm icons
			// are then updated to match.
			case R.id.listen_portrait:
			case R.id.listen_land:
				AnalyticsManager.getInstance().onEvent("实时对讲-听");
				// The same short-time click limit is used on all three audio and alarm buttons.
				UtilSens8.limitButtonClickForAwhile(mListenImg);
				setListenAndSpeak(!mIsListening, false);
				Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
				int ori = mConfiguration.orientation;
				if (mAlarmFlag==1){
					if(ori == Configuration.ORIENTATION_LANDSCAPE) {
						mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
					}else{
						mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
					}
				}else if (mIsSpeaking){
					if(ori == Configuration.ORIENTATION_LANDSCAPE) {
						mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
					}else{
						mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
					}
				}else{
					if (ori == Configuration.ORIENTATION_LANDSCAPE) {
						mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
					}else {
						mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
					}
				}
				break;
			case R.id.speak_portrait:
			case R.id.speak_land:
				// Speaking is blocked while the buzzer is on. The generated dispatcher asks for
				// RECORD_AUDIO if needed and calls recordAudio once it is granted.
				if (mAlarmFlag == 1)return;
				AnalyticsManager.getInstance().onEvent("实时对讲-说");
				LiveViewActivityPermissionsDispatcher.recordAudioWithPermissionCheck(this);

				break;
			case R.id.alarm_portrait:
			case R.id.alarm_land:
				// Alarm taps are ignored while speaking.
				if (mIsSpeaking )return;
				UtilSens8.limitButtonClickForAwhile(mAlarmImg);
				final ConfirmDialog confirmDialog = new ConfirmDialog(this);
				confirmDialog
						.setIcon(R.mipmap.dialog_error_icon)
						.setTitle(R.string.please_note)
						.setContent(mAlarmFlag == 0?R.string.sound_siren:R.string.mute_siren);
				// The first button is labelled "no" and only closes the dialog; the second, "yes",
				// sends the change.
				confirmDialog.setOKText(R.string.no);
				confirmDialog.setOKListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						confirmDialog.dismiss();
					}
				});
				confirmDialog.setOK2Text(R.string.yes);
				confirmDialog.setOK2Listener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						confirmDialog.dismiss();
						String requestId = UtilSens8.getAppRequestId(deviceModel.getUserId());
						// Sends the opposite state, 1 - mAlarmFlag, so 0 becomes 1 and 1 becomes
						// 0. The icon does not change here; it waits for the bus reply to
						// setBuzzerStatus.
						WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setBuzzer(requestId,deviceModel,1-mAlarmFlag));
					}
				});
				confirmDialog.showTwoButton(false);
				break;
			case R.id.photo_land:
			case R.id.photo_portrait:
				toGallery();
				break;
			case R.id.cut_portrait:
			case R.id.cut_land:
				// A user snapshot starts only with a path that is not empty. OnSnapshotComplete
				// scans the file and shows a toast.
				mImgFilePath = FileUtil.getSnapshotFilePath();

				if (myCamera != null&&!TextUtils.isEmpty(mImgFilePath)) {
					myCamera.SetCameraListener(this);
					myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImgFilePath);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reached only with RECORD_AUDIO granted. Speaking is toggled, listening is turned off, and
	 * the alarm icon is shown disabled for as long as speaking is on.
	 */
	@NeedsPermission(Manifest.permission.RECORD_AUDIO)
	void recordAudio() {
		UtilSens8.limitButtonClickForAwhile(mSpeakingImg);
		setListenAndSpeak(false, !mIsSpeaking);
		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation;
		if (mIsSpeaking){
			if(ori == Configuration.ORIENTATION_LANDSCAPE) {
				mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
			}else{
				mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
			}
		}else{
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
			}else {
				mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
			}
		}
	}


	/**
	 * Software decoder path. Every frame removes the fail timer. The first frame while the dialog
	 * is showing marks playback on and enables the buttons on the handler. A new size, for example
	 * from 0x0 to 1280x720, stores it and rescales the surface.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp,boolean isKeyFrame){
		DebugLog.d(TAG + "==== receiveFrameData====" + " mVideoWidth = " + mVideoWidth);
		handler.removeCallbacks(FailTimeRunable);
		if (!mIsPlaying&&isProgressDialogShowing()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					DebugLog.d(TAG + "==== receiveFrameData====" + " dissProgressDialog = ");
					mIsPlaying = true;
					setButtonsEnabled(true);
					dissProgressDialog();
				}
			});
		}
		if ((myCamera == camera) && (avChannel == DEFAULT_CHANNEL)) {
			if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
				mVideoWidth = bmp.getWidth();
				mVideoHeight = bmp.getHeight();
				reScaleMonitor();
			}
		}
	}

	/**
	 * Hardware decoder path. Every frame removes the fail timer and enables the screen on the
	 * first frame, just as the software path does, then takes the size from the MediaCodecMonitor
	 * and returns early for any other monitor class.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int size, byte[] infobuf, boolean isKeyFrame, int frameFlag){
		handler.removeCallbacks(FailTimeRunable);
		if (!mIsPlaying&&isProgressDialogShowing()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					DebugLog.d(TAG + "==== receiveFrameData====" + " dissProgressDialog = ");
					mIsPlaying = true;
					setButtonsEnabled(true);
					dissProgressDialog();
				}
			});
		}
		DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ====" + " mVideoWidth = " + mVideoWidth + " b =  " + isKeyFrame);
		if ((mHardMonitor == null) || (!mHardMonitor.getClass().equals(MediaCodecMonitor.class)))
			return;

		if (mVideoWidth != ((MediaCodecMonitor)mHardMonitor).getVideoWidth()
				||mVideoHeight != ((MediaCodecMonitor)mHardMonitor).getVideoHeight() ) {
			mVideoWidth = ((MediaCodecMonitor)mHardMonitor).getVideoWidth();
			mVideoHeight = ((MediaCodecMonitor)mHardMonitor).getVideoHeight();
			reScaleMonitor();
		}

		//硬解码连续多个关键帧无画面时切换为软解码
		if (isKeyFrame && mVideoWidth == 0) {
			checkForHw ++;
		} else if (mVideoWidth > 0) {
			checkForHw = 0;
		}

		if (checkForHw > 5) {
			checkForHw = 0;
			DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ====" + " mVideoWidth =    Unavailable");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Unavailable();
				}
			});
		}
	}

	/**
	 * For channel 0 only, it forwards to callback, which reads the connection mode for analytics.
	 */
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount){
		DebugLog.d(TAG + "receiveFrameInfo");

		if ((myCamera == camera) && avChannel == DEFAULT_CHANNEL) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The result code becomes the message what. The bundle has no avChannel, so callback reads it
	 * as 0, and the channel-0 test in case 2 passes.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode){
		DebugLog.d(TAG + "receiveSessionInfo");

		if (myCamera == camera) {
			Bundle bd = new Bundle();
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Only channel 0 events are forwarded, with the result code as the what.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode){
		DebugLog.d(TAG + "receiveChannelInfo");
		if (camera == myCamera) {
			if (avChannel == DEFAULT_CHANNEL){
				Bundle bd = new Bundle();
				bd.putInt("avChannel", avChannel);
				Message msg = handler.obtainMessage();
				msg.what = resultCode;
				msg.setData(bd);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The IO control type becomes the what, with the payload attached. callback reads code 801 as
	 * the reply to a stream quality request.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int resultCode, byte[] data){
		DebugLog.d(TAG + "receiveIOCtrlData");
		if (myCamera == camera) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			bd.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends the start result under "ret" with what START_CHANNEL_RET.
	 */
	@Override
	public void retStartChannel(Camera mCamera, int mAvChannel, int result){
		DebugLog.d(TAG + "retStartChannel");
		if (myCamera == mCamera){
			Bundle bd = new Bundle();
			bd.putInt("ret", result);
			Message msg = handler.obtainMessage();
			msg.what = START_CHANNEL_RET;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Only logs, because start-listening results do not affect the screen.
	 */
	@Override
	public void retStartListen(Camera mCamera, int mAvChannel, Boolean mSuccess){
		DebugLog.d(TAG + "retStartListen");
	}

	/**
	 * All three debug callbacks send a bare STS_CHANGE_DEBUGINFO message for this camera.
	 */
	@Override
	public void debugSessionInfo(Camera camera, int msgcode){
		DebugLog.d(TAG + "debugSessionInfo" + "-------i = " + "----" + msgcode);

		if (myCamera == camera) {
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_DEBUGINFO;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void debugChannelInfo(Camera camera, int avChannel, int msgcode){
		DebugLog.d(TAG + "debugChannelInfo");
		if (myCamera == camera) {
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_DEBUGINFO;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void debugIOCtrlData(Camera camera, int avChannel, int msgcode, int msgtype, byte[] data){
		DebugLog.d(TAG + "debugIOCtrlData");
		if (myCamera == camera) {
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_DEBUGINFO;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Switches to software decoding at most once, since the isRunSoft guard returns on every later
	 * call. It detaches both monitors, stops the show, and after 1 s starts it again with software
	 * decoding and rebuilds the layout for the current orientation, which attaches the software
	 * monitor.
	 */
	@Override
	public void Unavailable(){
		DebugLog.d(TAG + "Unavailable");
		if (isRunSoft){
			return;
		}
		isRunSoft = true;
		if (mSoftMonitor != null)
			mSoftMonitor.deattachCamera();
		if (mHardMonitor != null)
			mHardMonitor.deattachCamera();

		Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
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
								setupViewPortrait(isRunSoft);
							}
						}, LISTEN_SPEAK_DELAY);
					}
				}
			});
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (myCamera != null) {
						myCamera.stopShow(DEFAULT_CHANNEL);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
								setupViewLandscape(isRunSoft);
							}
						}, LISTEN_SPEAK_DELAY);
					}
				}
			});
		}
	}

	/**
	 * These two monitor callbacks only log.
	 */
	@Override
	public void monitorIsReady(){
		DebugLog.d(TAG + "monitorIsReady");
	}

	@Override
	public void zoomSurface(float factor){
		DebugLog.d(TAG + "zoomSurface");
	}

	@Override
	public void OnSnapshotComplete(){
		DebugLog.d(TAG + "OnSnapshotComplete");
        // A pending user snapshot is handled first. If its file is missing, the path is cleared
        // and nothing is shown; otherwise the file is scanned and STS_SNAPSHOT_SCANED makes
        // callback show a toast.
        if(!TextUtils.isEmpty(mImgFilePath)){
            if(!new File(mImgFilePath).exists()){
				mImgFilePath = "";
                return;
            }
            scanPhoto(SensApp.getContext(),mImgFilePath);
            Message msg = handler.obtainMessage();
            msg.what = STS_SNAPSHOT_SCANED;
            handler.sendMessage(msg);
            mImgFilePath = "";
        }else if (!TextUtils.isEmpty(mImAutoFilePath)){
			String sapDir = FileUtil.getSnapshotFilePathForhomeDir(this, myCamera.getUID());
			if(!TextUtils.isEmpty(sapDir)){
				FileUtil.delAllFileExcept(sapDir, mImAutoFilePath);
			}
			RxBusUtil.post("bus_tag_camera_snap", mImAutoFilePath);
			mImAutoFilePath = "";
			dissProgressDialog();
			finish();
        }
	}

	@Override
	public void callback(Message msg){
		super.callback(msg);
		Bundle bundle = msg.getData();

		// Missing keys give defaults: avChannel 0, data null and ret -1. st is only filled for the
		// stream-info message.
		int avChannel = bundle.getInt("avChannel");
		byte[] data = bundle.getByteArray("data");
		int ret = bundle.getInt("ret", -1);
		St_SInfo st = new St_SInfo();

		DebugLog.d(TAG + " callback " + msg.what);
		switch (msg.what) {
			// Code 1 only updates the status line, and only in portrait, where mConnectStatus is
			// bound.
			case 1:
				if (mConnectStatus != null) {
					mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting), null, null, null);
					mConnectStatus.setText(R.string.camera_connection_state_connecting);
				}
				break;
			case 2:
				// If the session and channel 0 are both up, it marks connected, sends the quality
				// and starts the show. If only the session is up, it starts channel 0, whose own
				// result comes back here again.
				if (myCamera.isSessionConnected() && avChannel == DEFAULT_CHANNEL && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
					if (mConnectStatus != null) {
						mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
						mConnectStatus.setText(R.string.camera_connection_state_connected);
					}
					DebugLog.d(TAG + " callback channel ok" + msg.what);
					myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
					myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);

				} else if (myCamera.isSessionConnected()) {
					DebugLog.d(TAG + " callback channel not ok" + msg.what);
					myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			// For each of these codes it shows disconnected and then disconnects and connects the
			// session again. That starts the chain again through code 2.
			case 8:
				//断开后重新连接
				if (mConnectStatus != null) {
					mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.disconnected), null, null, null);
					mConnectStatus.setText(R.string.camera_connection_state_disconnected);
				}
				myCamera.disconnect();
				myCamera.connect(mDevUID);
				break;
			// These codes are received but need no action.
			case 803:
			case 811:
			case 883:
			case 1089:
			case 1091:
				break;
			case 801:
				byte[] b = new byte[4];
				// The first 4 bytes are read as a little-endian int. For example, bytes 0,0,0,0
				// give 0 and 1,0,0,0 give 1. Only 0 updates the quality icon to the level already
				// stored.
				System.arraycopy(data, 0, b, 0, 4);
				int retQuality = Packet.byteArrayToInt_Little(b);

				DebugLog.d(TAG + " callback quality ret = " + retQuality);
				if (retQuality == 0) {
					updateQualityImg();
				}
				break;
			case STS_SNAPSHOT_SCANED:
				t(getResources().getString(R.string.tips_snapshot_ok));
				break;
			case STS_CHANGE_CHANNEL_STREAMINFO:
				// Fills st with the session state. Mode values 0, 1 and 2 each map to one
				// analytics event, and other values send none.
				IOTCAPIs.IOTC_Session_Check(myCamera.getMSID(), st);

				 //连接模式只上报一次
				 if(!modePlay){
					 modePlay = true;
					 switch(st.Mode){
						 case 0:
							 AnalyticsManager.getInstance().onEvent("Live_P2P");break;
						 case 1:
							 AnalyticsManager.getInstance().onEvent("Live_Relay");break;
						 case 2:
							 AnalyticsManager.getInstance().onEvent("Live_Lan");break;
					 }
				 }
				 DebugLog.d(TAG + "live mode = " + st.Mode);
				break;
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // The emergency item is added only when the login user has an emergency phone. Its title is
       // empty, so only the icon shows.
       if(!TextUtils.isEmpty(emergencyPhone)){
		   MenuItem mi = menu.add("");
		   mi.setIcon(R.mipmap.emergency_phone_icon);
		   MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_ALWAYS);
	   }
        return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Built once and then reused. The call button opens the dialer with "tel:+" and the number,
	 * which needs no call permission because ACTION_DIAL only fills in the number.
	 */
	private void initCallPhoneDialog(){
		callPhoneDialog = new ConfirmDialog(this);
		callPhoneDialog.setContent("Call phone number:"+emergencyPhone);
		callPhoneDialog.setTitle(R.string.tip);
		callPhoneDialog.setIcon(R.mipmap.dialog_success_icon);
		callPhoneDialog.setOKText(R.string.cancel);
		callPhoneDialog.setOK2Text(R.string.call);
		callPhoneDialog.setOK2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callPhoneDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+"+emergencyPhone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Every selected item opens the call dialog, building it first if needed.
		if (callPhoneDialog == null){
			initCallPhoneDialog();
		}
		callPhoneDialog.showTwoButton(false);
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to the generated dispatcher, which calls recordAudio if RECORD_AUDIO
		// was granted.
		LiveViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * The denied and never-ask handlers do nothing, so a refused request just leaves speaking off.
	 */
	@OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
	void showDeniedForCamera() {
	}

	@OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
	void showNeverAskForCamera() {
	}
}
