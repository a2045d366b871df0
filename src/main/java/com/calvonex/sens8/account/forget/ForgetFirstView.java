package com.calvonex.sens8.account.forget;

import com.calvonex.sens8.base.BaseMvpView;

/**
 * Callbacks the presenter uses to report that the recovery mail was sent or that sending failed
 * with a message.
 */
public interface ForgetFirstView extends BaseMvpView {

    void onSendEmailSuccessful();

    void onSendEmailFailed(String message);
}
