/*
 * Connects MotionTestActivity's point-line view and wires its add, put and clean buttons to the
 * matching methods, failing fast on a missing view; unbind reverses every step, so both halves
 * must change together.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.PointLineView;

public class MotionTestActivity_ViewBinding implements Unbinder {
  private MotionTestActivity target;

  private View view2131296289;

  private View view2131296844;

  private View view2131296398;

  @UiThread
  public MotionTestActivity_ViewBinding(MotionTestActivity target) {
    // Lookups search the whole window when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotionTestActivity_ViewBinding(final MotionTestActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException when the layout has no such id or the view is not a
    // PointLineView.
    target.pointLineLayout = Utils.findRequiredViewAsType(source, R.id.pointline_layout, "field 'pointLineLayout'", PointLineView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'addNewView'");
    // Kept so unbind can remove the listener later.
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewView();
      }
    });
    view = Utils.findRequiredView(source, R.id.put_btn, "method 'putWebSocket'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.putWebSocket();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_btn, "method 'cleanSocket'");
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSocket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionTestActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointLineLayout = null;

    // Clearing the listeners releases the anonymous classes' reference to the activity.
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
