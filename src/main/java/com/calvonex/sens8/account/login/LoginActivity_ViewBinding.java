/*
 * Butter Knife view binding for LoginActivity: the constructor looks up each required view under a
 * root view, fills the activity's widget fields and wires the sign-up, sign-in and two
 * choose-button clicks and the logo long-press to activity methods. The clickable views are also
 * kept in this object's own fields so that unbind() can detach their listeners. unbind() then
 * nulls every field the constructor set and may run only once.
 */
package com.calvonex.sens8.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.LoginTabView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which uses the null value to detect a second call.
   */
  private LoginActivity target;

  /**
   * Click targets kept only so unbind() can remove their listeners; the last two have no matching
   * field on the activity.
   */
  private View signUpView;
  private View signInView;
  private View chooseButtonView;

  private View chooseButtonWebsocketView;
  private View loginLogoView;
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content must already be in place or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted description only feeds that error
    // message, naming the field and handler involved.
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onClickSignUp'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", LoginTabView.class);
    signUpView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onClickSignIn'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", LoginTabView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    target.signUpCompat = Utils.findRequiredViewAsType(source, R.id.user_sign_up, "field 'signUpCompat'", ViewStubCompat.class);
    target.signInCompat = Utils.findRequiredViewAsType(source, R.id.user_sign_in, "field 'signInCompat'", ViewStubCompat.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", ViewGroup.class);

    view = Utils.findRequiredView(source, R.id.choose_button, "field 'choose_button' and method 'dialogchoose'");
    target.choose_button = Utils.castView(view, R.id.choose_button, "field 'choose_button'", Button.class);
    chooseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogchoose();
      }
    });
      /**将IP地址呈现出来
       */
    target.login_text=Utils.findRequiredViewAsType(source,R.id.login_text,"field 'login_text'",EditText.class);
    // Both text fields and the address label are bound as fields only, with no listeners to clear
    // later.
    target.websocket_text=Utils.findRequiredViewAsType(source,R.id.login_websocket,"field 'websocket_text'",EditText.class);
    target.loginIpAddress=Utils.findRequiredViewAsType(source,R.id.ip_right_address,"field 'loginIpAddress'",TextView.class);
    // Bound only for its click handler; the activity gets no field for this button.
    view=Utils.findRequiredView(source,R.id.choose_button_websocket,"method 'websocketChoose'");
    chooseButtonWebsocketView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.websocketChoose();
      }
    });
    view=Utils.findRequiredView(source,R.id.login_logo,"method 'login_icon'");
    loginLogoView=view;
    // Plain long-click listener, not debounced; the boolean from login_icon() tells the framework
    // whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.login_icon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUp = null;
    target.signIn = null;
    target.signUpCompat = null;
    target.signInCompat = null;
    target.ll_test = null;
    target.choose_button =null;
    target.login_text=null;
    target.websocket_text=null;
    target.loginIpAddress=null;
    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    signUpView.setOnClickListener(null);
    signUpView = null;
    signInView.setOnClickListener(null);
    signInView = null;

    chooseButtonView.setOnClickListener(null);
    chooseButtonView=null;

      chooseButtonWebsocketView.setOnClickListener(null);
      chooseButtonWebsocketView=null;

      loginLogoView.setOnLongClickListener(null);
      loginLogoView=null;
  }
}
