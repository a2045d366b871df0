/*
 * Callbacks through which the nickname presenter reports a save's outcome.
 */
package com.calvonex.sens8.account.profile.nickname;

import com.calvonex.sens8.base.BaseMvpView;

public interface NickNameView extends BaseMvpView {
    void saveError(String msg);

    /**
     * 保存成功
     */
    void saveSuccess();
}
