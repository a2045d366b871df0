/*
 * Binds PowerDeviceActivity's three views by id into its fields and routes clicks on
 * adddevice_next_btn to DoNext through a debouncing listener. unbind may run once: it nulls the
 * fields and detaches the listener, and a second call throws IllegalStateException.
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

public class PowerDeviceActivity_ViewBinding implements Unbinder {
  private PowerDeviceActivity target;

  /**
   * Held only so unbind can detach the next button's listener.
   */
  private View view2131296297;

  @UiThread
  public PowerDeviceActivity_ViewBinding(PowerDeviceActivity target) {
    // Searches under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerDeviceActivity_ViewBinding(final PowerDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    // Throws if the layout has no adddevice_next_btn, naming DoNext in the message.
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'DoNext'");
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
    PowerDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated call fails at the check above.
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;

    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
