/*
 * Sends the code, new password and user name to AccountManager.changePwd and maps the outcome onto
 * ForgetThirdView. A progress dialog appears when the request starts, and onCompleted dismisses
 * it. A value in onNext reports success, and any error reports failure.
 */
package com.calvonex.sens8.account.forget;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetThirdPresenter extends BaseRxPresenter<ForgetThirdView> {
  private static final String TAG = "ForgetThirdPresenter";
  private AccountManager accountManager;

  public ForgetThirdPresenter(AccountManager accountManager) {
    this.accountManager = accountManager;
  }

  /**
   * verify is the code and userName is the email, as ForgetThirdFragment passes them.
   */
  public void changePwd(String verify, String passwrod, String userName) {
    addSubscription(accountManager.changePwd(verify, passwrod, userName, new Action0() {
      @Override public void call() {
        getView().showProgressDialog(R.string.dialog_progress_content, false);
      }
    }, new RxHttpSubscriber<NoBodyEntity>() {
      @Override public void onCompleted() {
        getView().dissProgressDialog();
      }

      @Override public void onNext(NoBodyEntity user) {
        super.onNext(user);
        getView().onPwdResetSuccessful();
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        // Every error here leads to the same generic failure dialog, without the server's message.
        getView().onPwdResetFailed();
      }
    }));
  }
}
