/*
 * Connects the activity's three sound option views to its fields and sends a click on any of them
 * to BuzzerSoundClick. Each view is found by id in a root view, cast to
 * DeviceSetItemImageValueLayout, stored in the activity and kept here. unbind can then detach the
 * listeners and clear the fields.
 */
package com.calvonex.sens8.device.devicesetting.buzzer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class DeviceBuzzerActivity_ViewBinding implements Unbinder {
  private DeviceBuzzerActivity target;

  private View buzzerSound1View;

  private View buzzerSound2View;

  private View buzzerSound3View;

  @UiThread
  public DeviceBuzzerActivity_ViewBinding(DeviceBuzzerActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBuzzerActivity_ViewBinding(final DeviceBuzzerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The message names the field and
    // method that need it, so a layout change fails right away.
    view = Utils.findRequiredView(source, R.id.buzzer_sound1, "field 'sound1Layout' and method 'BuzzerSoundClick'");
    target.sound1Layout = Utils.castView(view, R.id.buzzer_sound1, "field 'sound1Layout'", DeviceSetItemImageValueLayout.class);
    buzzerSound1View = view;
    // The debouncing listener drops repeat clicks that come in quick succession before they reach
    // BuzzerSoundClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BuzzerSoundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buzzer_sound2, "field 'sound2Layout' and method 'BuzzerSoundClick'");
    target.sound2Layout = Utils.castView(view, R.id.buzzer_sound2, "field 'sound2Layout'", DeviceSetItemImageValueLayout.class);
    buzzerSound2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BuzzerSoundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buzzer_sound3, "field 'sound3Layout' and method 'BuzzerSoundClick'");
    target.sound3Layout = Utils.castView(view, R.id.buzzer_sound3, "field 'sound3Layout'", DeviceSetItemImageValueLayout.class);
    buzzerSound3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BuzzerSoundClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBuzzerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sound1Layout = null;
    target.sound2Layout = null;
    target.sound3Layout = null;

    buzzerSound1View.setOnClickListener(null);
    buzzerSound1View = null;
    buzzerSound2View.setOnClickListener(null);
    buzzerSound2View = null;
    buzzerSound3View.setOnClickListener(null);
    buzzerSound3View = null;
  }
}
