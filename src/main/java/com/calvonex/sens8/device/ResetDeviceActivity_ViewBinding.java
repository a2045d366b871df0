/*
 * Connects a ResetDeviceActivity's video container, image and two text views to its fields, and
 * routes next-button taps to DoNext. unbind nulls those fields and removes the button listener. A
 * second unbind call is rejected.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ResetDeviceActivity_ViewBinding implements Unbinder {
  private ResetDeviceActivity target;

  private View nextBtnView;

  @UiThread
  public ResetDeviceActivity_ViewBinding(ResetDeviceActivity target) {
    // The decor view is used as the root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetDeviceActivity_ViewBinding(final ResetDeviceActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or has the wrong view type,
    // rather than leaving a null field.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    target.resetText = Utils.findRequiredViewAsType(source, R.id.reset_text, "field 'resetText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'DoNext'");
    nextBtnView = view;
    // The debounced listener stops rapid repeat taps from starting the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DoNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetDeviceActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;
    target.resetText = null;

    // The stored button reference allows the listener to be removed even though the activity has
    // no field for the button.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
