/*
 * Connects ForgetSecondFragment to its layout. The constructor looks up the code field and the
 * verify button in source, failing if either is absent, and routes clicks on the button to
 * onClickVerify. unbind reverses this and may run only once; a second call throws
 * IllegalStateException.
 */
package com.calvonex.sens8.account.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ForgetSecondFragment_ViewBinding implements Unbinder {
  private ForgetSecondFragment target;

  private View view2131297138;

  @UiThread
  public ForgetSecondFragment_ViewBinding(final ForgetSecondFragment target, View source) {
    this.target = target;

    View view;
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify, "method 'onClickVerify'");
    view2131297138 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one press leads to a single verify
    // request.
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
    ForgetSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other references is what makes a second unbind fail at the null
    // check above.
    this.target = null;

    target.codeEdit = null;

    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
