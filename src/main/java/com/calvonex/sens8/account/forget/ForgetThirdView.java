/*
 * Callbacks through which ForgetThirdPresenter reports whether the password reset worked.
 */
package com.calvonex.sens8.account.forget;

import com.calvonex.sens8.base.BaseMvpView;

public interface ForgetThirdView extends BaseMvpView {
  void onPwdResetSuccessful();

  void onPwdResetFailed();
}
