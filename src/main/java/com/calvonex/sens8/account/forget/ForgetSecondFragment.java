/*
 * Second step of the password reset: takes a verification code, checks its format locally, and
 * hands it to ForgetSecondPresenter, which answers through onCodeVerifySuccessful or
 * onCodeVerifyFailed. On success the trimmed code is stored on the hosting ForgetPasswordActivity,
 * and then ForgetThirdFragment replaces this fragment, so the next step can read the code back
 * from the activity. The fragment assumes its activity is a ForgetPasswordActivity.
 */
package com.calvonex.sens8.account.forget;

import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpFragment;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.UtilSens8;

public class ForgetSecondFragment extends BaseMvpFragment<ForgetSecondView, ForgetSecondPresenter>
    implements ForgetSecondView {
  @BindView(R.id.view_username_edit) EditText codeEdit;

  @OnClick(R.id.verify) void onClickVerify() {
    // The text is trimmed both before the check and before sending, so surrounding spaces never
    // reach the presenter; an invalid code shows the error through the activity and stops here.
    if (!UtilSens8.isValidCode(codeEdit.getText().toString().trim())) {
      ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(
          getString(R.string.please_enter_verification_code));
      return;
    }
    presenter.verifyCode(codeEdit.getText().toString().trim());
  }

  @Override public ForgetSecondPresenter createPresenter() {
    return new ForgetSecondPresenter(ManagerProvider.providerAccountManager());
  }

  private void ToThirdFragment() {
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    //替换ragment
    ForgetThirdFragment fragment = new ForgetThirdFragment();
    //设置fragment进入，退出动画
    transaction.setCustomAnimations(
        R.anim.push_left_in, R.anim.push_left_out,
        R.anim.push_right_out, R.anim.push_right_in);
    transaction.replace(R.id.fragment_wrap, fragment);
    // Adding to the back stack under "second" lets Back return to code entry; the four animations
    // apply to enter, exit, pop-enter and pop-exit in that order.
    transaction.addToBackStack("second").commit();
  }

  @Override public void onCodeVerifySuccessful() {
    ((ForgetPasswordActivity) getActivity()).setCode(codeEdit.getText().toString().trim());
    ToThirdFragment();
  }

  @Override public void onCodeVerifyFailed(String message) {
    toastMessage(message);
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_forget_second;
  }
}
