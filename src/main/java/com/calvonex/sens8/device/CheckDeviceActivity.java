/*
 * Shows the device-check step of adding a device. The product code stored in preferences decides
 * what is shown: a guide video, or a still image. The screen also offers a link to the reset
 * screen and a button to the status-check screen. The video view is created in code and added to a
 * bound container in onCreate. It is started in onResume and stopped and detached in onDestroy.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

public class CheckDeviceActivity extends BaseMvpActivity<CheckDeviceView, CheckDevicePresenter> implements CheckDeviceView{
    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;

    @BindView(R.id.adddevice_img)
    ImageView imgView;

    @BindView(R.id.adddevice_content_text)
    TextView contextView;

    @BindView(R.id.reset_text)
    TextView resetText;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @OnClick(R.id.reset_text)
    void DoReset(){
        // CLEAR_TOP means that if the reset screen is already in the back stack, the activities
        // above it are finished instead of a second copy being stacked.
        startActivity(new Intent(this, ResetDeviceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @BindView(R.id.adddevice_next_btn)
    Button nextBtn;

    @OnClick(R.id.adddevice_next_btn)
    void DoNext(){
        // No flags and no finish here, so this screen stays on the back stack and Back returns to
        // the guide.
        startActivity(new Intent(this, CheckStatusDeviceActivity.class));
    }

    /**
     * Created in initView rather than bound from the layout. It is null before that and after
     * onDestroy, which is why onResume and onDestroy check it.
     */
    private VideoView videoView;

    // Restarts the guide video and keeps it looping
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
    };

    /**
     * Only the value 1 selects the video guide; any other value shows the image instead.
     */
    private int deviceProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView runs because initView branches on it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView only sets the video URI, so this is also where playback first starts after
        // onCreate, and where it resumes when the screen returns to the foreground.
        if(videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void initView(){
        setTitle(R.string.device_check_sens8);
        setShowMenu(true);
        setShowExitDialog(true);

        // Created and added to the container for every product; the branch below only toggles
        // which of the video and the image is visible.
        videoView = new VideoView(getApplicationContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(layoutParams);
        videoRootLayout.addView(videoView);

        // For example, a stored product of 1 hides the image and plays the resource video; a
        // product of 2 hides the video and decodes the mipmap into the image view.
        if(deviceProduct == 1){
            videoView.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.GONE);
            final Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131689472");
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(onCompletionListener);
        }else{
            videoView.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            int resid = R.mipmap.outdoor_add_device_checksens8;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
            imgView.setImageBitmap(bitmap);
        }

        String text = this.getString(R.string.device_guide_ckeck_text1);
        // How these arguments choose the colored part of the guide text is decided by
        // UtilSens8.spanWithSourceString.
        SpannableConfModel spannableConfModel = new SpannableConfModel(
                SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "BLUE", 84, "#489BFF");
        CharSequence charSequence = UtilSens8.spanWithSourceString(text, spannableConfModel);
        contextView.setText(charSequence);

        resetText.setVisibility(View.VISIBLE);
        resetText.setTextColor(Color.parseColor("#3F8DF6"));
        resetText.setText(R.string.device_guide_ckeck_text2);

        nextBtn.setText(R.string.device_guide_ckeck_button);

    }

    @NonNull
    @Override
    public CheckDevicePresenter createPresenter() {
        // The presenter gets the shared device manager from ManagerProvider.
        return new CheckDevicePresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so a destroy that happens before initView created the video does not dereference
        // null.
        if(videoView != null) {
            videoView.stopPlayback();//停止动画播放完释放资源
            // Removing the listener keeps the completion callback from restarting a player that
            // was just stopped.
            videoView.setOnCompletionListener(null);
            videoRootLayout.removeAllViews();
            // Nulling the field makes the onResume guard skip any later start call.
            videoView = null;
        }
    }
}
