/*
 * Connects DeviceLightActivity to its layout. The constructor looks up the four annotated views by
 * id and assigns them to the activity's fields. It also attaches click listeners to the three mode
 * tiles, all forwarding to ModeLayoutClick. The listener views are kept in fields so that unbind
 * can detach them, and the one-argument constructor binds against the activity's window decor
 * view.
 */
package com.calvonex.sens8.device.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;

public class DeviceLightActivity_ViewBinding implements Unbinder {
  private DeviceLightActivity target;

  /**
   * Kept only so unbind can remove the listener from this same view.
   */
  private View view2131296658;

  private View view2131296659;

  private View view2131296661;

  @UiThread
  public DeviceLightActivity_ViewBinding(DeviceLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLightActivity_ViewBinding(final DeviceLightActivity target, View source) {
    this.target = target;

    View view;
    target.turnoffGridView = Utils.findRequiredViewAsType(source, R.id.light_turnoff_gridview, "field 'turnoffGridView'", GridView.class);
    target.switchValueLayout = Utils.findRequiredViewAsType(source, R.id.light_switch_layout, "field 'switchValueLayout'", DeviceSetItemSwitchValueLayout.class);
    target.lightModeLayout = Utils.findRequiredViewAsType(source, R.id.light_mode_layout, "field 'lightModeLayout'", LinearLayout.class);
    target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.light_intensity_seekbar, "field 'intensitySeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.light_mode1, "method 'ModeLayoutClick'");
    view2131296658 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap yields one
    // ModeLayoutClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ModeLayoutClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_mode2, "method 'ModeLayoutClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ModeLayoutClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_mode_on, "method 'ModeLayoutClick'");
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ModeLayoutClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLightActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's view references before detaching the click listeners.
    target.turnoffGridView = null;
    target.switchValueLayout = null;
    target.lightModeLayout = null;
    target.intensitySeekBar = null;

    view2131296658.setOnClickListener(null);
    view2131296658 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
  }
}
