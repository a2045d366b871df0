/*
 * Presenter that runs login, registration and third-party sign-in through AccountManager and
 * reports outcomes to an attached LoginView. Each request is an Rx subscription handed to
 * addSubscription, and each callback checks isViewAttached() before it touches the view.
 * Registration chains into email-verification polling: after a successful register call,
 * verifyEmail re-posts itself on the Handler six seconds after each unconfirmed response, sharing
 * verifyCount and verifyFlag, until the server confirms, 20 responses have come back or the view
 * detaches. Successful logins write the login time, login type and user id to PrefUtil before
 * calling loginSuccessful().
 */
package com.calvonex.sens8.account.login;

import android.os.Handler;
import android.text.TextUtils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.LoginModel;
import com.calvonex.sens8.logic.AccountManager;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class LoginPresenter extends BaseRxPresenter<LoginView> {
    private static final String TAG = "LoginPresenter";
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter; that thread must have one.
     */
    private Handler handler;
    /**
     * Number of verifyEmail responses, successes or errors, seen since register last reset it;
     * polling stops once this reaches 20 without confirmation.
     */
    private int verifyCount = 0;
    /**
     * Set once the server confirms the email; later completions then schedule no further polls.
     */
    private boolean verifyFlag = false;

    private AccountManager accountManager;

    public LoginPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
        handler = new Handler();
    }

    /**
     * Affects only later calls; a subscription already started keeps the observable it got from
     * the previous manager.
     */
    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * 登录
     *
     * @param userName
     * @param password
     */
    public void login(final String userName, String password) {
        addSubscription(accountManager.login(userName, password).subscribe(new RxHttpSubscriber<LoginModel>(){
            @Override
            public void onStart() {
                super.onStart();
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onNext(LoginModel loginModel) {
                super.onNext(loginModel);
                if (!isViewAttached()) {
                    return;
                }
                // Login time is stored in whole seconds, so 1,234,567 ms becomes 1,234. userName
                // is recorded as the logged-in UID, and the user id is cast to int before saving.
                PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(userName);
                PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                getView().loginSuccessful();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (!isViewAttached()) {
                    return;
                }
                // Only completion dismisses the dialog; on error, loginFailed is the only view
                // call made.
                getView().dissProgressDialog();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (!isViewAttached()) {
                    return;
                }
                getView().loginFailed(code, msg);
            }
        }));
    }


    /**
     * 注册
     *
     * @param userName
     * @param password
     */
    public void register(final String userName, String password) {
        // The Action0 given to AccountManager shows the progress dialog, which stays up through
        // the whole verification polling because this subscriber's onCompleted is empty and only
        // verifyEmail or onError below dismiss it.
        addSubscription(accountManager.register(userName, password, new Action0() {
            @Override
            public void call() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showProgressDialog(R.string.dialog_progress_content, false);
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // Resets the shared polling state before the first verification request; calling
                // verifyEmail directly skips this reset.
                verifyCount = 0;
                verifyFlag = false;
                verifyEmail(userName);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }
                getView().dissProgressDialog();
                getView().registerFailed(e.getMessage());
            }
        }));
    }

    /**
     * 邮箱验证
     *
     * @param email
     */
    public void verifyEmail(final String email) {
        addSubscription(accountManager.verifyEmail(email, new Action0() {
            @Override
            public void call() {
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                // A detached view ends the polling here: the count is not advanced and no retry is
                // posted.
                if (!isViewAttached()) {
                    return;
                }
                DebugLog.d(TAG + "===========verifyCount = " + verifyCount);
                // Worked count: the first response makes this 1 and schedules a retry; the 20th
                // unconfirmed response makes it 20 and reports failure, giving 20 requests with 19
                // six-second waits between them.
                verifyCount++;
                if (!verifyFlag && verifyCount >= 20) {
                    getView().dissProgressDialog();
                    getView().registerFailed(SensApp.getContext().getResources().getString(R.string.verify_email_failed));
                    return;
                }
                // After a successful onNext, verifyFlag is true, so a following onCompleted posts
                // nothing.
                if (!verifyFlag) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            verifyEmail(email);
                        }
                    }, 6000);
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                DebugLog.d(TAG + "===========onNext = ");
                if (!isViewAttached()) {
                    return;
                }
                // Setting the flag first stops a later completion of this request from scheduling
                // another poll.
                verifyFlag = true;
                getView().dissProgressDialog();
                getView().verifyEmailSuccessful();
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.d(TAG + "===========onError = ");
                // An error counts as an unconfirmed response: it advances verifyCount and may
                // schedule the next poll.
                onCompleted();
            }

        }));
    }

    /**
     * 第三方账号验证
     *
     * @param openId
     */
    public void VertifyThirdPart(String openId, String accessToken) {
        // Checks the third-party account; success goes to onVertifyThirdPartSuccessful, and any
        // error is routed to onGoAddEmail.
        addSubscription(accountManager.verifyUserId(openId, accessToken, new Action0() {
            @Override
            public void call() {

            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onCompleted() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dissProgressDialog();
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (!isViewAttached()) {
                    return;
                }
                getView().onVertifyThirdPartSuccessful();
            }

            @Override
            public void onError(Throwable e) {
                // Calling onCompleted first dismisses the progress dialog, if the view is
                // attached, before the add-email path is taken.
                onCompleted();
                if (!isViewAttached()) {
                    return;
                }
                getView().onGoAddEmail();
            }
        }));
    }

    /**
     * 第三方账号登陆
     *
     * @param thirdType
     * @param openId
     */
    public void loginThirdPart(final String thirdType, String openId, String accessToken, String nicllName, String headUrl) {
        // Unlike login(), this does not save a user name to PrefUtil; only time, type and id are
        // stored.
        addSubscription(accountManager.loginWithThird(openId, accessToken, nicllName, headUrl, thirdType).subscribe(new RxHttpSubscriber<LoginModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(LoginModel loginModel) {
                super.onNext(loginModel);
                if (!isViewAttached()) {
                    return;
                }
                PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                getView().loginSuccessful();
                // Only the exact strings Facebook and Twitter log an analytics event; any other,
                // empty or null type logs none.
                if (!TextUtils.isEmpty(thirdType)) {
                    if (thirdType.equals("Facebook")) {
                        AnalyticsManager.getInstance().onEvent("Facebook登录");
                    } else if (thirdType.equals("Twitter")) {
                        AnalyticsManager.getInstance().onEvent("Twitter登录");
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // An error here only shows the message through the view.
                getView().toastMessage(msg);
            }
        }));
    }
}
