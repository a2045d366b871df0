/*
 * Connects GuestSettingActivity to its layout. It finds the required switch layout and the remove
 * row in the source view, stores the switch in the activity's field and sends debounced clicks on
 * the row to RemoveGuest. unbind clears both; a second call throws IllegalStateException.
 */
package com.calvonex.sens8.device.devicesetting.guest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;

public class GuestSettingActivity_ViewBinding implements Unbinder {
  private GuestSettingActivity target;

  /**
   * Kept so that unbind can detach the click listener from the remove row.
   */
  private View view2131296862;

  @UiThread
  public GuestSettingActivity_ViewBinding(GuestSettingActivity target) {
    // Without an explicit source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestSettingActivity_ViewBinding(final GuestSettingActivity target, View source) {
    this.target = target;

    View view;
    target.armd_disarmdSwitchLayout = Utils.findRequiredViewAsType(source, R.id.armed_disarmed_switch_layout, "field 'armd_disarmdSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'RemoveGuest'");
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RemoveGuest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.armd_disarmdSwitchLayout = null;

    view2131296862.setOnClickListener(null);
    view2131296862 = null;
  }
}
