/*
 * Connects CheckDeviceActivity's annotated fields to views found under a root view. It routes
 * clicks on the reset text and the next button to DoReset and DoNext. The one-argument constructor
 * uses the activity window's decor view as the root. unbind clears every field and both click
 * listeners, and it may run only once.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class CheckDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CheckDeviceActivity target;

  /**
   * Holds the reset text so unbind can remove its click listener.
   */
  private View view2131296863;

  /**
   * Holds the next button for the same reason.
   */
  private View view2131296297;

  @UiThread
  public CheckDeviceActivity_ViewBinding(CheckDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckDeviceActivity_ViewBinding(final CheckDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under the root or the view has the wrong
    // type, and the message names the field.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_text, "field 'resetText' and method 'DoReset'");
    target.resetText = Utils.castView(view, R.id.reset_text, "field 'resetText'", TextView.class);
    view2131296863 = view;
    // The debouncing listener ignores a rapid repeat click, so one tap does not open the reset
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "field 'nextBtn' and method 'DoNext'");
    target.nextBtn = Utils.castView(view, R.id.adddevice_next_btn, "field 'nextBtn'", Button.class);
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDeviceActivity target = this.target;
    // A second unbind fails here instead of dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;
    target.resetText = null;
    target.nextBtn = null;

    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
