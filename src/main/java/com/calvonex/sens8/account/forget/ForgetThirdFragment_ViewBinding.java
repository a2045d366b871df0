/*
 * Connects ForgetThirdFragment to its layout. The two password fields are looked up as
 * ClearableEditText, and three required views get debounced click listeners that call the two
 * visibility toggles and onClickChange. Each clicked view is kept in its own field so that unbind
 * can detach its listener. unbind clears the fragment's field references, detaches all three
 * listeners, and throws IllegalStateException if called a second time.
 */
package com.calvonex.sens8.account.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class ForgetThirdFragment_ViewBinding implements Unbinder {
  private ForgetThirdFragment target;

  private View view2131296692;

  private View view2131296420;

  private View view2131296376;

  @UiThread
  public ForgetThirdFragment_ViewBinding(final ForgetThirdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is absent or the view has
    // another type.
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_password_edit, "field 'pwdEdit'", ClearableEditText.class);
    target.confirmPwdEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_confirm_password_edit, "field 'confirmPwdEdit'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.login_close, "method 'LoginPwdTypeChange'");
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The toggles receive the clicked view so they can change its background icon.
        target.LoginPwdTypeChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_login_close, "method 'ConfirmPwdTypeChange'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ConfirmPwdTypeChange(p0);
      }
    });
    // onClickChange takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.change, "method 'onClickChange'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetThirdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdEdit = null;
    target.confirmPwdEdit = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
