/*
 * Callbacks SharePresenter uses to report a completed invite or to hand over an invitation mail
 * template.
 */
package com.calvonex.sens8.me;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.InviteMailModel;

public interface ShareView extends BaseMvpView {
    void onSharedSuccess(String mail);//邀请成功

    void onGetEmailTemp(String mail, InviteMailModel model);//邮件模版
}
