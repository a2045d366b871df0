/*
 * View contract for the schedule list screen: delivers schedule lists with a first-load flag, plus
 * the timeout signal.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import com.calvonex.sens8.base.BaseMvpView;

import java.util.List;

public interface ScheduleTimeListView extends BaseMvpView {
    void setData(List<ScheduleModel> scheduleModelList, boolean isFirst);
    void SendScheduleTimeout();
}
