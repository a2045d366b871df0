/*
 * Binds SettingActivity's two setting rows to its fields and click handlers, and unbind clears
 * them exactly once.
 */
package com.calvonex.sens8.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131296916;

  private View view2131296516;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each row is both a field and a click target, so a single lookup is cast for the field and
    // also given a DebouncingOnClickListener that calls the handler.
    view = Utils.findRequiredView(source, R.id.setting_temp_unit, "field 'mTempUnitLayout' and method 'tempUnitClick'");
    target.mTempUnitLayout = Utils.castView(view, R.id.setting_temp_unit, "field 'mTempUnitLayout'", DeviceSetItemTextValueLayout.class);
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tempUnitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_phonenum_layout, "field 'emergencyTelNumLayout' and method 'toPhoneNumSetting'");
    target.emergencyTelNumLayout = Utils.castView(view, R.id.emergency_phonenum_layout, "field 'emergencyTelNumLayout'", DeviceSetItemTextValueLayout.class);
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneNumSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTempUnitLayout = null;
    target.emergencyTelNumLayout = null;

    // Listeners are removed before the view references are dropped, so the rows stop calling into
    // the activity.
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
  }
}
