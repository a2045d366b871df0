/*
 * Connects three clickable views in a CloudStorageSelectFragment layout to its onLinkDropBox,
 * onLinkGoogle and onUnlink handlers, and later removes that wiring. The constructor looks up each
 * view in the given root, keeps it in a field and gives it a debouncing click listener. unbind may
 * run once; it releases the target and all three views.
 */
package com.calvonex.sens8.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class CloudStorageSelectFragment_ViewBinding implements Unbinder {
  private CloudStorageSelectFragment target;

  private View view2131296506;

  private View view2131296555;

  private View view2131297109;

  @UiThread
  public CloudStorageSelectFragment_ViewBinding(final CloudStorageSelectFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.drop_box, "method 'onLinkDropBox'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkDropBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_link, "method 'onLinkGoogle'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlink, "method 'onUnlink'");
    view2131297109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here instead of calling setOnClickListener on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer refer to the fragment.
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131297109.setOnClickListener(null);
    view2131297109 = null;
  }
}
