/*
 * Shows the reset step of the add-device guide. onCreate reads the stored product type, and
 * initView uses it to choose between a looping video (product 1) and a still image. It also fills
 * the instruction text with a light description that depends on that choice. The video view is
 * built in code and added to the bound container. onResume starts playback whenever the view is
 * not playing, and onDestroy stops it, detaches the listener and empties the container. The next
 * button opens LightChangeDeviceActivity.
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

public class ResetDeviceActivity extends BaseActivity {

    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;
    private VideoView videoView;
    @BindView(R.id.adddevice_img)
    ImageView imgView;
    @BindView(R.id.adddevice_content_text)
    TextView contextView;
    @BindView(R.id.reset_text)
    TextView resetText;

    private int deviceProduct;

    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        Intent intent = new Intent(this, LightChangeDeviceActivity.class);
        // CLEAR_TOP makes an existing LightChangeDeviceActivity in the task come forward with the
        // activities above it finished, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * After the first play ends, the video restarts and looping is turned on, so later plays
     * repeat without further completion callbacks.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer m) {
            m.start();
            m.setLooping(true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product must be read before initView, because it decides video versus image and the
        // text.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);

        initView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so this starts the first playback. For products
        // other than 1 the view is hidden and has no video set.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void initView() {
        setTitle(R.string.device_guide_title_reset);

        setShowMenu(true);
        setShowExitDialog(true);

        videoView = new VideoView(getApplicationContext());

        RelativeLayout.LayoutParams mRlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        videoView.setLayoutParams(mRlParams);

        videoRootLayout.addView(videoView);

        // outdoor reset res
        Uri uri;
        // Only the value 1 selects the video; any other stored value, including 0, shows the
        // image.
        if (deviceProduct == 1) {
            videoView.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.GONE);
            uri = Uri.parse("android.resource://" + getPackageName() + "/"
                    + R.raw.outdoor_reset_5s_640_360);
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(onCompletionListener);
        } else {
            videoView.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_add_device_reset));
        }

        // The format argument is "white" for product 1 and "blinking green" otherwise.
        contextView.setText(getString(R.string.device_guide_title_reset_top_new, deviceProduct == 1 ? "white" : "blinking green"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            // Removes every child of the container, not just the video view.
            videoRootLayout.removeAllViews();
            videoView = null;
        }
    }

}
