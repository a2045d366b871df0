/*
 * Butter Knife binding that looks up the activity's four header and chart views by id when it is
 * built and clears them again on unbind. The one-argument constructor binds against the window's
 * decor view.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class HistoryChartActivity_ViewBinding implements Unbinder {
  private HistoryChartActivity target;

  @UiThread
  public HistoryChartActivity_ViewBinding(HistoryChartActivity target) {
    // The content view must already be set, because the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryChartActivity_ViewBinding(HistoryChartActivity target, View source) {
    this.target = target;

    target.chartKeyText = Utils.findRequiredViewAsType(source, R.id.chart_key_text, "field 'chartKeyText'", TextView.class);
    target.topValueText = Utils.findRequiredViewAsType(source, R.id.chart_topvalue_text, "field 'topValueText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.chart_unit_text, "field 'unitText'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.linechart_layout, "field 'lineChart'", CustomLineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryChartActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartKeyText = null;
    target.topValueText = null;
    target.unitText = null;
    target.lineChart = null;
  }
}
