/*
 * The view contract for the existing-email binding screen, adding one success callback to
 * BaseMvpView.
 */
package com.calvonex.sens8.account.email;

import com.calvonex.sens8.base.BaseMvpView;

public interface EmailExistView extends BaseMvpView {

    /**
     * 第三方帐号绑定成功，登陆成功
     */
    void loginSuccessful();
}
