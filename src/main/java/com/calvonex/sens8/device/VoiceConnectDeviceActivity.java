/*
 * Plays the saved Wi-Fi password, the access point's BSSID and a per-user code as sound through
 * VoicePlayer, then moves on to CheckDeviceActivity. onCreate reads the password and BSSID from
 * PrefUtil and the base frequency from the intent, builds the player, and posts two delayed tasks
 * on one Handler: PlayInfo after one second and autoToCheckActivity after 20 or 30 seconds.
 * onDestroy stops any playback still running and removes both pending tasks.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class VoiceConnectDeviceActivity extends BaseActivity{
    /**
     * Runs both delayed tasks on the thread that created the activity; onDestroy clears everything
     * posted here.
     */
    private Handler         mHandler    = new Handler();
    private VoicePlayer     player;
    private String          mCode, pwd;
    private String          bssidStr;
    private int             freqValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voiceconnect_device_act_layout);
        pwd = PrefUtil.getInstance(this).getAddwifipwd();
        bssidStr = PrefUtil.getInstance(this).getAddwifimac();
        // Falls back to 16000 when Launch was not used to supply the extra.
        freqValue = getIntent().getIntExtra("freq_value", 16000);
        DebugLog.d("voice bssidStr ---> " + bssidStr + " ; freq ---> " + freqValue);
        initVoice();
        if(mHandler == null){
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                PlayInfo();
            }
        }, 1000);
        initView();
        long delay = 20000;
        // Passwords over 20 characters get 30 seconds, matching the separate encoding path
        // PlayInfo uses for that same length limit.
        if(pwd.length() > 20){
            delay = 30000;
        }
        mHandler.postDelayed(autoToCheckActivity, delay);
    }

    private void initView(){
        setTitle(R.string.device_guide_title_6);
        setShowMenu(true);
        setShowExitDialog(true);
    }

    /**
     * Stops playback if it is still going before opening the check screen; this activity itself is
     * not finished here.
     */
    private Runnable autoToCheckActivity    = new Runnable(){
        @Override
        public void run(){
            //自动进入到检查wifi界面，检查wifi添加状况
            if(player != null && !player.isStopped()){
                player.stop();
            }
            startActivity(new Intent(VoiceConnectDeviceActivity.this, CheckDeviceActivity.class));
        }
    };

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(player != null && !player.isStopped()){
            player.stop();
        }
        if(mHandler != null){
            // Passing null removes every pending runnable, so neither PlayInfo nor the
            // auto-advance fires after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initVoice(){
        // Builds 19 carriers spaced 150 Hz apart from the base frequency, e.g. 16000 gives 16000,
        // 16150, … up to 16000 + 150 × 18 = 18700.
        final int[] CARRIER_FREQS = new int[19];
        int freq = CARRIER_FREQS[0] = freqValue;
        for(int i = 1; i < CARRIER_FREQS.length; i++){
            CARRIER_FREQS[i] = freq + 150 * i;
        }
        player = new VoicePlayer();
        player.setFreqs(CARRIER_FREQS);
        // Only the default 16000 base mixes the asset with 0.3f and 300; any other base passes
        // zero for both.
        if(freq == 16000){
            player.mixAssetWav(getAssets(), "xiu2.wav", 0.3f, 300);
        }else{
            player.mixAssetWav(getAssets(), "xiu2.wav", 0.0f, 0);
        }
    }

    /**
     * Uses the logged-in user's id, else the stored one; -1 means no user and becomes an empty
     * string for getMcode. The code is saved to prefs before the BSSID check, so it is stored even
     * when nothing plays.
     */
    private void PlayInfo(){
        try {
            int userId = -1;
            UserInfoModel userInfo = ManagerProvider.providerAccountManager().getLoginUserInfo();
            if(userInfo != null){
                userId = userInfo.getUserId();
            }else{
                userId = PrefUtil.getInstance(this).getUserid(-1);
            }

            mCode = UtilSens8.getMcode(userId == -1 ? "" : String.valueOf(userId));
            PrefUtil.getInstance(this).setAddmodecode(mCode);
            if(TextUtils.isEmpty(bssidStr)){
                return;
            }
            // Each colon-separated part is parsed as hex into one byte, e.g. "1a" becomes 26; a
            // bad part or more than six parts throws and is caught below, so nothing plays.
            byte[] macs = new byte[6];
            String[] macstrs = bssidStr.split(":");
            for(int i = 0; i < macstrs.length; i++){
                int temp = Integer.parseInt(macstrs[i], 16);
                macs[i] = (byte)temp;
            }
            int length = pwd.length();
            DebugLog.d("voice playe ---> " + macs.toString() + " \ncode ---> " + mCode);
            // Long passwords are encoded with code and password as separate arguments; shorter
            // ones are joined into one string and played with a different count argument.
            if(length > 20){
                player.play(DataEncoder.encodeLYMacWiFi(macs, mCode, pwd), 6, 2000);
            }else{
                player.play(DataEncoder.encodeMacWiFi(macs, mCode + pwd), 3, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the base frequency under the key onCreate reads.
     */
    public static void Launch(Context context, int freqValue){
        Intent intent = new Intent(context, VoiceConnectDeviceActivity.class);
        intent.putExtra("freq_value", freqValue);
        context.startActivity(intent);
    }
}
