/*
 * Shows the turn-on step of the add-device guide. onCreate reads the stored product type before
 * building the view. The image is always hidden, and a code-built video view is added to the bound
 * container. That view gets a looping clip only for product 1. The instruction text highlights the
 * phrase "3 seconds". onResume starts playback when the view is not playing, onDestroy releases
 * it, and the next button opens LightChangeDeviceActivity.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

public class TurnOnDeviceActivity extends BaseActivity {

    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;
    /**
     * Not bound by annotation; it is created in initView and set back to null in onDestroy.
     */
    VideoView videoView;
    @BindView(R.id.adddevice_img)
    ImageView imgView;
    @BindView(R.id.adddevice_content_text)
    TextView contextView;

    private int deviceProduct;

    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        Intent intent = new Intent(this, LightChangeDeviceActivity.class);
        // No flags are set, so each tap stacks a new LightChangeDeviceActivity on top of this one.
        startActivity(intent);
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer m) {
            // Restarts after the first play and switches on looping, so the clip repeats from then
            // on.
            m.start();
            m.setLooping(true);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);

        initView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs right after onCreate as well, which starts the first playback; for products other
        // than 1 there is no video to play.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void initView() {
        setTitle(R.string.device_guide_title_2);
        setShowMenu(true);
        setShowExitDialog(true);

        videoView = new VideoView(getApplicationContext());

        RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(mRlParams);
        videoRootLayout.addView(videoView);

        imgView.setVisibility(View.GONE);
        // The URI stays null for any product other than 1, which skips both the video source and
        // the completion listener.
        Uri uri = null;
        if(deviceProduct == 1){
            uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.outdoor_add_device_connect);
        }

        if(uri != null){
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(onCompletionListener);
        }

        // The SpannableConfModel asks for a foreground-colour span in #489BFF on the phrase "3
        // seconds" within the formatted guide string.
        contextView.setText(UtilSens8.spanWithSourceString(getString(R.string.device_guide_top_2_new),
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "3 seconds", 23,
                        "#489BFF")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            // Clears every child of the container, including the video view added in initView.
            videoRootLayout.removeAllViews();
            videoView = null;
        }
    }
}
