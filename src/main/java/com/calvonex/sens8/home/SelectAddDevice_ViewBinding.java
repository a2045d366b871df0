/*
 * Connects the two product cards in SelectAddDevice to its click handlers. The one-argument
 * constructor binds against the activity's window decor view. The two-argument constructor
 * attaches debounced listeners that call onIndoorAdd and onOutdoorAdd. unbind detaches both
 * listeners and may run only once.
 */
package com.calvonex.sens8.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class SelectAddDevice_ViewBinding implements Unbinder {
  private SelectAddDevice target;

  private View view2131296368;

  private View view2131296369;

  @UiThread
  public SelectAddDevice_ViewBinding(SelectAddDevice target) {
    // The decor view is the root of the whole window, so the card ids are found only if the
    // content is already set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddDevice_ViewBinding(final SelectAddDevice target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the card id is missing under source, and the quoted text names the
    // handler in the error message.
    view = Utils.findRequiredView(source, R.id.card_indoor, "method 'onIndoorAdd'");
    view2131296368 = view;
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
    SelectAddDevice target = this.target;
    // Target is cleared on the first call, so a repeated unbind throws instead of touching
    // listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
