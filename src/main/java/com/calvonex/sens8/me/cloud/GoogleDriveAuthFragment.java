/*
 * Signs the user into a Google account with Drive access and hands the result on for device
 * linking. onCreate builds a sign-in client asking for Drive scope, a server auth code and the
 * email, then checks Play services. The link button signs out, starts the presenter's timeout
 * check and opens the sign-in screen. onActivityResult ends that check and, on success, passes the
 * account to the presenter. The answer comes back in getRefreshToken, which opens the upload
 * screen, while uploadTokenWebsocketOverTime shows a timeout dialog that a later sign-in result
 * dismisses.
 */
package com.calvonex.sens8.me.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8.R;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.GoogleDAccessTokenModel;
import com.calvonex.sens8.http.model.GoogleDriveProvider;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.UtilSens8;

import java.util.List;

public class GoogleDriveAuthFragment extends BaseMvpFragment<GoogleDriveView, GoogleDriverPresenter> implements GoogleDriveView {

    @BindView(R.id.link_button)
    AppCompatButton mLinkBtn;
    public static final String TAG = "CloudStorageActivity";

    /**
     * Request codes that tell the Play services fix-it dialog's result apart from the sign-in
     * result.
     */
    private final static int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    private static final int RC_GET_AUTH_CODE = 9003;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Timeout dialog, kept so a sign-in result arriving after the timeout can close it.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Logs an analytics event and briefly limits the button before anything else. Signing out
     * first clears the cached account, so the sign-in screen lets the user choose an account again
     * instead of reusing the last one. The timeout check starts only once sign-out completes,
     * whether it succeeded or not, just before the sign-in screen opens.
     */
    @OnClick(R.id.link_button)
    void linkButton() {
        AnalyticsManager.getInstance().onEvent("GoogleDrive");
        UtilSens8.limitButtonClickForAwhile(mLinkBtn);
        if (!checkGooglePlayServicesAvailable()) {
            return;
        }
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                presenter.startTimeoutCheckGoogleAuth();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_GET_AUTH_CODE);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.link_google_drive);
        // Passing true to requestServerAuthCode asks for a code that can be exchanged for a
        // refresh token, which getRefreshToken needs.
        String serverClientID = getString(R.string.server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
                .requestServerAuthCode(serverClientID, true)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // Called here so the fix-it dialog appears on entering the screen; the result is ignored
        // and checked again on click.
        checkGooglePlayServicesAvailable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a CloudStorageActivity or the cast below throws. Its menu item is
        // hidden while this screen is attached.
        super.onAttach(activity);
        ((CloudStorageActivity) activity).setMenuItemVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends the timeout check for every result, cancelled or not, and for both request codes.
        presenter.endTimeOutcheckGooogleAuth();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RC_GET_AUTH_CODE:
                    // A sign-in that finishes after the timeout dialog appeared closes that
                    // dialog.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        // getResult throws ApiException when sign-in failed; the user then gets a
                        // toast and no progress dialog.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        // The progress dialog stays until the presenter calls getRefreshToken.
                        showProgressDialog(R.string.link_wait_url_google, false);
                        presenter.getRefreshToken(account);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        t(getString(R.string.setting_dropbox_failed));
                    }
                    break;
            }

        } else {
            // Any non-OK result, such as a cancelled sign-in, only closes a timeout dialog if one
            // is showing.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.endTimeOutcheckGooogleAuth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_google_drive_link;
    }

    @Override
    public GoogleDriverPresenter createPresenter() {
        return new GoogleDriverPresenter(ManagerProvider.providerDeviceManager(), GoogleDriveProvider.get());
    }


    /**
     * Returns false only for codes Play services marks as user-recoverable, after showing its
     * fix-it dialog. Any other code, success included, returns true.
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        }
        return true;
    }


    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // Posted to the UI thread. The dialog's resolution result comes back with
        // REQUEST_GOOGLE_PLAY_SERVICES, which onActivityResult has no case for.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        getActivity(), REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Empty: this screen does nothing with firmware versions.
     */
    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareVersionEntities) {

    }

    @Override
    public void getRefreshToken(GoogleDAccessTokenModel googleDAccessTokenModel, GoogleSignInAccount theAccount) {
        // Progress is dismissed first for every outcome. A null model then does nothing more, and
        // an empty refresh token shows a toast. Otherwise the upload screen opens with the
        // account's email, the refresh token and the account id.
        dissProgressDialog();
        if (googleDAccessTokenModel != null) {
            String refreshToken = googleDAccessTokenModel.getRefresh_token();
            if (!TextUtils.isEmpty(refreshToken)) {
                CloudStorageSelectFragment.goToGoogleDriveUploadFragment(getActivity(), theAccount.getEmail(), refreshToken, theAccount.getId());
            } else {
                t(getString(R.string.setting_dropbox_failed));
            }
        }
    }

    @Override
    public void uploadTokenWebsocketOverTime() {
        // A new dialog replaces the reference each time, so onActivityResult closes only the
        // latest one.
        confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).
                setTitle(R.string.google_auth_overtime_title).setContent(R.string.google_auth_overtime);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOKText(R.string.ok);
        confirmDialog.showOneButton(false);
    }

    /**
     * Empty: this screen shows no device list.
     */
    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities) {

    }
}
