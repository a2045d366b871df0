/*
 * Butter Knife binding for AddDeviceMapActivity. It binds the address text to the activity's field
 * and wires four clickable views: the back-to-location image, skip, continue and the map info
 * title. Debounced listeners route them to BackToLL, DoSkip, DoContinue and ShowMapInfo. The four
 * views are kept privately only so unbind can detach their listeners; unbind works once and clears
 * the field and the target.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class AddDeviceMapActivity_ViewBinding implements Unbinder {
  private AddDeviceMapActivity target;

  private View view2131296703;

  private View view2131296704;

  private View view2131296706;

  private View view2131296707;

  @UiThread
  public AddDeviceMapActivity_ViewBinding(AddDeviceMapActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceMapActivity_ViewBinding(final AddDeviceMapActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    // Click-only binding: the view is kept here, not on the activity.
    view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackToLL();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_skip_btn, "method 'DoSkip'");
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "method 'DoContinue'");
    view2131296704 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceMapActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;

    // Removing each listener breaks the link from the views back to the activity before the stored
    // references are dropped.
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
  }
}
