/*
 * Creates a new account in the third-party email flow. sureClick validates the email, password and
 * confirmation locally, then calls EmailExistPresenter with the ThridPardBean held by the host
 * EmailChooseActivity and BindingType.CREATE. On success, loginSuccessful opens MainActivity and
 * finishes the host. Validation errors appear one at a time in a strip that hides itself after
 * three seconds. Two FlipViews toggle masking on the two password fields.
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

public class EmailCreateFragment extends BaseMvpFragment<EmailExistView, EmailExistPresenter> implements EmailExistView {
    @BindView(R.id.view_username_edit)
    ClearableEditText userEdit;

    @BindView(R.id.password)
    ClearableEditText passwordEdit;

    @BindView(R.id.password_eye)
    FlipView eyeView;

    @BindView(R.id.confirm_password)
    ClearableEditText confirmPasswordEdit;

    @BindView(R.id.confirm_password_eye)
    FlipView confirmEyeView;

    @BindView(R.id.error_layout)
    LinearLayout errorMsgLayout;

    @BindView(R.id.error_text)
    TextView errorMsgText;

    @OnClick(R.id.sure)
    void sureClick() {
        String username = userEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Checks stop at the first failure, in the order email, password, confirmation. For
        // example, a valid email with password "abc" (3 characters) shows password_least_8 and
        // never reaches the confirmation check.
        if (TextUtils.isEmpty(username)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_can_not_empty));
            return;
        } else if (!UtilSens8.isEmail(username)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_not_valid));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
            return;
        } else if (password.length() < 8) {
            ShowErrorMsg(getResources().getString(R.string.password_least_8));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_empty));
            return;
        } else if (confirmPassword.length() < 8) {
            ShowErrorMsg(getResources().getString(R.string.password_least_8));
            return;
        } else if (!password.equals(confirmPassword)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_not_match));
            return;
        }

        // The cast requires the host to be EmailChooseActivity, and the bean from its intent must
        // be non-null or the getter calls below throw.
        ThridPardBean thridPardBean = ((EmailChooseActivity) getActivity()).getThridPardBean();
        // The email is passed in both the first and third argument positions, together with the
        // bean's id, token, secret and type.
        presenter.loginWithThirdNewFlow(username, password, username, thridPardBean.getId(),
                thridPardBean.getAccessToken(), thridPardBean.getSecretKey(), thridPardBean.getType(),
                AuthEntity.BindingType.CREATE, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.account_create);
    }

    @Override
    public EmailExistPresenter createPresenter() {
        // Reuses the presenter and view contract of the existing-email path, so loginSuccessful is
        // the only callback implemented here.
        return new EmailExistPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eyeView.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {

            @Override
            public void onFlipViewClick(FlipView flipView, final boolean isTouched) {
                ClearableEditText password_conf = passwordEdit;
                // isTouched true masks the password; false shows it as plain text.
                if (isTouched) {
                    password_conf.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else
                    password_conf.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Places the caret after the last character again, since changing the
                // transformation method can move the selection.
                password_conf.setSelection(passwordEdit.getText().toString().length());
            }
        });
        confirmEyeView.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {

            @Override
            public void onFlipViewClick(FlipView flipView, final boolean isTouched) {
                ClearableEditText password_conf = confirmPasswordEdit;
                if (isTouched) {
                    password_conf.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else
                    password_conf.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Same toggle as above, applied to the confirmation field and its own eye view.
                password_conf.setSelection(confirmPasswordEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void loginSuccessful() {
        MainActivity.launch(getActivity());
        // Finishing the host removes the whole email flow, so Back from MainActivity does not
        // return to this form.
        getActivity().finish();
    }

    public void ShowErrorMsg(String errorMsg) {
        errorMsgText.setText(errorMsg);
        // The hide timer starts only when the strip was hidden. A second error while it is visible
        // replaces the text but keeps the first timer, so errors at 0 s and 2 s both disappear at
        // 3 s.
        if (errorMsgLayout.getVisibility() == View.GONE) {
            errorMsgLayout.setVisibility(View.VISIBLE);
            // hide the error again after three seconds
            errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_create;
    }
}
