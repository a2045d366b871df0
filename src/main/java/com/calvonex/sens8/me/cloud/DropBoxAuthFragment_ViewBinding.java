/*
 * Connects the link_button view of a DropBoxAuthFragment layout to its linkButton method through a
 * debouncing click listener, and removes that listener in unbind.
 */
package com.calvonex.sens8.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class DropBoxAuthFragment_ViewBinding implements Unbinder {
  private DropBoxAuthFragment target;

  private View view2131296674;

  @UiThread
  public DropBoxAuthFragment_ViewBinding(final DropBoxAuthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.link_button, "method 'linkButton'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linkButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the anonymous class that holds the fragment.
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
