/*
 * Butter Knife binding for the account screen. It looks up four views, assigns the three row
 * layouts to the activity's fields, and routes each view's clicks through a
 * DebouncingOnClickListener to the matching handler. Every clicked view is kept in a field so that
 * unbind can detach its listener. unbind clears the target, and a second call throws.
 */
package com.calvonex.sens8.account.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private AccountActivity target;

  /**
   * These four fields hold, in order, the email, Facebook, Twitter and reset views, so that unbind
   * can remove their listeners.
   */
  private View view2131296263;

  private View view2131296264;

  private View view2131296266;

  private View view2131296265;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the hierarchy, and the description string
    // is used in that error message.
    view = Utils.findRequiredView(source, R.id.account_email, "field 'emailLayout' and method 'systemClick'");
    // castView checks that the found view is a DeviceSetItemBaseLayout before it is stored in the
    // activity's field.
    target.emailLayout = Utils.castView(view, R.id.account_email, "field 'emailLayout'", DeviceSetItemBaseLayout.class);
    view2131296263 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap launches one detail
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_facebook, "field 'facebookLayout' and method 'facebookClick'");
    target.facebookLayout = Utils.castView(view, R.id.account_facebook, "field 'facebookLayout'", DeviceSetItemBaseLayout.class);
    view2131296264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_twitter, "field 'twitterLayout' and method 'twitterClick'");
    target.twitterLayout = Utils.castView(view, R.id.account_twitter, "field 'twitterLayout'", DeviceSetItemBaseLayout.class);
    view2131296266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClick();
      }
    });
    // The reset view has a click handler but no field, so it is only kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.account_reset, "method 'resetClick'");
    view2131296265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // Guards against a double unbind; the first call nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailLayout = null;
    target.facebookLayout = null;
    target.twitterLayout = null;

    // Each listener is removed so that the views no longer hold a reference to the activity
    // through the anonymous listener classes.
    view2131296263.setOnClickListener(null);
    view2131296263 = null;
    view2131296264.setOnClickListener(null);
    view2131296264 = null;
    view2131296266.setOnClickListener(null);
    view2131296266 = null;
    view2131296265.setOnClickListener(null);
    view2131296265 = null;
  }
}
