/*
 * Shows the account screen with email, Facebook and Twitter login rows, highlights the row that
 * matches the stored login type, and opens a detail screen when a row is tapped. The login type
 * and the social nicknames are read from PrefUtil preferences. The email address comes from the
 * presenter, which reads it from the account manager's logged-in user. onCreate reads the bound
 * row layouts right after setContentView, so they must be bound by then.
 */
package com.calvonex.sens8.account.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.account.email.EmailContentActivity;
import com.calvonex.sens8.account.reset.ResetPasswordActivity;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8.util.PrefUtil;

public class AccountActivity extends BaseMvpActivity<AccountView, AccountPresenter> implements AccountView {
    @BindView(R.id.account_email)
    DeviceSetItemBaseLayout emailLayout;
    @BindView(R.id.account_facebook)
    DeviceSetItemBaseLayout facebookLayout;
    @BindView(R.id.account_twitter)
    DeviceSetItemBaseLayout twitterLayout;
    @OnClick(R.id.account_reset)
    void resetClick(){
        ResetPasswordActivity.launch(this);
    }
    @OnClick(R.id.account_twitter)
    void twitterClick(){
        // Passes the stored Twitter nickname only when the login type is exactly "Twitter"; any
        // other type shows "--". getLoginType is dereferenced here, so it must not return null.
        EmailContentActivity.launch(this,"Twitter",PrefUtil.getInstance(SensApp.getContext()).getLoginType().equals("Twitter")?PrefUtil.getInstance(SensApp.getContext()).getTwitterNickname():"--");
    }
    @OnClick(R.id.account_facebook)
    void facebookClick(){
        // Same rule as the Twitter row: the Facebook nickname is shown only for the "Facebook"
        // login type, otherwise "--".
        EmailContentActivity.launch(this,"Facebook",PrefUtil.getInstance(SensApp.getContext()).getLoginType().equals("Facebook")?PrefUtil.getInstance(SensApp.getContext()).getFacebookNickname():"--");
    }
    @OnClick(R.id.account_email)
    void systemClick(){
        // Reads the logged-in user from the account manager. getEmail is called without a null
        // check, so a stored user is assumed to exist.
        UserInfoModel userInfoModel = presenter.getUserInfoModel();
        EmailContentActivity.launch(this,getString(R.string.account_email),userInfoModel.getEmail());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitle(R.string.account);
        // Only the exact strings "System", "Facebook" and "Twitter" highlight a row, by giving it
        // the same key text color and a selected right-side state. Any other value, for example
        // "Google", leaves every row plain.
        String loginType = PrefUtil.getInstance(SensApp.getContext()).getLoginType();
        if(loginType.equals("System")){
            emailLayout.SetKeyTextColor("#FF489BFF");
            emailLayout.SetRightSelected(true);
        }else if(loginType.equals("Facebook")){
            facebookLayout.SetKeyTextColor("#FF489BFF");
            facebookLayout.SetRightSelected(true);

        }else if(loginType.equals("Twitter")){
            twitterLayout.SetKeyTextColor("#FF489BFF");
            twitterLayout.SetRightSelected(true);
        }
    }

    @NonNull
    @Override
    public AccountPresenter createPresenter() {
        // The presenter shares the account manager given by ManagerProvider, which is the source
        // of the user info shown here.
        return new AccountPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * Accepts any Context and starts the screen with an explicit intent that carries no extras.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountActivity.class);
        activity.startActivity(intent);
    }
}
