/*
 * Links EnvironmentActivity's view fields to the views in its layout and sends clicks on three
 * alarm option rows to the activity's TemAlarmClick, following ButterKnife's Unbinder contract.
 * The constructor looks up each view by id under a root view and keeps the three clickable views
 * so their listeners can be removed later. unbind clears the activity's fields and those
 * listeners, and may run only once per binding.
 */
package com.calvonex.sens8.device.environment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemAddSubValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class EnvironmentActivity_ViewBinding implements Unbinder {
  private EnvironmentActivity target;

  /**
   * Kept only so unbind can detach the alarm-off row's click listener; the next two fields do the
   * same for the notify and notify-with-siren rows.
   */
  private View view2131624153;

  private View view2131624274;

  private View view2131624276;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup below fails.
   */
  @UiThread
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvironmentActivity_ViewBinding(final EnvironmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.temRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_rangseekbar, "field 'temRangeSeekBar'", RangeSeekBar.class);
    target.humRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.hum_rangseekbar, "field 'humRangeSeekBar'", RangeSeekBar.class);
    target.soundSeekBar = Utils.findRequiredViewAsType(source, R.id.sound_seekbar, "field 'soundSeekBar'", SeekBar.class);
    target.tabGridView = Utils.findRequiredViewAsType(source, R.id.tab_gridview, "field 'tabGridView'", GridView.class);
    target.temHThresholdLayout = Utils.findRequiredViewAsType(source, R.id.tem_h_threshold, "field 'temHThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.temLThresholdLayout = Utils.findRequiredViewAsType(source, R.id.tem_l_threshold, "field 'temLThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.humHThresholdLayout = Utils.findRequiredViewAsType(source, R.id.hum_h_threshold, "field 'humHThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.humLThresholdLayout = Utils.findRequiredViewAsType(source, R.id.hum_l_threshold, "field 'humLThresholdLayout'", DeviceSetItemAddSubValueLayout.class);
    target.soundAddSubLayout = Utils.findRequiredViewAsType(source, R.id.sound_addsub_layout, "field 'soundAddSubLayout'", DeviceSetItemAddSubValueLayout.class);
    // These three content areas are bound as plain View, so any view type in the layout is
    // accepted.
    target.temContentLayout = Utils.findRequiredView(source, R.id.tem_content_layout, "field 'temContentLayout'");
    target.humContentLayout = Utils.findRequiredView(source, R.id.hum_content_layout, "field 'humContentLayout'");
    target.soundContentLayout = Utils.findRequiredView(source, R.id.sound_content_layout, "field 'soundContentLayout'");
    target.temMinText = Utils.findRequiredViewAsType(source, R.id.tem_l_text, "field 'temMinText'", TextView.class);
    target.temMaxText = Utils.findRequiredViewAsType(source, R.id.tem_h_text, "field 'temMaxText'", TextView.class);
    // Each clickable row is found first as a plain View and then cast, so the same reference both
    // fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.alarm_off_layout, "field 'alarmOffLayout' and method 'TemAlarmClick'");
    target.alarmOffLayout = Utils.castView(view, R.id.alarm_off_layout, "field 'alarmOffLayout'", DeviceSetItemImageValueLayout.class);
    view2131624153 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; all three rows call
    // the same TemAlarmClick, passing the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemAlarmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_notify_layout, "field 'alarmOnlyNotifyLayout' and method 'TemAlarmClick'");
    target.alarmOnlyNotifyLayout = Utils.castView(view, R.id.alarm_notify_layout, "field 'alarmOnlyNotifyLayout'", DeviceSetItemImageValueLayout.class);
    view2131624274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemAlarmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_notify_siren_layout, "field 'alarmNotifySirenLayout' and method 'TemAlarmClick'");
    target.alarmNotifySirenLayout = Utils.castView(view, R.id.alarm_notify_siren_layout, "field 'alarmNotifySirenLayout'", DeviceSetItemImageValueLayout.class);
    view2131624276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemAlarmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding stops holding the activity even if a later step
    // throws.
    this.target = null;

    target.temRangeSeekBar = null;
    target.humRangeSeekBar = null;
    target.soundSeekBar = null;
    target.tabGridView = null;
    target.temHThresholdLayout = null;
    target.temLThresholdLayout = null;
    target.humHThresholdLayout = null;
    target.humLThresholdLayout = null;
    target.soundAddSubLayout = null;
    target.temContentLayout = null;
    target.humContentLayout = null;
    target.soundContentLayout = null;
    target.temMinText = null;
    target.temMaxText = null;
    target.alarmOffLayout = null;
    target.alarmOnlyNotifyLayout = null;
    target.alarmNotifySirenLayout = null;

    // Removing the listeners stops them, since they capture the activity, from keeping it
    // reachable through its views.
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624274.setOnClickListener(null);
    view2131624274 = null;
    view2131624276.setOnClickListener(null);
    view2131624276 = null;
  }
}
