/*
 * Connects ShareActivity's email field and share button to views found under a root view, and
 * undoes this in unbind. The button gets a DebouncingOnClickListener that calls shareBtn. unbind
 * clears the target, so a second call throws.
 */
package com.calvonex.sens8.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View view2131296923;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup fails with an exception if the id is absent. The quoted text names
    // the field in that error.
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_share_edit, "field 'emailET'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.share_email_btn, "method 'shareBtn'");
    // Kept so unbind can detach the listener.
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // The target is nulled below, so a repeated unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;

    view2131296923.setOnClickListener(null);
    view2131296923 = null;
  }
}
