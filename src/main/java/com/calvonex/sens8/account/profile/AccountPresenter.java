/*
 * Presenter for the account screen that only exposes the logged-in user's info, which it gets from
 * the injected AccountManager.
 */
package com.calvonex.sens8.account.profile;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.AccountManager;

public class AccountPresenter extends BaseRxPresenter<AccountView> {
    private AccountManager accountManager;
    public AccountPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }
    public UserInfoModel getUserInfoModel(){
        return  accountManager.getLoginUserInfo();
    }
}
