/*
 * Runs the third-party login for an existing account through AccountManager and reports progress
 * and results to the attached view. The subscriber shows a progress dialog on start. On success it
 * saves the login method in preferences, optionally pushes the nickname and avatar to the profile,
 * then reports success. It hides the dialog on completion. Every view call is guarded by
 * isViewAttached, so a result that arrives after the view detaches reaches no view.
 */
package com.calvonex.sens8.account.email;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.LoginModel;
import com.calvonex.sens8.http.model.request.AuthEntity;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

public class EmailExistPresenter extends BaseRxPresenter<EmailExistView> {

    /**
     * This comes from the fragment through ManagerProvider. It is used both for the login request
     * and for the follow-up profile update.
     */
    private AccountManager accountManager;

    public EmailExistPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * 第三方帐号登录流程
     *
     * @param needPush 登录后是否把昵称和头像更新到个人资料
     */
    public void loginWithThirdNewFlow(String email, String pwd, String loginNumber, String uid, String access_token, String privateToken, String type, AuthEntity.BindingType bindingType, final boolean needPush) {
        // The arguments pass unchanged to AccountManager. The resulting subscription is handed to
        // addSubscription.
        addSubscription(accountManager.loginWithThirdNewFlow(email, pwd, loginNumber, uid, access_token, privateToken, type, bindingType).subscribe(new RxHttpSubscriber<LoginModel>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isViewAttached()) {
                    getView().showProgressDialog(R.string.login_progress_msg, false);
                }
            }

            @Override
            public void onNext(LoginModel loginModel) {
                super.onNext(loginModel);
                if (isViewAttached()) {
                    // The login method from the response is saved before any success callback.
                    // Like everything else here, this happens only while a view is attached.
                    PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                    // When needPush is true, success is reported only after the profile update
                    // returns. If the update fails, its message is toasted and loginSuccessful is
                    // not called, even though the login itself went through.
                    if (needPush) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("nickName", accountManager.getLoginUserInfo().getNickName());
                            jsonObject.put("userAvatar", accountManager.getLoginUserInfo().getUserAvatar());
                            accountManager.updateProfile(jsonObject).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                                @Override
                                public void onNext(NoBodyEntity noBodyEntity) {
                                    super.onNext(noBodyEntity);
                                    if (isViewAttached()) {
                                        getView().loginSuccessful();
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    super.onError(code, msg);
                                    if (isViewAttached()) {
                                        getView().toastMessage(msg);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        getView().loginSuccessful();
                    }
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                }
            }

            // A failed login only toasts the server message; super.onError is not called here.
            @Override
            public void onError(int code, String msg) {
                if (isViewAttached()) {
                    // 失败了
                    getView().toastMessage(msg);
                }
            }
        }));
    }
}
