/*
 * Connects DeviceWifiSetActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up the name layout, the status layout and the reset button, assigns the two
 * layouts to the activity and routes button clicks to ResetWifiClick, and unbind reverses all of
 * it. It must be created after setContentView, since the lookups search views already present.
 */
package com.calvonex.sens8.device.resetwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceWifiSetActivity_ViewBinding implements Unbinder {
  private DeviceWifiSetActivity target;

  private View view2131296864;

  @UiThread
  public DeviceWifiSetActivity_ViewBinding(DeviceWifiSetActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceWifiSetActivity_ViewBinding(final DeviceWifiSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.wifi_name_layout, "field 'nameLayout'", DeviceSetItemTextValueLayout.class);
    target.wifiStatuLayout = Utils.findRequiredViewAsType(source, R.id.wifi_statu_layout, "field 'wifiStatuLayout'", DeviceSetItemImageValueLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_wifi_btn, "method 'ResetWifiClick'");
    view2131296864 = view;
    // DebouncingOnClickListener drops clicks that come too soon after one it has just handled, so
    // a double tap calls ResetWifiClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetWifiClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiSetActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.wifiStatuLayout = null;

    // Removing the listener drops the button's reference back to the activity, which the anonymous
    // listener holds.
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
  }
}
