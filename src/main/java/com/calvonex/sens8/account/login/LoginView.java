/*
 * Callbacks LoginPresenter uses to report login, registration, email-verification and third-party
 * check results to its view and to dismiss the progress dialog.
 */
package com.calvonex.sens8.account.login;

import com.calvonex.sens8.base.BaseMvpView;

public interface LoginView extends BaseMvpView {
    void loginSuccessful();
    void loginFailed(int errno, String msg);
    void registerFailed(String msg);
    void verifyEmailSuccessful();
    void dissProgressDialog();

    /**
     * 第三方账号未绑定邮箱或用户不存在
     */
    void onGoAddEmail();

    /**
     * 第三方账号验证成功
     */
    void onVertifyThirdPartSuccessful();
}
