/*
 * Sends the entered code to AccountManager.forgetPwdVerifyCodeStep and turns the outcome into
 * ForgetSecondView callbacks. The Action0 shows a non-cancelable progress dialog when the request
 * starts, and onCompleted dismisses it. A value in onNext reports success, while a coded error
 * reports failure with the server's message.
 */
package com.calvonex.sens8.account.forget;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.util.UtilSens8;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetSecondPresenter extends BaseRxPresenter<ForgetSecondView> {
  private static final String TAG = "ForgetSecondPresenter";
  private AccountManager accountManager;

  public ForgetSecondPresenter(AccountManager accountManager) {
    this.accountManager = accountManager;
  }

  public void verifyCode(String code) {
    // Input that looks like an email address is refused with a prompt to enter the code, and no
    // request is made.
    if (UtilSens8.isEmail(code)) {
      getView().toastMessage(R.string.account_forget_pwd_enter_code);
      return;
    }
    addSubscription(accountManager.forgetPwdVerifyCodeStep(code, new Action0() {
      @Override public void call() {
        getView().showProgressDialog(R.string.dialog_progress_content, false);
      }
    }, new RxHttpSubscriber<NoBodyEntity>() {
      @Override public void onCompleted() {
        getView().dissProgressDialog();
      }

      @Override public void onNext(NoBodyEntity user) {
        super.onNext(user);
        getView().onCodeVerifySuccessful();
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
      }

      @Override public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // Checks that the view is still attached before passing the server message to the
        // fragment, which toasts it.
        if (isViewAttached()) {
          getView().onCodeVerifyFailed(errorMsg);
        }
      }
    }));
  }
}
