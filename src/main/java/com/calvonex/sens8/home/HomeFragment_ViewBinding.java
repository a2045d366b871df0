/*
 * Wires the home fragment's layout to its fields and click handlers. The constructor looks up the
 * swipe container, device list, empty view and indoor-add image by id and writes them straight
 * into the fragment's fields. It then attaches debounced click listeners on the indoor and outdoor
 * cards, which call onIndoorAdd and onOutdoorAdd. unbind undoes all of this exactly once, nulling
 * the fragment's fields and detaching both listeners.
 */
package com.calvonex.sens8.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The card view is held only so that unbind can detach its listener later.
   */
  private View view2131296368;

  private View view2131296369;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source, and the quoted text names the
    // field or method in the error message.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mDevicesList = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'mDevicesList'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mIndoorAdd = Utils.findRequiredViewAsType(source, R.id.indoor_add, "field 'mIndoorAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card_indoor, "method 'onIndoorAdd'");
    view2131296368 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap starts the add flow
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIndoorAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_outdoor, "method 'onOutdoorAdd'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOutdoorAdd();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Target is nulled on the first call, so a second unbind fails fast instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.mDevicesList = null;
    target.mEmptyView = null;
    target.mIndoorAdd = null;

    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
