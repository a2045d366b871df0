/*
 * Connects LightChangeDeviceActivity to its layout. The constructor looks up four views by id and
 * stores them in the activity's package-visible fields. It wires reset_text to DoReset and
 * adddevice_next_btn to DoNext through debouncing listeners. unbind reverses this exactly once; a
 * second call throws IllegalStateException.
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

public class LightChangeDeviceActivity_ViewBinding implements Unbinder {
  private LightChangeDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listener from reset_text.
   */
  private View view2131296863;

  /**
   * Kept only so unbind can remove the click listener from the next button.
   */
  private View view2131296297;

  @UiThread
  public LightChangeDeviceActivity_ViewBinding(LightChangeDeviceActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightChangeDeviceActivity_ViewBinding(final LightChangeDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.videoRootLayout = Utils.findRequiredViewAsType(source, R.id.adddevice_res_layout, "field 'videoRootLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.adddevice_img, "field 'imgView'", ImageView.class);
    target.contextView = Utils.findRequiredViewAsType(source, R.id.adddevice_content_text, "field 'contextView'", TextView.class);
    // Throws if the layout lacks reset_text; the message names both the field and the method that
    // need it.
    view = Utils.findRequiredView(source, R.id.reset_text, "field 'resetText' and method 'DoReset'");
    target.resetText = Utils.castView(view, R.id.reset_text, "field 'resetText'", TextView.class);
    view2131296863 = view;
    // A debouncing listener ignores further clicks in quick succession, so a double tap does not
    // start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoReset();
      }
    });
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
    LightChangeDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated unbind fails at the check above.
    this.target = null;

    target.videoRootLayout = null;
    target.imgView = null;
    target.contextView = null;
    target.resetText = null;

    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
