/*
 * Guide step for powering the device, chosen by the stored product type. Product 1 gets a looping
 * video and device_guide_top_1; any other value gets a still image and the outdoor text. Next
 * leads product 1 to TurnOnDeviceActivity and other products to LightChangeDeviceActivity. The
 * video starts in onResume, stops in onStop and is released in onDestroy.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import com.calvonex.sens8.util.PrefUtil;

public class PowerDeviceActivity extends BaseActivity {

    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;
    @BindView(R.id.adddevice_img)
    ImageView imgView;
    @BindView(R.id.adddevice_content_text)
    TextView contextView;

    /**
     * 1 selects the video flow and TurnOnDeviceActivity; any other value selects the image flow
     * and LightChangeDeviceActivity.
     */
    private int deviceProduct;
    private VideoView videoView;
    /**
     * Restarts a finished clip and turns on looping; only the product 1 branch attaches it.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.start();
            mp.setLooping(true);
        }
    };

    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        // Example: product 1 goes to TurnOnDeviceActivity, while product 2 goes to
        // LightChangeDeviceActivity, which reads the same stored product value again.
        if (deviceProduct == 1) {
            startActivity(new Intent(this, TurnOnDeviceActivity.class));
        } else {
            startActivity(new Intent(this, LightChangeDeviceActivity.class));
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which branches on it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the video whenever the screen comes to the front and it is not already playing.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void initView() {
        setTitle(R.string.device_guide_title_1);
        setShowMenu(true);
        setShowExitDialog(true);

        // Created with the application context and always added to videoRootLayout at full size,
        // even when hidden for the image flow.
        videoView = new VideoView(getApplicationContext());
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParam);
        videoRootLayout.addView(videoView);

        if (deviceProduct == 1) {
            videoView.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.GONE);
            contextView.setText(getString(R.string.device_guide_top_1));

            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.yellow_light_off_to_on);
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(onCompletionListener);
        } else {
            videoView.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            contextView.setText(getString(R.string.device_guide_top_1_outdoor));
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_add_device_power));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback only if the video is currently playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Stops playback, unhooks the listener and removes the view from the layout before the
            // field is dropped.
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoRootLayout.removeAllViews();
            videoView = null;
        }
    }
}
