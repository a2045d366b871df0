/*
 * Calls AccountManager.changePassword with the old and new passwords and maps the result onto
 * ResetPasswordView. A coded server error becomes one of two toast strings, and onNext becomes
 * onChangePwdSuccess. The returned subscription is not stored anywhere.
 */
package com.calvonex.sens8.account.reset;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

public class ResetPasswordPresenter extends BaseRxPresenter<ResetPasswordView> {
    private AccountManager accountManager;

    public ResetPasswordPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * The arguments come from the activity after its local checks pass: the current text and the
     * new text.
     */
    public void changePwd(String old, String new_pwd) {
        accountManager.changePassword(old, new_pwd)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        // A Throwable failure only reaches the base subscriber; the view is not
                        // told.
                        super.onError(e);

                    }

                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        if (isViewAttached()) {
                            // Code 10121 shows account_reset_pwd_old_incorrect; any other code,
                            // for example 500, shows account_reset_pwd_failed.
                            if (code == 10121) {
                                getView().toastMessage(R.string.account_reset_pwd_old_incorrect);
                            } else {
                                getView().toastMessage(R.string.account_reset_pwd_failed);
                            }
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            // Called only while a view is attached; the activity then hands off to
                            // UtilSens8.authorized401().
                            getView().onChangePwdSuccess();
                        }
                    }
                });
    }
}
