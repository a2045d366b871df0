/*
 * Sends the password-recovery email through AccountManager and translates the outcome into
 * ForgetFirstView callbacks. A start action shows the progress dialog and onCompleted hides it. A
 * successful response maps to onSendEmailSuccessful. Thrown errors and empty responses map to
 * onSendEmailFailed with a message.
 */
package com.calvonex.sens8.account.forget;

import android.text.TextUtils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.UtilSens8;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetFirstPresenter extends BaseRxPresenter<ForgetFirstView> {

    private static final String TAG = "ForgetFirstPresenter";

    private AccountManager accountManager;

    public ForgetFirstPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Toasts and returns false for an empty or malformed email, otherwise returns true. The checks
     * run in the same order as the fragment's own.
     */
    private boolean checkFieldValue(String email) {
        if (TextUtils.isEmpty(email)) {
            getView().toastMessage(R.string.sign_in_email_empty);
            return false;
        } else if (!UtilSens8.isEmail(email)) {
            getView().toastMessage(R.string.toast_email_error);
            return false;
        }

        return true;
    }

    /**
     * 发送忘记密码的邮件
     */
    public void sendMail(String email) {
        // The Action0 shows a non-cancelable progress dialog. It is handed to forgetPwdMailStep
        // together with the subscriber, and the resulting subscription goes to addSubscription.
        addSubscription(accountManager.forgetPwdMailStep(email, new Action0() {
            @Override
            public void call() {
              getView().showProgressDialog(R.string.dialog_progress_content,false);
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                getView().dissProgressDialog();
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                getView().onSendEmailSuccessful();
            }

            // The error is logged, then, if a view is attached, the throwable's message is passed
            // to the view as the failure text.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.i("errorPWD"+e.getMessage());
                if (isViewAttached())
                getView().onSendEmailFailed(e.getMessage());
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                DebugLog.i("errorPWD onNoDataError");
                if (isViewAttached())
                getView().onSendEmailFailed(SensApp.get().getString(R.string.dialog_fail));
            }

            // Coded errors get only the base handling; this override calls no view callback.
            @Override
            public void onError(int code, String msg) {
              super.onError(code, msg);
            }
        }));

    }
}
