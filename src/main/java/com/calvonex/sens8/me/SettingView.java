/*
 * Callbacks SettingPresenter uses to report whether a profile update succeeded or failed.
 */
package com.calvonex.sens8.me;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.UserInfoModel;

public interface SettingView extends BaseMvpView {
    void updateUserInfoTempSuccess();//更新用户信息成功
    void updateUserInfoTempFail(UserInfoModel user);//更新用户信息失败
}
