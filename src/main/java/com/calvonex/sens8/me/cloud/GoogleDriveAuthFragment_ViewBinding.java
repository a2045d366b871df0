/*
 * Butter Knife binding for GoogleDriveAuthFragment. The constructor finds the link button, stores
 * it in mLinkBtn and routes its clicks to linkButton; unbind clears the field and the listener. A
 * missing or wrongly typed view makes the lookup throw.
 */
package com.calvonex.sens8.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class GoogleDriveAuthFragment_ViewBinding implements Unbinder {
  private GoogleDriveAuthFragment target;

  /**
   * Kept so unbind can detach the listener from the same button.
   */
  private View view2131296674;

  @UiThread
  public GoogleDriveAuthFragment_ViewBinding(final GoogleDriveAuthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.link_button, "field 'mLinkBtn' and method 'linkButton'");
    target.mLinkBtn = Utils.castView(view, R.id.link_button, "field 'mLinkBtn'", AppCompatButton.class);
    view2131296674 = view;
    // Debouncing drops rapid repeat clicks, so one tap starts one sign-in attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleDriveAuthFragment target = this.target;
    // Throws on a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinkBtn = null;

    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
