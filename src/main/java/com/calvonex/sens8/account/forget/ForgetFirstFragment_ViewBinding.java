/*
 * Connects ForgetFirstFragment's tip text, email field and verify button to views under the root,
 * and sends verify clicks through a debouncing listener to onClickVerify. The verify view is both
 * the sendBt field and the click target, so it is found once and then cast. unbind clears the
 * fields and detaches the listener; a second call throws IllegalStateException.
 */
package com.calvonex.sens8.account.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ForgetFirstFragment_ViewBinding implements Unbinder {
  private ForgetFirstFragment target;

  private View view2131297138;

  @UiThread
  public ForgetFirstFragment_ViewBinding(final ForgetFirstFragment target, View source) {
    this.target = target;

    View view;
    target.textFirstTextNum = Utils.findRequiredViewAsType(source, R.id.forget_txt, "field 'textFirstTextNum'", AppCompatTextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'emailEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'sendBt' and method 'onClickVerify'");
    // castView checks that the found view is an AppCompatButton. If it is not, binding fails with
    // a message naming sendBt.
    target.sendBt = Utils.castView(view, R.id.verify, "field 'sendBt'", AppCompatButton.class);
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFirstTextNum = null;
    target.emailEdit = null;
    target.sendBt = null;

    // The listener is removed before the reference is dropped, so the button stops holding the
    // fragment.
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
