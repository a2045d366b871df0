/*
 * Splash screen that plays a GIF and then routes the user. When the animation completes, it opens
 * the login screen if no header token is stored, or the main screen otherwise, and finishes.
 * Before that it asks for write-external-storage and then read-phone-state permission through the
 * generated dispatcher. The GIF is stopped while a request is pending and restarted only once
 * phone-state permission is granted. A denial, or "never ask again", shows a dialog whose two
 * buttons both close the splash; one of them first opens the app's system settings page.
 */
package com.calvonex.sens8;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.calvonex.sens8.account.login.LoginActivity;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RuntimePermissions
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    @BindView(R.id.view_splash_gif)
    GifImageView gifImageView;
    GifDrawable gifDrawable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The cast requires the layout's view to hold a GifDrawable. The listener attached below
        // is the only place this screen moves on.
        gifDrawable = (GifDrawable) gifImageView.getDrawable();
        gifDrawable.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) { // Gif has finished playing
                String validToken = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
                // An empty or missing token counts as logged out and leads to LoginActivity.
                if (TextUtils.isEmpty(validToken)) {
                    LoginActivity.launch(SplashActivity.this);
                } else {
                    MainActivity.launch(SplashActivity.this);
                }
                finish();
            }
        });

        // Storage is checked first. Its step-one handler chains into the phone-state check, so
        // both permissions are requested in that order. If only phone state is missing, step two
        // starts directly. If both are held, nothing is requested and the GIF plays through.
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SplashActivityPermissionsDispatcher.toLoginStepOneWithPermissionCheck(this);
            // Stopping the GIF keeps onAnimationCompleted from navigating away while a permission
            // dialog is still open.
            gifDrawable.stop();
        } else if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            SplashActivityPermissionsDispatcher.toLoginStepTwoWithPermissionCheck(this);
            gifDrawable.stop();
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void toLoginStepOne() {
        // Storage is granted, so the phone-state check runs next; it either resumes the GIF at
        // once or asks again.
        SplashActivityPermissionsDispatcher.toLoginStepTwoWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void toLoginStepTwo() {
        // Both permissions are held now. Restarting the GIF lets its completion callback route to
        // login or main.
        gifDrawable.start();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForStorage(final PermissionRequest request) {
        UtilSens8.showRationaleDialog(this, R.string.permission_storage_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        showDialogNotice(R.string.permission_storage_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        showDialogNotice(R.string.permission_storage_rationale);
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForReadPhoneState(final PermissionRequest request) {
        UtilSens8.showRationaleDialog(this, R.string.permission_read_phone_state_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateDenied() {
        // The no-argument overload shows the phone-state rationale text.
        showDialogNotice();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onReadPhoneStateNeverAskAgain() {
        showDialogNotice();
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher maps the request code back to the grant, denied or never-ask
        // handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the GIF's native frame memory. The field is nulled afterwards, so nothing may
        // touch the drawable after onDestroy.
        gifDrawable.recycle();
        gifDrawable = null;
    }

    public void showDialogNotice(){
        showDialogNotice(R.string.permission_read_phone_state_rationale);
    }

    private void showDialogNotice(int contentRes){
        final ConfirmDialog confirmDialog = new ConfirmDialog(SplashActivity.this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice).setContent(contentRes);
        // The first button is labelled "cancel" and only closes the dialog and finishes the
        // splash.
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        // The second button, labelled "yes", opens the app details settings and then finishes the
        // splash, so the user must relaunch after changing permissions.
        confirmDialog.setOK2Text(R.string.yes);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                getAppDetailSettingIntent(SplashActivity.this);
                finish();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    /**
     * go to Application Details interface
     **/
    public void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets startActivity work with any Context, not only an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the public app-details settings action with a "package:" URI. API 8
        // and below target the settings app's InstalledAppDetails screen by class name, passing
        // the package as an extra. Between them the two branches cover every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }
}
