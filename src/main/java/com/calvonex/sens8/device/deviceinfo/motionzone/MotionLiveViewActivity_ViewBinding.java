/*
 * Connects MotionLiveViewActivity's annotated fields to views in its layout and wires three clicks
 * (clear text, put and clean) to its methods. The constructor looks each view up and fails fast
 * when one is missing. Later, unbind nulls the same fields and removes the listeners, so the two
 * must stay in step whenever a binding is added or removed.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.PointLineView;

public class MotionLiveViewActivity_ViewBinding implements Unbinder {
  private MotionLiveViewActivity target;

  private View view2131296768;

  private View view2131296844;

  private View view2131296398;

  @UiThread
  public MotionLiveViewActivity_ViewBinding(MotionLiveViewActivity target) {
    // With no root given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotionLiveViewActivity_ViewBinding(final MotionLiveViewActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException, naming the field in the
    // message, when the id is absent or the view has another type.
    target.pointLineLayout = Utils.findRequiredViewAsType(source, R.id.pointline_layout, "field 'pointLineLayout'", PointLineView.class);
    target.bottomFunctionLayout = Utils.findRequiredViewAsType(source, R.id.bottom_function_layout, "field 'bottomFunctionLayout'", ConstraintLayout.class);
    target.motionNameEdt = Utils.findRequiredViewAsType(source, R.id.motion_name_edt, "field 'motionNameEdt'", EditText.class);
    target.historyImg = Utils.findRequiredViewAsType(source, R.id.history_img, "field 'historyImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.motion_edit_clean, "field 'cleanEdtImg' and method 'cleanMotionEdit'");
    target.cleanEdtImg = Utils.castView(view, R.id.motion_edit_clean, "field 'cleanEdtImg'", ImageView.class);
    // Each clickable view is kept so unbind can detach its listener.
    view2131296768 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanMotionEdit();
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
    MotionLiveViewActivity target = this.target;
    // A second unbind fails here rather than clearing fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointLineLayout = null;
    target.bottomFunctionLayout = null;
    target.motionNameEdt = null;
    target.historyImg = null;
    target.cleanEdtImg = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
