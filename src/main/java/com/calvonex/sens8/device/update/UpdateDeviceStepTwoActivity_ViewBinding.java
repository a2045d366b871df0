/*
 * Connects the activity's annotated fields to views in its layout and wires the success button,
 * then clears them all on unbind. The one-argument constructor looks everything up under the
 * window's decor view, and each lookup requires the view to exist with the expected type.
 */
package com.calvonex.sens8.device.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvonex.sens8.R;

public class UpdateDeviceStepTwoActivity_ViewBinding implements Unbinder {
  private UpdateDeviceStepTwoActivity target;

  /**
   * Kept so that unbind can detach the click listener again.
   */
  private View view2131297121;

  @UiThread
  public UpdateDeviceStepTwoActivity_ViewBinding(UpdateDeviceStepTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeviceStepTwoActivity_ViewBinding(final UpdateDeviceStepTwoActivity target,
      View source) {
    this.target = target;

    View view;
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.update_img, "field 'centerImg'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.round_corner_progress, "field 'progress'", RoundCornerProgressBar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgressBar'", ProgressBar.class);
    target.stepItem1 = Utils.findRequiredViewAsType(source, R.id.update_step_1, "field 'stepItem1'", UpdateStepItemLayout.class);
    target.stepItem2 = Utils.findRequiredViewAsType(source, R.id.update_step_2, "field 'stepItem2'", UpdateStepItemLayout.class);
    target.stepItem3 = Utils.findRequiredViewAsType(source, R.id.update_step_3, "field 'stepItem3'", UpdateStepItemLayout.class);
    target.stepItem4 = Utils.findRequiredViewAsType(source, R.id.update_step_4, "field 'stepItem4'", UpdateStepItemLayout.class);
    target.updateStatuTxt = Utils.findRequiredViewAsType(source, R.id.update_statu_text, "field 'updateStatuTxt'", TextView.class);
    target.updateContentTxt = Utils.findRequiredViewAsType(source, R.id.update_content_text, "field 'updateContentTxt'", TextView.class);
    target.updateSuccessLayout = Utils.findRequiredViewAsType(source, R.id.update_success_layout, "field 'updateSuccessLayout'", RelativeLayout.class);
    // The click goes through a debouncing listener, which drops repeat clicks arriving in quick
    // succession, before calling UpdateDeviceSuccess.
    view = Utils.findRequiredView(source, R.id.update_success_btn, "method 'UpdateDeviceSuccess'");
    view2131297121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UpdateDeviceSuccess();
      }
    });
  }

  /**
   * Nulls every bound field and removes the listener. A second call throws because target has
   * already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdateDeviceStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerImg = null;
    target.progress = null;
    target.loadingProgressBar = null;
    target.stepItem1 = null;
    target.stepItem2 = null;
    target.stepItem3 = null;
    target.stepItem4 = null;
    target.updateStatuTxt = null;
    target.updateContentTxt = null;
    target.updateSuccessLayout = null;

    view2131297121.setOnClickListener(null);
    view2131297121 = null;
  }
}
