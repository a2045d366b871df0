/*
 * Callbacks MePresenter uses to pass profile data and logout results to the screen.
 */
package com.calvonex.sens8.me;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.UserInfoModel;

public interface MeView extends BaseMvpView {

    void updateUserInfo(UserInfoModel userInfoModel);

    void logOutSuccess();

}
