/*
 * Guide step before VoiceConnectDeviceActivity. onCreate picks a starting freqValue and
 * music-stream volume from the stored product type. It also shows a product-specific image with
 * two highlighted words. Next passes freqValue to VoiceConnectDeviceActivity.Launch. Confirming
 * freqDialog can switch freqValue between 16000 and 4000, and createPresenter builds the presenter
 * with the DeviceManager from ManagerProvider.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.ui.view.VoiceFreqDialog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

public class PrepareConnectDeviceActivity extends
        BaseMvpActivity<PrepareConnectDeviceView, PrepareConnectDevicePresenter> implements PrepareConnectDeviceView {

    @BindView(R.id.imageView)
    ImageView contentImg;
    @BindView(R.id.content_text)
    TextView contentText;

    private int deviceProduct;
    /**
     * Passed on by DoNext; it is 16000 or 4000, set in onCreate and changed only by confirming
     * freqDialog.
     */
    private int freqValue;
    private VoiceFreqDialog freqDialog;
    private AudioManager mAudioManager;

    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        VoiceConnectDeviceActivity.Launch(this, freqValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.prepareconnect_device_act_layout);
        // Example: product 1 starts at 16000, and any other product starts at 4000.
        if (deviceProduct == 1) {
            freqValue = 16000;
        } else {
            freqValue = 4000;
        }
        initView();
        initFreqDialog();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Product 1 sets the music stream to its maximum; others get 80 percent, truncated. For
        // example, a maximum of 15 gives (int) 12.0 = 12, and a maximum of 7 gives (int) 5.6 = 5.
        if (deviceProduct == 1) {
            SetMediaVoice(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        } else {
            SetMediaVoice((int) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8));
        }
    }

    private void initView() {
        setTitle(R.string.device_guide_title_5);
        setShowMenu(true);
        setShowExitDialog(true);

        if (deviceProduct == 1) {
            contentImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.prepare_connect_img));
        } else {
            contentImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_prepare_connect_img));
        }
        // device_guide_prepare_text2 gets the words "CLOSE" and "FRONT" coloured #489BFF through
        // UtilSens8.spanWithSourceString.
        contentText.setText(UtilSens8.spanWithSourceString(getString(R.string.device_guide_prepare_text2),
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "CLOSE", 35, "#489BFF"),
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "FRONT", 48, "#489BFF")));
    }

    private void initFreqDialog() {
        freqDialog = new VoiceFreqDialog(this);
        // The dialog's initial choice matches the product: 16K for product 1, otherwise not.
        freqDialog.setIs16KVoice(deviceProduct == 1);
        freqDialog.setOKText(R.string.cancel);
        freqDialog.setOK2Text(R.string.confirm);
        freqDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads the dialog's current choice; the first button gets no listener
                // here, so only confirm changes freqValue.
                freqValue = freqDialog.is16KVoice() ? 16000 : 4000;
                freqDialog.dismiss();
            }
        });
    }

    @OnLongClick(R.id.linearLayout)
    boolean showFreqSet() {
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @NonNull
    @Override
    public PrepareConnectDevicePresenter createPresenter() {
        return new PrepareConnectDevicePresenter(ManagerProvider.providerDeviceManager());
    }

    private void SetMediaVoice(int iVoice) {
        // Flags of 0 change the volume without showing the system volume UI or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVoice, 0);
    }

}
