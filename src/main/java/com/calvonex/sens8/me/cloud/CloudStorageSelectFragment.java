/*
 * First cloud storage screen, with buttons to link Dropbox, link Google Drive, or unlink. Each
 * button first checks connectivity. It then asks the CloudStorageActivity cache (isCanLink or
 * isCanUnlink) whether the action is allowed. If so, it swaps the matching auth or unlink fragment
 * into fragment_wrap on the back stack; if not, it shows a one-button error dialog. Two static
 * helpers swap in an upload fragment with account strings as arguments. On each resume the
 * fragment sets the title and makes the activity's menu item visible, which also reloads the
 * statuses.
 */
package com.calvonex.sens8.me.cloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.NetWorkUtils;
import com.calvonex.sens8.util.RxBusUtil;

public class CloudStorageSelectFragment extends BaseMvpFragment<CloudStorageSelectView, CloudStorageSelectPresenter> implements CloudStorageSelectView {

    @OnClick(R.id.btn_link_drop)
    void onLinkDropBox() {
        // Connectivity is checked before the cached statuses are consulted.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {//检查网络
            t(getResources().getString(R.string.connected_failed_error));
        } else {//检查权限和设备链接状态
            // The cast requires CloudStorageActivity as host. The result reflects the last
            // completed load, so it is false until the first load returns.
            if (((CloudStorageActivity) getActivity()).isCanLink()) {
                goToDropBoxAuthFragment();
            } else {
                // Shown when no owned, online device qualifies; OK only dismisses, so the user
                // stays on this screen.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                        .setTitle(R.string.storage_device_unable_title)
                        .setContent(R.string.storage_device_unable_content);
                confirmDialog.setOKText(R.string.ok);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.showOneButton(false);
            }
        }
    }

    @OnClick(R.id.btn_link_google_drive)
    void onLinkGoogle() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {//检查网络
            t(getResources().getString(R.string.connected_failed_error));
        } else {
            // Google Drive uses the same isCanLink rule as Dropbox.
            if (((CloudStorageActivity) getActivity()).isCanLink()) {
                goToGoogleDriveFragment();
            } else {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                        .setTitle(R.string.storage_device_unable_title)
                        .setContent(R.string.storage_device_unable_content);
                confirmDialog.setOKText(R.string.ok);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.showOneButton(false);
            }
        }
    }

    @OnClick(R.id.label_unlink)
    void onUnlink() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {//检查网络
            t(getResources().getString(R.string.connected_failed_error));
        } else {//检查设备存在，拥有者，链接成功
            // This path opens only DropBoxUnlinkFragment, whichever provider was linked.
            if (((CloudStorageActivity) getActivity()).isCanUnlink()) {
                goToDropBoxUnlinkFragment();
            } else {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                        .setTitle(R.string.storage_device_unable_unlink)
                        .setContent(R.string.storage_device_unable_unlink_content);
                confirmDialog.setOKText(R.string.ok);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.showOneButton(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy, so the registration spans the fragment's whole
        // lifetime.
        RxBusUtil.register(this);
        // onResume runs after this and sets cloud_storage, so that is the title shown while this
        // fragment is resumed.
        getActivity().setTitle(R.string.link_dropbox);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cloud_select;
    }

    @Override
    public CloudStorageSelectPresenter createPresenter() {
        CloudStorageSelectPresenter p = new CloudStorageSelectPresenter();
        return p;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the back stack. It restores the title and
        // calls setMenuItemVisible(true), which starts a silent status reload.
        getActivity().setTitle(R.string.cloud_storage);
        ((CloudStorageActivity) getActivity()).setMenuItemVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    private void goToDropBoxAuthFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment dropBoxAuthFragment = new DropBoxAuthFragment();
        ft.replace(R.id.fragment_wrap, dropBoxAuthFragment);
        // On the back stack, so Back returns to this selection screen.
        ft.addToBackStack("drop_auth").commit();
    }

    private void goToGoogleDriveFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment googleDriveAuthFragment = new GoogleDriveAuthFragment();
        ft.replace(R.id.fragment_wrap, googleDriveAuthFragment);
        ft.addToBackStack("google_drive_select").commit();
    }

    private void goToDropBoxUnlinkFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment dropBoxUnlinkFragment = new DropBoxUnlinkFragment();
        ft.replace(R.id.fragment_wrap, dropBoxUnlinkFragment);
        ft.addToBackStack("cloud_select").commit();
    }

    /**
     * context must be a CloudStorageActivity, or the cast fails. The three strings go into the
     * arguments under extra_drop_* keys. The commit adds no back stack entry of its own.
     */
    public static void goToDropBoxUploadFragment(Context context, String dropBoxEmail, String dropBoxAuth, String dropBoxS) {
        FragmentManager fm = ((CloudStorageActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment dropboxUploadFragment = new DropBoxUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_drop_auth", dropBoxAuth);
        bundle.putString("extra_drop_email", dropBoxEmail);
        bundle.putString("extra_drop_id", dropBoxS);

        dropboxUploadFragment.setArguments(bundle);

        ft.replace(R.id.fragment_wrap, dropboxUploadFragment);
        ft.commit();
    }

    /**
     * Same pattern as the Dropbox helper, with extra_google_* keys and GoogleDriveUploadFragment.
     */
    public static void goToGoogleDriveUploadFragment(Context context, String googleDriveEmail, String googleDriveAuth, String googleDriveS) {
        FragmentManager fm = ((CloudStorageActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment googleDriveUploadFragment = new GoogleDriveUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_google_auth", googleDriveAuth);
        bundle.putString("extra_google_email", googleDriveEmail);
        bundle.putString("extra_google_id", googleDriveS);

        googleDriveUploadFragment.setArguments(bundle);

        ft.replace(R.id.fragment_wrap, googleDriveUploadFragment);
        ft.commit();
    }
}
