/*
 * Callbacks a gender save reports back to its screen, one per outcome.
 */
package com.calvonex.sens8.account.profile.gender;

import com.calvonex.sens8.base.BaseMvpView;

public interface GenderView extends BaseMvpView {
    void saveSuccess();
    void saveError(String msg);
}
