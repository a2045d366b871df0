/*
 * Callbacks through which ForgetSecondPresenter reports the result of code verification.
 */
package com.calvonex.sens8.account.forget;

import com.calvonex.sens8.base.BaseMvpView;

public interface ForgetSecondView extends BaseMvpView {
  void onCodeVerifySuccessful();

  void onCodeVerifyFailed(String msg);
}
