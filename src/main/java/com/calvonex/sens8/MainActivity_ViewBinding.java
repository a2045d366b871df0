/*
 * Wires MainActivity's views once its layout is set: the constructor looks up each required view
 * under the given root, stores it in the activity's fields, and gives each tab a debouncing click
 * listener that forwards the clicked view to onTabClick. tabViews remembers the three tabs so
 * unbind can detach those listeners; unbind nulls the fields and works only once.
 */
package com.calvonex.sens8;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.ui.view.HomeTabButton;

/**
 * Binds MainActivity's pager and its three tab buttons; each tab's click goes to onTabClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View[] tabViews;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the lookup root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mainPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainPager'", ViewPager.class);
    target.homeTab = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'homeTab' and method 'onTabClick'", HomeTabButton.class);
    target.eventsTab = Utils.findRequiredViewAsType(source, R.id.tab_events, "field 'eventsTab' and method 'onTabClick'", HomeTabButton.class);
    target.meTab = Utils.findRequiredViewAsType(source, R.id.tab_me, "field 'meTab' and method 'onTabClick'", HomeTabButton.class);
    // Built from the fields just assigned, so the array holds the same views onTabClick compares
    // against.
    tabViews = new View[] {target.homeTab, target.eventsTab, target.meTab};
    for (View view : tabViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPager = null;
    target.homeTab = null;
    target.eventsTab = null;
    target.meTab = null;

    for (View view : tabViews) {
      view.setOnClickListener(null);
    }
    tabViews = null;
  }
}
