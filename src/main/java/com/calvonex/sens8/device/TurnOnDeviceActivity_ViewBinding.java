/*
 * Connects a TurnOnDeviceActivity's video container, image and text view to its fields, and routes
 * next-button taps to DoNext through a debounced listener. The video view is not among the bound
 * fields. unbind nulls the fields, detaches the button listener and may be called only once.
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

public class TurnOnDeviceActivity_ViewBinding implements Unbinder {
  private TurnOnDeviceActivity target;

  private View nextBtnView;

  @UiThread
  public TurnOnDeviceActivity_ViewBinding(TurnOnDeviceActivity target) {
    // The window's decor view is the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnOnDeviceActivity_ViewBinding(final TurnOnDeviceActivity target, View source) {
    this.target = target;

    // Required lookups fail at bind time when an id is missing or has the wrong type.
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'DoNext'");
    nextBtnView = view;
    // Debouncing stops rapid repeat taps from opening several copies of the next screen.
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
    TurnOnDeviceActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;

    // The button reference is kept only so its listener can be removed here.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
