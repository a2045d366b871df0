/*
 * Wires the update and cancel buttons of this page to UpdateDevie and CancelUpdate on the activity
 * through debouncing click listeners. It keeps both views so that unbind can detach the listeners.
 * unbind may run only once, because a second call finds target cleared and throws.
 */
package com.calvonex.sens8.device.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class UpdateDeviceStepOneActivity_ViewBinding implements Unbinder {
  private UpdateDeviceStepOneActivity target;

  private View view2131297125;

  private View view2131297124;

  @UiThread
  public UpdateDeviceStepOneActivity_ViewBinding(UpdateDeviceStepOneActivity target) {
    // Searches from the window's decor view, so the content view must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeviceStepOneActivity_ViewBinding(final UpdateDeviceStepOneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the button is missing from the layout; the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.updatedevice_update_btn, "method 'UpdateDevie'");
    view2131297125 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start step
    // two twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UpdateDevie();
      }
    });
    view = Utils.findRequiredView(source, R.id.updatedevice_cancel_btn, "method 'CancelUpdate'");
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CancelUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297125.setOnClickListener(null);
    view2131297125 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;
  }
}
