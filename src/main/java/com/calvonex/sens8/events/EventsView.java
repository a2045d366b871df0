/*
 * Callbacks through which EventsPresenter delivers event lists, reports a failed query with its
 * refresh flag, and confirms a deletion.
 */
package com.calvonex.sens8.events;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.EventModel;

import java.util.List;

public interface EventsView extends BaseMvpView {

    void setEventsData(List<EventModel> models, boolean isRefresh, boolean isClear);

    void queryError(boolean isRefresh);

    void onDelSuccess(long deviceId, long createTime, int eventType);

}
