/*
 * Fills LoginTabView's two bound view fields from its view tree and clears them again on unbind.
 */
package com.calvonex.sens8.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class LoginTabView_ViewBinding implements Unbinder {
  private LoginTabView target;

  @UiThread
  public LoginTabView_ViewBinding(LoginTabView target) {
    this(target, target);
  }

  @UiThread
  public LoginTabView_ViewBinding(LoginTabView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.signTV = Utils.findRequiredViewAsType(source, R.id.sign, "field 'signTV'", TextView.class);
    target.signImg = Utils.findRequiredViewAsType(source, R.id.sign_img, "field 'signImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTabView target = this.target;
    // unbind can run only once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signTV = null;
    target.signImg = null;
  }
}
