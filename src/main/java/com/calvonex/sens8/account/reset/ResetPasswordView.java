/*
 * Callback the reset presenter uses to signal a successful password change.
 */
package com.calvonex.sens8.account.reset;

import com.calvonex.sens8.base.BaseMvpView;

public interface ResetPasswordView extends BaseMvpView {
    void onChangePwdSuccess();
}
