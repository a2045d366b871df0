/*
 * Shows one step of an add-device guide and only moves on to Wi-Fi setup once location is on and
 * fine-location permission is granted. onCreate reads the stored product type from PrefUtil.
 * initView uses it to show either a looping video with yellow-highlighted text (product 1) or a
 * still image with green-highlighted text (any other value). Pressing next first checks that both
 * network and GPS providers are enabled, offering a dialog that opens system location settings if
 * not. It then hands off to LightChangeDeviceActivityPermissionsDispatcher, which calls back into
 * the four annotated permission methods below.
 */
package com.calvonex.sens8.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.SpannableStringBuilder;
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
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * LightChangeDeviceActivityPermissionsDispatcher calls showAccessFineLocation and the rationale,
 * denied and never-ask methods by name from the same package, so they must keep their names and
 * package access.
 */
@RuntimePermissions
public class LightChangeDeviceActivity extends BaseActivity {

    /**
     * These fields hold views only while a LightChangeDeviceActivity_ViewBinding is attached; its
     * unbind sets each back to null.
     */
    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;
    @BindView(R.id.adddevice_img)
    ImageView imgView;
    @BindView(R.id.adddevice_content_text)
    TextView contextView;
    @BindView(R.id.reset_text)
    TextView resetText;

    /**
     * Read once in onCreate; 1 selects the yellow video flow, and any other value selects the
     * green image flow.
     */
    private int deviceProduct;
    /**
     * Two-button dialog that DoNext shows when location providers are off; its second button opens
     * location settings.
     */
    private ConfirmDialog locationDialog;
    /**
     * One-button notice shown when the permission was refused and no rationale is advised.
     */
    private ConfirmDialog nolocationDialog;
    /**
     * Built in code by initView rather than taken from the layout, and set to null in onDestroy
     * after playback stops.
     */
    private VideoView videoView;
    /**
     * When a clip ends, this restarts it and turns on looping, so the video repeats from its first
     * completion onward; only the product 1 branch of initView attaches it.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.start();
            mp.setLooping(true);
        }
    };

    @OnClick(R.id.reset_text)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void DoReset() {
        startActivity(new Intent(this, ResetDeviceActivity.class));
    }

    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        // Shows the settings dialog and stops here only if location is off, the dialog exists and
        // it is not already visible; if it is already visible, control falls through to the
        // permission check.
        if (!isLocationAndEnabled() && locationDialog != null && !locationDialog.isShowing()) {
            locationDialog.showTwoButton(false);
            return;
        }
        // Runs showAccessFineLocation at once if the permission is held; otherwise it asks, and
        // the answer returns through onRequestPermissionsResult.
        LightChangeDeviceActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which branches on it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
        initLocationDialog();
        initNoLocationDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the video each time the screen comes to the front; in the image flow the view is
        // hidden and has no URI set.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    private void initLocationDialog() {
        // The first button is labelled cancel and gets no listener here; the second dismisses the
        // dialog and then opens location settings.
        locationDialog = new ConfirmDialog(this).setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void initView() {
        setTitle(R.string.device_guide_title_4);
        setShowMenu(true);
        setShowExitDialog(true);

        // Made with the application context and added to videoRootLayout, filling it in both
        // directions, even in the image flow where it is then hidden.
        videoView = new VideoView(getApplicationContext());
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParam);
        videoRootLayout.addView(videoView);

        SpannableStringBuilder topText;
        String bottomText;
        // Example: product 1 formats device_guide_top_3 with "YELLOW" and colours that word
        // #F5C250 through UtilSens8.spanWithSourceString; product 2 uses "GREEN" in #00ff00 and
        // shows the image instead.
        if (deviceProduct == 1) {
            videoView.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.GONE);
            topText = UtilSens8.spanWithSourceString(getString(R.string.device_guide_top_3, "YELLOW"),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "YELLOW", 68, "#F5C250"));

            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.yellow_light_change);
            bottomText = getString(R.string.device_guide_bottom_3, "yellow");
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(onCompletionListener);
        } else {
            videoView.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            topText = UtilSens8.spanWithSourceString(getString(R.string.device_guide_top_3, "GREEN"),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "GREEN",
                            68, "#00ff00"));
            bottomText = getString(R.string.device_guide_bottom_3, "green");
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_add_device_lightchange));
        }
        contextView.setText(topText);
        // In both branches the reset link is shown, coloured #3F8DF6 and given the lowercase
        // colour text.
        resetText.setVisibility(View.VISIBLE);
        resetText.setTextColor(Color.parseColor("#3F8DF6"));
        resetText.setText(bottomText);
    }

    private boolean isLocationAndEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be on; if either the network or the GPS provider is off, location
        // counts as disabled and DoNext shows the dialog.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {   //gps开启
            return true;
        } else {
            return false;
        }
    }

    /**
     * GPS开启
     */
    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base handling runs first, then the dispatcher acts only on its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LightChangeDeviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        startActivity(new Intent(this, ConfigWifiDeviceActivity.class));
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    /**
     * Reuses an existing dialog, then resets its title, icon, text and its single OK button, which
     * only dismisses it.
     */
    private void initNoLocationDialog() {
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(this);
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops playback, drops the completion listener and detaches the view from its parent
        // before clearing the field.
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoRootLayout.removeAllViews();
            videoView = null;
        }
    }
}
