/*
 * Shows and edits the user's profile. In onCreate the avatar, nickname and gender rows are filled
 * from the presenter's stored user info. The other rows open editor screens, and tapping the
 * avatar opens the image picker, which is set up for one cropped rectangular image. The picked
 * path goes to the presenter for upload; on success the avatar is reloaded and the path is posted
 * on the RxBus. The activity registers on the bus in onCreate and unregisters in onDestroy, and
 * between those calls it receives gender and nickname updates on the main thread.
 */
package com.calvonex.sens8.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8.account.profile.gender.GenderActivity;
import com.calvonex.sens8.account.profile.homeaddress.HomeAddressActivity;
import com.calvonex.sens8.account.profile.nickname.NickNameActivity;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.GlideUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;

public class ProfileActivity extends BaseMvpActivity<ProfileView, ProfilePresenter> implements ProfileView {
    /**
     * Request code that onActivityResult checks to recognize the picker's result.
     */
    private static final int IMAGE_PICKER = 1;
    /**
     * Used as both the width and the height passed to Glide for the avatar image.
     */
    private static final int WIDTH = 100;

    @BindView(R.id.profile_img_layout)
    DeviceSetItemImageValueLayout imgLayout;
    @BindView(R.id.gender_layout)
    DeviceSetItemTextValueLayout genderLayout;
    @BindView(R.id.nickname_layout)
    DeviceSetItemTextValueLayout nicknameLayout;

    @OnClick(R.id.profile_img_layout)
    void changeImg() {
        Intent intent = new Intent(ProfileActivity.this, ImageGridActivity.class);
        // ImageGridActivity uses the ImagePicker singleton that was configured in onCreate. Its
        // result arrives in onActivityResult under IMAGE_PICKER.
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @OnClick(R.id.to_phone_num_layout)
    void toPhoneNumber() {
        PhoneNumberActivity.launch(this, true);
    }

    @OnClick(R.id.nickname_layout)
    void toNickName() {
        NickNameActivity.launch(this);
    }

    @OnClick(R.id.gender_layout)
    void toGender() {
        GenderActivity.launch(this);
    }

    @OnClick(R.id.address_layout)
    void toHomeAddress() {
        HomeAddressActivity.launch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can change the rows; the matching unRegister is in
        // onDestroy.
        RxBusUtil.register(this);
        setContentView(R.layout.activity_profile);
        setTitle(R.string.profile);
        // Null when no user info is held. In that case only the default avatar is set, and the
        // nickname and gender rows keep their layout values.
        UserInfoModel userInfoModel = presenter.getUserInfoModel();
        if (userInfoModel != null) {
            nicknameLayout.SetValueText(userInfoModel.getNickName());
            String userAvatar = userInfoModel.getUserAvatar();
            if (!TextUtils.isEmpty(userAvatar)) {
                // A null or empty avatar URL skips Glide and shows the default image directly.
                // Otherwise the default image is passed to the Glide call as well.
                GlideUtil.loadImageViewSize(SensApp.getContext(), userAvatar, WIDTH, WIDTH, imgLayout.getValueImg(), R.mipmap.default_profile);
            } else {
                imgLayout.RefreshImgValue(R.mipmap.default_profile);
            }
            // Gender 1 shows male; any other value, for example 0 or 2, shows female.
            genderLayout.SetValueText(userInfoModel.getGender() == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
        } else {
            imgLayout.RefreshImgValue(R.mipmap.default_profile);
        }

        // ImagePicker is a shared instance, so these settings stay in effect for the
        // ImageGridActivity opened later by changeImg.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(UtilSens8.dpToPx(SensApp.getContext(), 280));                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(UtilSens8.dpToPx(SensApp.getContext(), 280));                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // With single mode and a limit of 1, cropping applies and the result list holds one item,
        // which onActivityResult reads at index 0.
        imagePicker.setMultiMode(false);
        imagePicker.setOutPutX(800);                          //保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);
    }

    @Override
    public
    @NonNull
    ProfilePresenter createPresenter() {
        return new ProfilePresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * Loads the picker's thumbnails and previews through Glide at the size the picker requests.
     */
    static class GlideImageLoader implements ImageLoader {
        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            GlideUtil.loadImageViewSize(SensApp.getContext(), path, width, height, imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            GlideUtil.loadImageViewSize(SensApp.getContext(), path, width, height, imageView);
        }

        /**
         * Left empty, so the picker's cache-clear request has no effect here.
         */
        @Override
        public void clearMemoryCache() {

        }
    }

    @OnClick({R.id.log_out, R.id.logout_layout})
    void logOut() {
        // The first button, labelled cancel, only dismisses the dialog. The second, labelled yes,
        // dismisses it and then asks the presenter to log out.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog
                .setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.logout)
                .setContent(R.string.logout_content);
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
                // On success the presenter calls back logOutSuccess; on failure nothing on this
                // screen changes.
                presenter.logout();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    /**
     * Accepts any Context and starts the screen with an explicit intent that carries no extras.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void logOutSuccess() {
        // After logout, control is handed to UtilSens8.authorized401, the same handler used for a
        // 401 response.
        UtilSens8.authorized401();
    }

    @Override
    public void uploadPersonPhotoSuccess(String filePath) {
        // Reloads the avatar from the local picked file rather than the uploaded URL. The path is
        // then posted on the bus so that other subscribers can update their copies.
        GlideUtil.loadImageViewSize(SensApp.getContext(), filePath, WIDTH, WIDTH, imgLayout.getValueImg(), R.mipmap.default_profile);
        RxBusUtil.post("bus_tag_user_photo_update", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the picker's items result code with non-null data for this request code, so
        // a cancelled pick is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == IMAGE_PICKER) {
            // The list holds a single item because of the select limit of 1.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            UserInfoModel userInfoModel = presenter.getUserInfoModel();
            // The presenter changes this same user info object, setting its avatar to the uploaded
            // file's short URL before saving the profile.
            presenter.uploadPic(images.get(0).path, userInfoModel);
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("bus_tag_user_gender_update")}
    )
    public void updateGender(String gender) {
        // The posted gender string is ignored and the stored user info is re-read instead. The row
        // is therefore correct only if the stored info already holds the new gender when the event
        // arrives.
        UserInfoModel userInfoModel = presenter.getUserInfoModel();
        genderLayout.SetValueText(userInfoModel.getGender() == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
    }


    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("bus_tag_user_nickname_update")}
    )
    public void updateUserNickname(String nickname) {
        // Unlike the gender update, the nickname is taken straight from the event payload.
        nicknameLayout.SetValueText(nickname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching the views of a destroyed activity.
        RxBusUtil.unRegister(this);
    }
}
