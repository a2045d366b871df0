/*
 * Last step of the password reset: collects a new password twice, validates it, and asks
 * ForgetThirdPresenter to reset it using the email and code that earlier steps stored on
 * ForgetPasswordActivity. Each password field has a toggle that switches it between masked and
 * visible text. When either field loses focus, a quick check shows the first problem through the
 * activity. Success finishes the activity, and failure shows a one-button error dialog.
 */
package com.calvonex.sens8.account.forget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.util.ValidationUtil;

public class ForgetThirdFragment extends BaseMvpFragment<ForgetThirdView, ForgetThirdPresenter>
    implements ForgetThirdView {
  /**
   * Whether the password field currently shows plain text; LoginPwdTypeChange flips it, and
   * onCreate resets it to false.
   */
  private boolean showLoginPwd;
  /**
   * Same as showLoginPwd, but for the confirmation field and ConfirmPwdTypeChange.
   */
  private boolean showConfimPwd;
  @BindView(R.id.sign_up_password_edit) ClearableEditText pwdEdit;
  @BindView(R.id.sign_up_confirm_password_edit) ClearableEditText confirmPwdEdit;
  /**
   * Email and code are copied from ForgetPasswordActivity in onCreate and sent with the new
   * password in onClickChange.
   */
  private String email;
  private String code;

  @OnClick(R.id.login_close) void LoginPwdTypeChange(View view) {
    showLoginPwd = !showLoginPwd;
    // Visible mode sets only the visible-password variation, while masked mode combines the text
    // class with the password variation.
    pwdEdit.setInputType(showLoginPwd ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    // Places the cursor at the length of the trimmed text, so with trailing spaces it sits before
    // them rather than at the very end.
    pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
    // The background shows the open icon while text is visible and the closed icon while it is
    // masked.
    view.setBackgroundResource(showLoginPwd ? R.mipmap.login_open : R.mipmap.login_close);
  }

  @OnClick(R.id.confirm_login_close) void ConfirmPwdTypeChange(View view) {
    showConfimPwd = !showConfimPwd;
    confirmPwdEdit.setInputType(showConfimPwd ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    confirmPwdEdit.setSelection(confirmPwdEdit.getText().toString().trim().length());
    view.setBackgroundResource(showConfimPwd ? R.mipmap.login_open : R.mipmap.login_close);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ForgetSecondFragment stores the code on the activity before it creates this fragment, so
    // both values are available here.
    email = ((ForgetPasswordActivity) getActivity()).getEmail();
    code = ((ForgetPasswordActivity) getActivity()).getCode();
    showLoginPwd = false;
    showConfimPwd = false;
  }

  @Override public void onStart() {
    super.onStart();
    // Listeners are attached in onStart, after the views are bound. A check runs only when focus
    // leaves the field, and it stops at the first failing rule: empty, shorter than 8 characters,
    // then ValidationUtil.isValidCode. For example, a 6-character entry shows the 8-character
    // message and skips the format check.
    pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.sign_in_password_empty));
            return;
          }
          // Length counts the raw text, spaces included.
          if (pwdEdit.getText().toString().length() < 8) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.password_least_8));
            return;
          }
          if (!ValidationUtil.isValidCode(pwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.register_char_digit));
            return;
          }
        }
      }
    });
    // The same three checks, with the same messages, for the confirmation field.
    confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.sign_in_password_empty));
            return;
          }
          if (confirmPwdEdit.getText().toString().length() < 8) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.password_least_8));
            return;
          }
          if (!ValidationUtil.isValidCode(confirmPwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
                getString(R.string.register_char_digit));
            return;
          }
        }
      }
    });
  }

  @OnClick(R.id.change) void onClickChange() {
    // The mismatch test comes first, so two different weak passwords show only the mismatch
    // message.
    if (!pwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
      ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
          getString(R.string.account_pwd_confirm_not_match));
      return;
    }
    // checkPwd returns a string resource id; any positive value is shown as an error, while zero
    // or less lets the flow continue.
    int errorMsg = UtilSens8.checkPwd(pwdEdit.getText().toString(),
        confirmPwdEdit.getText().toString());
    if (errorMsg > 0) {
      ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(errorMsg));
      return;
    }
    if (!ValidationUtil.isValidCode(pwdEdit.getText().toString())) {
      ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
          getString(R.string.register_char_digit));
      return;
    }
    // Only pwdEdit's text is sent, since it equals the confirmation by now; the email is passed as
    // the user name.
    presenter.changePwd(code, pwdEdit.getText().toString(), email);
  }

  private void FinishToLogin() {
    // Finishing the activity removes all three steps at once and returns to the screen that
    // started the flow.
    this.getActivity().finish();
  }

  @Override public ForgetThirdPresenter createPresenter() {
    return new ForgetThirdPresenter(ManagerProvider.providerAccountManager());
  }

  @Override public void onPwdResetSuccessful() {
    FinishToLogin();
  }

  @Override public void onPwdResetFailed() {
    // A new dialog is built for each failure; its OK button only dismisses it, so the entered
    // passwords stay for another try.
    final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
    confirmDialog.setIcon(R.mipmap.dialog_error_icon)
        .setTitle(R.string.dialog_fail)
        .setContent(R.string.account_forget_pwd_rest_failed);
    confirmDialog.setOKListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        confirmDialog.dismiss();
      }
    });
    confirmDialog.showOneButton(false);
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_forget_three;
  }
}
