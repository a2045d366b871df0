/*
 * Finds the list view and the swipe-refresh layout under the given source view and writes them
 * into the fragment's fields. unbind sets both fields to null and drops the fragment reference,
 * and it can run only once per binding.
 */
package com.calvonex.sens8.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

/**
 * Binds EventsFragment's list and its refresh layout from the fragment's root view.
 */
public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  /**
   * This class has no one-argument constructor, so the caller must pass the fragment's inflated
   * root view.
   */
  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or its view has another type, so the layout must contain
    // both.
    target.mEventsListView = Utils.findRequiredViewAsType(source, R.id.events_list_view, "field 'mEventsListView'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventsListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
