/*
 * Handles the screen where a user links a third-party sign-in to an existing account by entering
 * its email and password. The fields are checked locally, then sent to the presenter together with
 * the third-party credentials held by the host activity. The presenter reports back through
 * loginSuccessful, which opens the main screen. Check failures appear in an inline banner that
 * hides itself after three seconds. An eye toggle switches the password field between masked and
 * plain text.
 */
package com.calvonex.sens8.account.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.entity.ThridPardBean;
import com.calvonex.sens8.http.model.request.AuthEntity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.UtilSens8;

public class EmailExistFragment extends BaseMvpFragment<EmailExistView, EmailExistPresenter> implements EmailExistView {

    @BindView(R.id.view_username_edit)
    ClearableEditText userEdit;
    @BindView(R.id.password)
    ClearableEditText passwordEdit;
    @BindView(R.id.password_eye)
    FlipView eyeView;
    @BindView(R.id.error_layout)
    LinearLayout errorMsgLayout;
    @BindView(R.id.error_text)
    TextView errorMsgText;

    /**
     * The checks run in a fixed order and stop at the first failure: empty email, then malformed
     * email per UtilSens8.isEmail, then empty password. Only one message is shown at a time.
     * Neither field is trimmed, so the email is checked and sent exactly as typed.
     */
    @OnClick(R.id.sure)
    void sureClick(){
        String email = this.userEdit.getText().toString();
        String pwd = this.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ShowErrorMsg(this.getResources().getString(R.string.account_email_can_not_empty));
            return;
        }else if(!UtilSens8.isEmail(email)){
            ShowErrorMsg(this.getResources().getString(R.string.account_email_not_valid));
            return;
        }else if (TextUtils.isEmpty(pwd)) {
            ShowErrorMsg(this.getResources().getString(R.string.account_pwd_can_not_empty));
            return;
        }
        // The cast requires the host to be an EmailChooseActivity, which holds the third-party
        // bean. Any other host throws ClassCastException.
        ThridPardBean bean = ((EmailChooseActivity)getActivity()).getThridPardBean();
        // The email is passed twice, as the address and as the login number. With needPush false,
        // the presenter calls loginSuccessful as soon as the login succeeds, without the profile
        // update.
        presenter.loginWithThirdNewFlow(email,pwd,email,bean.getId(),bean.getAccessToken(),bean.getSecretKey(),bean.getType(), AuthEntity.BindingType.EXISTED,false);
    }

    /**
     * The text is replaced on every call, but the three-second hide is scheduled only when the
     * banner goes from gone to visible. For example, a second error shown two seconds after the
     * first is hidden about one second later, when the first timer fires.
     */
    public void ShowErrorMsg(String s) {
        this.errorMsgText.setText(s);
        if (this.errorMsgLayout.getVisibility() == View.GONE) {
            this.errorMsgLayout.setVisibility(View.VISIBLE);
            this.errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EmailExistFragment.this.errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_exist;
    }

    @Override
    public EmailExistPresenter createPresenter() {
        return new EmailExistPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets the title on the host activity as soon as the fragment is created, before its
        // view exists.
        getActivity().setTitle(R.string.third_part_8);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The FlipView passes the new state as passwordHidden: true applies the password mask and
        // false shows plain text. The cursor is then placed after the last character, so it does
        // not stay wherever the swap left it.
        eyeView.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean passwordHidden) {
                if (passwordHidden) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        });
    }

    /**
     * The host activity is finished after launching the main screen, so pressing back does not
     * return to the binding form.
     */
    @Override
    public void loginSuccessful() {
        MainActivity.launch(getActivity());
        getActivity().finish();
    }
}
