/*
 * Binds the DropBoxUnlinkFragment's list and unlink button into its devicesLV and unLinkButton
 * fields. Button clicks go through a debouncing listener to unlinkButton. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.calvonex.sens8.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class DropBoxUnlinkFragment_ViewBinding implements Unbinder {
  private DropBoxUnlinkFragment target;

  private View view2131297110;

  @UiThread
  public DropBoxUnlinkFragment_ViewBinding(final DropBoxUnlinkFragment target, View source) {
    this.target = target;

    View view;
    target.devicesLV = Utils.findRequiredViewAsType(source, R.id.device_unlink_lv, "field 'devicesLV'", ListView.class);
    // One lookup serves both the field and the click handler; castView throws if the view is not
    // an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.unlink_button, "field 'unLinkButton' and method 'unlinkButton'");
    target.unLinkButton = Utils.castView(view, R.id.unlink_button, "field 'unLinkButton'", AppCompatButton.class);
    view2131297110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unlinkButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable, so its fields can be cleared after this.target is
    // nulled.
    DropBoxUnlinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields after unbind keeps it from holding views of a layout that
    // is gone.
    target.devicesLV = null;
    target.unLinkButton = null;

    view2131297110.setOnClickListener(null);
    view2131297110 = null;
  }
}
