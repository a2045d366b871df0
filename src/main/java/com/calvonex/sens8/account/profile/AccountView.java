/*
 * View contract for the account screen; it adds nothing to BaseMvpView.
 */
package com.calvonex.sens8.account.profile;

import com.calvonex.sens8.base.BaseMvpView;

public interface AccountView extends BaseMvpView {

}
