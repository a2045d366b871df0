/*
 * Connects GenderActivity's two layout fields to the views with ids gender_male and gender_female
 * and routes their clicks to selectMale and selectFemale through debouncing listeners. The views
 * are kept so unbind can remove the listeners and null the activity's fields; unbind may run only
 * once.
 */
package com.calvonex.sens8.account.profile.gender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class GenderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private GenderActivity target;

  /**
   * Male row view, kept so unbind can remove its click listener.
   */
  private View view2131296552;

  /**
   * Female row view, kept for the same reason.
   */
  private View view2131296550;

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target) {
    // Lookups start at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderActivity_ViewBinding(final GenderActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is not under source; the description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.gender_male, "field 'maleLayout' and method 'selectMale'");
    target.maleLayout = Utils.castView(view, R.id.gender_male, "field 'maleLayout'", DeviceSetItemImageValueLayout.class);
    view2131296552 = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap leads to one selectMale
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_female, "field 'femaleLayout' and method 'selectFemale'");
    target.femaleLayout = Utils.castView(view, R.id.gender_female, "field 'femaleLayout'", DeviceSetItemImageValueLayout.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectFemale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleLayout = null;
    target.femaleLayout = null;

    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
