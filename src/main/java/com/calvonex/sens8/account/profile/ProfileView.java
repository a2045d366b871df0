/*
 * Callbacks the profile presenter uses to report a finished logout and a finished avatar upload.
 */
package com.calvonex.sens8.account.profile;

import com.calvonex.sens8.base.BaseMvpView;

public interface ProfileView extends BaseMvpView {
    void logOutSuccess();
    void uploadPersonPhotoSuccess(String filePath);
}
