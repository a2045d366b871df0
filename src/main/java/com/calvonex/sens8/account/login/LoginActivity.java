/*
 * Validates sign-in and sign-up input and hands it to LoginPresenter, which answers through the
 * LoginView callbacks; success opens MainActivity and ends this screen. Facebook sign-in runs
 * through FaceBookOauthManager: its result arrives via OauthListener, is kept in thirdPart,
 * checked by the presenter, and then either logged in or sent on to the e-mail chooser. The server
 * panel writes new REST and WebSocket addresses to preferences, rebuilding the HTTP client and the
 * presenter's manager or closing the socket, so later requests use them.
 */
package com.calvonex.sens8.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.account.email.EmailChooseActivity;
import com.calvonex.sens8.account.forget.ForgetPasswordActivity;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.entity.ThridPardBean;
import com.calvonex.sens8.http.RetrofitHelper;
import com.calvonex.sens8.listener.OauthListener;
import com.calvonex.sens8.logic.FaceBookOauthManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.LoginTabView;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.util.ValidationUtil;
import com.calvonex.sens8.wsmanager.WsManager;

import okhttp3.HttpUrl;

/**
 * Sign in (e-mail or Facebook) and sign up, on two tabs whose forms are inflated from view stubs
 * when first shown. A long press on the logo shows the server chooser (REST and WebSocket).
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView, OauthListener {
    LoginTabView signUp;
    LoginTabView signIn;
    ViewStubCompat signUpCompat;
    ViewStubCompat signInCompat;
    ViewGroup ll_test;
    Button choose_button;
    EditText login_text;
    EditText websocket_text;
    TextView loginIpAddress;

    private View signInForm;
    private View signUpForm;
    private FaceBookOauthManager faceBookOauthManager;
    /** The Facebook sign-in being checked, in the order OauthListener.onAuthSuccess gives it. */
    private String[] thirdPart;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signed out: the socket opened for the last account is closed (MainActivity opens it).
        WsManager.termiante();
        setContentView(R.layout.activity_login);
        faceBookOauthManager = new FaceBookOauthManager(this, this);
        signIn.setText(R.string.login_sign_in);
        signUp.setText(R.string.login_sign_up);
        // The label and edit field start from the stored REST address and the WebSocket field from
        // its stored URL, so the panel shows what is in use.
        loginIpAddress.setText(PrefUtil.getInstance(this).getSens8Ip());
        login_text.setText(PrefUtil.getInstance(this).getSens8Ip());
        websocket_text.setText(PrefUtil.getInstance(this).getWebSocketUrl());
        // The screen opens on the sign-in tab, which inflates its stub now.
        onClickSignIn();
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        // Built with the account manager current at creation; dialogchoose swaps it after a server
        // change.
        return new LoginPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    void onClickSignIn() {
        signIn.setSelected(true);
        signUp.setSelected(false);
        // A view stub can be inflated only once, so this null check also keeps the buttons from
        // being wired twice when the tab is chosen again.
        if (signInForm == null) {
            signInForm = signInCompat.inflate();
            signInForm.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signInClick();
                }
            });
            signInForm.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForgetPasswordActivity.launch(LoginActivity.this);
                }
            });
            signInForm.findViewById(R.id.facebook_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    faceBookOauthManager.login(LoginActivity.this);
                }
            });
        }
        signInForm.setVisibility(View.VISIBLE);
        // The sign-up form exists only after that tab has been opened once.
        if (signUpForm != null) {
            signUpForm.setVisibility(View.GONE);
        }
    }

    void onClickSignUp() {
        signUp.setSelected(true);
        signIn.setSelected(false);
        if (signUpForm == null) {
            signUpForm = signUpCompat.inflate();
            signUpForm.findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUpClick();
                }
            });
        }
        signUpForm.setVisibility(View.VISIBLE);
        if (signInForm != null) {
            signInForm.setVisibility(View.GONE);
        }
    }

    private String text(View form, int id) {
        // The text is trimmed, so input of spaces alone counts as empty.
        return ((TextView) form.findViewById(id)).getText().toString().trim();
    }

    /**
     * @return the string resource of the first problem with the e-mail, or -1
     */
    private int checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return R.string.sign_in_email_empty;
        }
        return UtilSens8.isEmail(email) ? -1 : R.string.toast_email_error;
    }

    private void signInClick() {
        String email = text(signInForm, R.id.sign_in_email);
        String password = text(signInForm, R.id.sign_in_password);
        int error = checkEmail(email);
        // Checks stop at the first problem: with both fields empty, only the empty-email message
        // is shown.
        if (error == -1 && TextUtils.isEmpty(password)) {
            error = R.string.sign_in_password_empty;
        }
        if (error != -1) {
            toastMessage(error);
            return;
        }
        UtilSens8.closeSoftKeyboard(this);
        // The dialog stays up until loginSuccessful or loginFailed dismisses it.
        showProgressDialog(R.string.login_progress_msg, false);
        presenter.login(email, password);
    }

    private void signUpClick() {
        String email = text(signUpForm, R.id.sign_up_email);
        String password = text(signUpForm, R.id.sign_up_password);
        int error = checkEmail(email);
        // The order is e-mail, then the password against its confirmation via UtilSens8.checkPwd,
        // then the character rule; each later check runs only while error is still -1.
        if (error == -1) {
            error = UtilSens8.checkPwd(password, text(signUpForm, R.id.sign_up_confirm_password));
        }
        if (error == -1 && !ValidationUtil.isValidCode(password)) {
            error = R.string.register_char_digit;
        }
        if (error != -1) {
            toastMessage(error);
            return;
        }
        UtilSens8.closeSoftKeyboard(this);
        presenter.register(email, password);
    }

    @Override
    public void loginSuccessful() {
        dissProgressDialog();
        // MainActivity.launch clears the task, and finish ends this screen as well.
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void loginFailed(int errno, String msg) {
        dissProgressDialog();
        // An empty server message falls back to a generic connection error.
        t(TextUtils.isEmpty(msg) ? getString(R.string.connected_failed_error) : msg);
    }

    @Override
    public void registerFailed(String msg) {
        t(TextUtils.isEmpty(msg) ? getString(R.string.connected_failed_error) : msg);
    }

    /**
     * The account exists and its e-mail is verified: it can sign in now, with the same e-mail.
     */
    @Override
    public void verifyEmailSuccessful() {
        String email = text(signUpForm, R.id.sign_up_email);
        // The registered address is read first and then copied into the sign-in field, which
        // onClickSignIn inflates if it is not there yet.
        onClickSignIn();
        ((TextView) signInForm.findViewById(R.id.sign_in_email)).setText(email);
        t(getString(R.string.verify_email_success));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result reaches its callback manager through this forward.
        faceBookOauthManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartGetAuthInfo() {
        // Shown for the whole Facebook flow; onFailed, loginSuccessful or loginFailed dismisses
        // it.
        showProgressDialog(R.string.login_progress_msg, false);
    }

    @Override
    public void onFailed(String msg) {
        dissProgressDialog();
        t(msg);
    }

    /**
     * FaceBookOauthManager passes ("Facebook", e-mail, Facebook user id, access token, client
     * key) under these names. The check needs (type, user id); the login and the binding of a
     * new e-mail send the e-mail as user name, the user id as provider id, the token as key and
     * the client key as secret.
     */
    @Override
    public void onAuthSuccess(String uid, String name, String channel, String userName, String email) {
        // Kept because the check answers later and both follow-up callbacks need these values.
        thirdPart = new String[] {uid, name, channel, userName, email};
        presenter.VertifyThirdPart(uid, channel);
    }

    @Override
    public void onVertifyThirdPartSuccessful() {
        // All five values go on in the order received.
        presenter.loginThirdPart(thirdPart[0], thirdPart[1], thirdPart[2], thirdPart[3], thirdPart[4]);
    }

    @Override
    public void onGoAddEmail() {
        ThridPardBean bean = new ThridPardBean();
        // The bean for the e-mail chooser takes the type, user id, token and client key.
        bean.setType(thirdPart[0]);
        bean.setId(thirdPart[2]);
        bean.setAccessToken(thirdPart[3]);
        bean.setSecretKey(thirdPart[4]);
        EmailChooseActivity.launch(this, bean);
    }

    boolean login_icon() {
        // Toggles the server panel and returns true so the long press is consumed.
        ll_test.setVisibility(ll_test.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return true;
    }

    /**
     * Points the app at the typed REST server: stored, then the Retrofit client and the managers
     * built on it are made anew.
     */
    void dialogchoose() {
        String url = login_text.getText().toString().trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // HttpUrl.parse gives null for text that is not an http or https URL, and then nothing is
        // stored.
        if (HttpUrl.parse(url) == null) {
            toastMessage(R.string.server_address_invalid);
            return;
        }
        PrefUtil.getInstance(this).setSens8Ip(url);
        RetrofitHelper.get().reinitRetrofit();
        // The presenter gets a fresh manager because the one it holds was made before the client
        // was rebuilt.
        presenter.setAccountManager(ManagerProvider.providerAccountManager());
        loginIpAddress.setText(url);
    }

    /**
     * Stores the typed WebSocket address; the next WsManager.start() connects there.
     */
    void websocketChoose() {
        String url = websocket_text.getText().toString().trim();
        // OkHttp takes ws:// and wss:// as http:// and https://.
        if (!url.matches("^wss?://.*") || HttpUrl.parse(url.replaceFirst("^ws", "http")) == null) {
            toastMessage(R.string.server_address_invalid);
            return;
        }
        PrefUtil.getInstance(this).setWebSocketUrl(url);
        // The current connection is closed so it does not stay on the previous server.
        WsManager.termiante();
    }
}
