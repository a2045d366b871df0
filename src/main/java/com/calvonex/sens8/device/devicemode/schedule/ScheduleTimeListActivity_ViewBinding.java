/*
 * Connects ScheduleTimeListActivity's annotated fields and click handler to its layout. The
 * constructor looks up the list view and the root layout by id, and fails if either is missing or
 * of another type. Clicks on the add icon go through a debouncing listener to AddSchedule. unbind
 * reverses this once, clearing the fields and the click listener, and throws if it is called
 * again.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class ScheduleTimeListActivity_ViewBinding implements Unbinder {
  private ScheduleTimeListActivity target;

  private View view2131296881;

  @UiThread
  public ScheduleTimeListActivity_ViewBinding(ScheduleTimeListActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleTimeListActivity_ViewBinding(final ScheduleTimeListActivity target, View source) {
    this.target = target;

    View view;
    target.scheduleTimeListView = Utils.findRequiredViewAsType(source, R.id.schedule_time_listview, "field 'scheduleTimeListView'", ListView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.schedule_list_rootview, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.schedule_add_icon, "method 'AddSchedule'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddSchedule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleTimeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a second unbind reaches the exception above.
    this.target = null;

    target.scheduleTimeListView = null;
    target.rootView = null;

    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
