/*
 * Connects DeviceLocationActivity to its layout. It stores the address text and the continue
 * button in the activity. It routes debounced clicks on the continue button, the map info title
 * and the back-to-position image to DoContinue, ShowMapInfo and BackToLL. The constructor without
 * a source view searches the window's decor view. unbind clears the two fields and the three
 * listeners, and throws IllegalStateException if called again.
 */
package com.calvonex.sens8.device.devicesetting.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class DeviceLocationActivity_ViewBinding implements Unbinder {
  private DeviceLocationActivity target;

  /**
   * view2131296704, view2131296706 and view2131296703 keep the clickable views so that unbind can
   * remove their listeners.
   */
  private View view2131296704;

  private View view2131296706;

  private View view2131296703;

  @UiThread
  public DeviceLocationActivity_ViewBinding(DeviceLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLocationActivity_ViewBinding(final DeviceLocationActivity target, View source) {
    this.target = target;

    View view;
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    // The continue button is both a field and a click target, so it is looked up once and then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "field 'confirmBtn' and method 'DoContinue'");
    target.confirmBtn = Utils.castView(view, R.id.map_continue_btn, "field 'confirmBtn'", Button.class);
    view2131296704 = view;
    // A debounced listener ignores closely repeated clicks, so a quick double tap reaches
    // DoContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowMapInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackToLL();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the null check above.
    this.target = null;

    target.addressText = null;
    target.confirmBtn = null;

    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
  }
}
