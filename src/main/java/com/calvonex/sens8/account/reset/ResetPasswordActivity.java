/*
 * Change-password screen. It has three password fields, each paired with a FlipView that switches
 * masking on or off, and a Save menu item that checks the input locally before calling
 * presenter.changePwd. Local check failures appear in an inline error banner that hides itself
 * after 3 seconds. Server failures come back from the presenter as toastMessage calls instead. A
 * successful change is handed to UtilSens8.authorized401().
 */
package com.calvonex.sens8.account.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.util.ValidationUtil;

public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordView, ResetPasswordPresenter> implements ResetPasswordView {
    @BindView(R.id.cur_password)
    ClearableEditText curPassword;
    @BindView(R.id.curr_password_eye)
    FlipView currEye;
    @BindView(R.id.new_password)
    ClearableEditText newPassword;
    @BindView(R.id.new_password_eye)
    FlipView newEye;
    @BindView(R.id.confirm_password)
    ClearableEditText confirmPassword;
    @BindView(R.id.confirm_password_eye)
    FlipView confirmEye;
    @BindView(R.id.error_layout)
    LinearLayout errorMsgLayout;
    @BindView(R.id.error_text)
    TextView errorMsgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        setTitle(R.string.change_password);

        // Flipped means masked and unflipped means plain text. After switching, the cursor is
        // moved back to the end of the text.
        currEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean isFlipped) {
                if (isFlipped) {
                    curPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                } else {
                    curPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                }
                curPassword.setSelection(curPassword.getText().toString().length());
            }
        });
        // Same mask toggle as above, for the new-password field.
        newEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean isFlipped) {
                if (isFlipped) {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                } else {
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                }
                newPassword.setSelection(newPassword.getText().toString().length());
            }
        });
        // Same mask toggle as above, for the confirm field.
        confirmEye.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView flipView, boolean isFlipped) {
                if (isFlipped) {
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                } else {
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                }
                confirmPassword.setSelection(confirmPassword.getText().toString().length());
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.save_menu, menu);
        MenuItem save = menu.findItem(R.id.item_save);
        MenuItemCompat.setShowAsAction(save, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true makes the inflated save item show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item triggers validation; any other item goes straight to the superclass.
        if (id == R.id.item_save) {
            String cpwd = curPassword.getText().toString();
            String npwd = newPassword.getText().toString();
            String cnpwd = confirmPassword.getText().toString();
            // Checks run in order, and the first failure shows its message and returns false:
            // current password empty, new password empty, new password shorter than 8,
            // ValidationUtil.isValidCode rejecting it, then confirm not equal to new. For example,
            // a new password of "abc123" has 6 chars, so it fails with password_least_8.
            if (TextUtils.isEmpty(cpwd)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
                return false;
            } else if (TextUtils.isEmpty(npwd)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
                return false;
            } else if (npwd.length() < 8) {
                ShowErrorMsg(getResources().getString(R.string.password_least_8));
                return false;
            } else if (!ValidationUtil.isValidCode(npwd)) {
                ShowErrorMsg(getResources().getString(R.string.register_char_digit));
                return false;
            } else if (!npwd.equals(cnpwd)) {
                ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_not_match));
                return false;
            }
            // By this point the confirm text equals the new one, so both tests ask the same thing:
            // whether the new password reuses the current one. For example, cpwd "abcd1234" with
            // npwd and cnpwd "abcd1234" is rejected.
            if (npwd.equals(cpwd) || cnpwd.equals(cpwd)) {
                ShowErrorMsg(getResources().getString(R.string.password_cannot_same_original));
                return false;
            }
            // Only the current and new passwords are sent; the confirm text is checked locally and
            // never leaves the screen.
            presenter.changePwd(cpwd, npwd);
        }
        return super.onOptionsItemSelected(item);
    }


    @NonNull
    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * The text is replaced on every call, but the hide timer is only set when the banner goes from
     * GONE to VISIBLE. For example, with errors at 0 s and 2 s, the banner hides at 3 s, so the
     * second message shows for about 1 s.
     */
    public void ShowErrorMsg(String str) {
        errorMsgText.setText(str);
        if (errorMsgLayout.getVisibility() == View.GONE) {
            errorMsgLayout.setVisibility(View.VISIBLE);
            errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    public static void launch(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, ResetPasswordActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    public void onChangePwdSuccess() {
        // No message is shown here; the success path is left entirely to
        // UtilSens8.authorized401().
        UtilSens8.authorized401();

    }
}
