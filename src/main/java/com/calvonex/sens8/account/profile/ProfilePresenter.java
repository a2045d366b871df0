/*
 * Presenter for the profile screen. It reads the logged-in user info from AccountManager, runs
 * logout, and uploads a new avatar before saving the profile with the returned short URL. Each
 * request's subscription is passed to addSubscription. Every call into the view is guarded by
 * isViewAttached, so results that arrive after the view has detached are dropped.
 */
package com.calvonex.sens8.account.profile;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.Transformers;
import com.calvonex.sens8.http.model.UploadFileModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BaseRxPresenter<ProfileView> {
    private AccountManager accountManager;

    public ProfilePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Only onNext reaches the view, through logOutSuccess. Errors go to the base subscriber's
     * handler alone, and completion does nothing.
     */
    public void logout() {
        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NoBodyEntity statusModel) {
                super.onNext(statusModel);
                if (isViewAttached()) {
                    getView().logOutSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The result is not used, so no error is shown on the view.
                isViewAttached();
            }
        }));
    }
    public UserInfoModel getUserInfoModel() {
        return accountManager.getLoginUserInfo();
    }

    /**
     * Chains two requests: the file upload, then a profile update made inside flatMap once the
     * upload result arrives. userInfoModel must not be null, because its avatar is set in place
     * before the update. The local object therefore keeps the new URL even if the update fails.
     */
    public void uploadPic(final String filePath, final UserInfoModel userInfoModel) {
        // After the scheduler switches, the upload result is observed on an io thread, so flatMap
        // runs there. The later observeOn moves the subscriber callbacks to the main thread.
        addSubscription(accountManager.uploadPic(filePath)
                .compose(Transformers.<UploadFileModel>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<UploadFileModel, Observable<NoBodyEntity>>() {

                    @Override
                    public Observable<NoBodyEntity> call(UploadFileModel fileModel) {
                        // The server's short URL, not the local path, is stored as the avatar sent
                        // with the profile update.
                        userInfoModel.setUserAvatar(fileModel.getShortUrl());
                        return accountManager.updateProfile(userInfoModel).compose(Transformers.<NoBodyEntity>switchSchedulers());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onStart() {
                        // onStart runs on the thread that subscribes. Here that is the caller's
                        // thread, so the progress dialog appears before the upload starts.
                        super.onStart();
                        if (isViewAttached()) {
                            getView().showProgressDialog(R.string.uploading_file, false);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity loginModel) {
                        super.onNext(loginModel);
                        if (isViewAttached()) {
                            // Hands back the local file path so that the screen can reload the
                            // image without another download.
                            getView().uploadPersonPhotoSuccess(filePath);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The progress dialog is dismissed on completion; on error the message is
                        // shown as a toast instead.
                        super.onCompleted();
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (isViewAttached()) {
                            getView().toastMessage(errorMsg);
                        }
                    }
                }));
    }
}
