/*
 * Runs the Dropbox sign-in from the cloud storage screen. A tap on the link button shows a
 * progress dialog, sets isUploadServer and starts Dropbox OAuth2 outside the app. Each later
 * onResume compares that flag with the token Auth now holds. With a token, it fetches the current
 * account in the background and passes email, token and uid to
 * CloudStorageSelectFragment.goToDropBoxUploadFragment. Without a token, it only closes the
 * dialog. onDestroy cancels the account task if one was made.
 */
package com.calvonex.sens8.me.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.users.FullAccount;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DropboxClientFactory;
import com.calvonex.sens8.util.GetCurrentAccountTask;

import java.util.List;

public class DropBoxAuthFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter> implements DropBoxView {

    private GetCurrentAccountTask getCurrentAccountTask;
    /**
     * True from a link tap until a resume finds a token; ordinary resumes see false and do
     * nothing.
     */
    private boolean isUploadServer;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_link;
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    @OnClick(R.id.link_button)
    void linkButton() {
        AnalyticsManager.getInstance().onEvent("Dropbox");
        // Set before authentication starts, so the resume after the sign-in screen returns knows
        // to look for a token.
        isUploadServer = true;
        showProgressDialog(R.string.link_wait_url, false);
        Auth.startOAuth2Authentication(SensApp.getContext(), getString(R.string.app_key));
    }

    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> list) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CloudStorageActivity; any other host makes this cast throw
        // ClassCastException.
        CloudStorageActivity cloudStorageActivity = (CloudStorageActivity) activity;
        cloudStorageActivity.setMenuItemVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset whenever the view is created, so a new view does not continue an earlier sign-in
        // attempt.
        isUploadServer = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.link_dropbox);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning without a token, for example after a cancelled sign-in, only closes the
        // dialog. The flag stays set, so a later resume that does find a token still goes on.
        if (isUploadServer && TextUtils.isEmpty(Auth.getOAuth2Token())) {
            dissProgressDialog();
            return;
        }

        if (isUploadServer && !TextUtils.isEmpty(Auth.getOAuth2Token())) {
            // Cleared before the async lookup starts, so another resume during the lookup cannot
            // start a second task.
            isUploadServer = false;
            // The client must be built from the token before the task is made, because the task
            // receives it from getClientAccount.
            DropboxClientFactory.initAccount(Auth.getOAuth2Token());
            getCurrentAccountTask = new GetCurrentAccountTask(getActivity(), DropboxClientFactory.getClientAccount(), new GetCurrentAccountTask.Callback() {
                @Override
                public void onComplete(FullAccount result) {
                    dissProgressDialog();
                    // Token and uid are read from Auth again when the lookup completes, not kept
                    // from when it started.
                    CloudStorageSelectFragment.goToDropBoxUploadFragment(getActivity(), result.getEmail(), Auth.getOAuth2Token(), Auth.getUid());
                }

                @Override
                public void onError(Exception e) {
                    dissProgressDialog();
                    Toast.makeText(getActivity(), "drop box error", Toast.LENGTH_SHORT).show();
                }
            });
            getCurrentAccountTask.execute();
        }
    }

    @Override
    public void uploadTokenWebsocketOverTime() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no resume has ever found a token, because the task is made only on that path.
        if (getCurrentAccountTask != null) {
            getCurrentAccountTask.cancel(true);
        }
    }
}
