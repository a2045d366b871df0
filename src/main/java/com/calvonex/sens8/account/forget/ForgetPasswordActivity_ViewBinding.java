/*
 * Connects ForgetPasswordActivity's error banner and its text to views found under a root, by
 * default the window's decor view. A missing id fails when the binding is built. unbind clears
 * both fields once and throws IllegalStateException if called again.
 */
package com.calvonex.sens8.account.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // The decor view covers the whole window, so the ids in the layout set by setContentView are
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
    target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMsgLayout = null;
    target.errorMsgText = null;
  }
}
