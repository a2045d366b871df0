/*
 * Butter Knife binder that fills AutoMapActivity's three view fields from its layout and clears
 * them again on unbind.
 */
package com.calvonex.sens8.device.devicemode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class AutoMapActivity_ViewBinding implements Unbinder {
  private AutoMapActivity target;

  @UiThread
  public AutoMapActivity_ViewBinding(AutoMapActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoMapActivity_ViewBinding(AutoMapActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mapDistanceTV = Utils.findRequiredViewAsType(source, R.id.map_distance_tv, "field 'mapDistanceTV'", TextView.class);
    target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'distanceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoMapActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapDistanceTV = null;
    target.distanceIcon = null;
    target.deviceName = null;
  }
}
