/*
 * Callback the presenter uses to hand history readings to the screen; an empty list signals an
 * error or no data.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.HistoryBean;

import java.util.List;

public interface HistoryChartView extends BaseMvpView {

    void refreshHistoryValue(List<HistoryBean> historyBeans);
}
