/*
 * Builds the account tab, which shows the user's email, nickname and round avatar and routes taps
 * to the profile, about, account, help, settings, sharing and cloud-storage screens. Its data
 * comes from MePresenter: onCreate asks for the profile, and the presenter answers through
 * updateUserInfo. Avatar and nickname changes arrive later over RxBus, which is registered in
 * onCreate and unregistered in onDestroy. Logout passes through a confirm dialog to
 * presenter.logout, and its success comes back as logOutSuccess. Sharing and cloud storage both
 * check the presenter's device list before opening.
 */
package com.calvonex.sens8.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.account.profile.AccountActivity;
import com.calvonex.sens8.account.profile.ProfileActivity;
import com.calvonex.sens8.account.profile.UserIconPopupWindow;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.me.cloud.CloudStorageActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.GlideUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.List;

public class MeFragment extends BaseMvpFragment<MeView, MePresenter> implements MeView {

    @BindView(R.id.profile_email)
    TextView profileEmail;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.profile_img)
    ImageView profileImg;

    /**
     * Holds the latest avatar URL, taken from the profile or from a photo-update event. It stays
     * null until the first non-empty URL arrives, and it is what the popup displays.
     */
    private String userIconUrl;

    /**
     * Created on the first tap and reused for every later tap.
     */
    private UserIconPopupWindow userIconPopupWindow;


    @OnClick(R.id.profile_img)
    void showUserIcon() {
        if (userIconPopupWindow == null) {
            userIconPopupWindow = new UserIconPopupWindow(getActivity());
        }
        // The URL is set again on every tap, so the popup shows the newest avatar and not the one
        // from when it was created.
        userIconPopupWindow.setImageRes(userIconUrl);
        userIconPopupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @OnClick(R.id.profile_edit)
    void profileEdit() {
        ProfileActivity.launch(getActivity());
    }

    @OnClick(R.id.me_aboutus)
    void toAboutUs() {
        AboutUsActivity.launch(getActivity());
    }

    @OnClick({R.id.log_out, R.id.logout_layout})
    void logOut() {
        // A new dialog is built on every tap.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.logout).
                setContent(R.string.logout_content);
        // The first button only dismisses the dialog (cancel). The second button (yes) dismisses
        // it and starts the logout request.
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.setOK2Text(R.string.yes);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                presenter.logout();


            }
        });
        confirmDialog.showTwoButton(false);
    }

    @OnClick(R.id.me_share)
    void ShareDevice() {
        // For example, owner flags [0, 1] open sharing when the second device is reached, [0, 0]
        // show the not-owner message, and an empty list shows the add-a-device message.
        if (presenter.getDeviceModels().size() != 0) {
            boolean isAnyOwner = false;
            for (int index = 0; index < presenter.getDeviceModels().size(); index++) {
                // Only the value 1 counts as owning, and the loop stops at the first owner it
                // finds.
                if (presenter.getDeviceModels().get(index).getIsOwner() == 1) {
                    isAnyOwner = true;
                    break;
                }
            }
            if (isAnyOwner) {
                ShareActivity.launch(getActivity());
            } else {
                t("Unable to share SENS8 with others because you do not own the SENS8.");
            }
        } else {
            t("No available devices, please add a device.");
        }
    }

    @OnClick(R.id.me_account)
    void accountClick() {
        AccountActivity.launch(getActivity());
    }

    @OnClick(R.id.me_helpcenter)
    void helpClick() {
        HelpCenterActivity.launch(getActivity());
    }

    @OnClick(R.id.me_setting)
    void settingClick() {
        SettingActivity.launch(getActivity());
    }

    @OnClick(R.id.me_cloudstorage)
    void CloudStorage() {
        List<DeviceModel> deviceModels = presenter.getDeviceModels();
        // A null list and an empty list both count as having no devices.
        if (deviceModels == null || deviceModels.size() == 0) {
            t(getResources().getString(R.string.device_is_empty));
        } else {
            CloudStorageActivity.launch(getActivity());
        }

    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_user_photo_update")
            }
    )
    public void onUserPhotoChange(String bitmap) {
        // Empty or null paths are ignored, which keeps the current image and URL.
        if (!TextUtils.isEmpty(bitmap)) {
            userIconUrl = bitmap;
            // The avatar is loaded through the application context, with default_profile shown
            // while it loads.
            GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), bitmap, profileImg, R.mipmap.default_profile);
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_user_nickname_update")
            }
    )
    public void updateUserNickname(String nickName) {
        profileName.setText(nickName);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy keeps bus events inside the fragment's
        // lifetime.
        RxBusUtil.register(this);

        // The profile is fetched once per creation; setUserVisibleHint retries if nothing was
        // cached.
        presenter.getProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBusUtil.unRegister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    public MePresenter createPresenter() {
        // Both managers come from ManagerProvider.
        return new MePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    @Override
    public void updateUserInfo(UserInfoModel profileModel) {

        // A null profile leaves all three views unchanged. A non-null profile always overwrites
        // email and name, while an empty avatar keeps the previous image and URL.
        if (profileModel != null) {
            profileEmail.setText(profileModel.getEmail());
            profileName.setText(profileModel.getNickName());
            String userAvatar = profileModel.getUserAvatar();
            if (!TextUtils.isEmpty(userAvatar)) {
                userIconUrl = userAvatar;
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), userAvatar, profileImg, R.mipmap.default_profile);
            }
        }
    }

    @Override
    public void logOutSuccess() {
        // The analytics event is recorded before authorized401 is called.
        AnalyticsManager.getInstance().onEvent("\u6ce8\u9500\u767b\u5f55");
        UtilSens8.authorized401();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter is checked because visibility can be set before it exists. The profile is
        // refetched only when no login user info is cached, so becoming visible again does not
        // repeat the request.
        if (isVisibleToUser && presenter != null && presenter.getUserInfoModel() == null) {
            presenter.getProfile();
        }
    }
}
