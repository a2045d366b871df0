/*
 * Butter Knife binding for AddDeviceFailActivity. The constructor looks up the image, scroll view,
 * text and manual button from the source view and assigns them to the activity's fields. It
 * attaches debounced click listeners that route the manual button to ToManually and the next
 * button to ToReSet. unbind reverses this once: it nulls the fields, detaches both listeners and
 * drops the target.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class AddDeviceFailActivity_ViewBinding implements Unbinder {
  private AddDeviceFailActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296293;

  private View view2131296297;

  @UiThread
  public AddDeviceFailActivity_ViewBinding(AddDeviceFailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceFailActivity_ViewBinding(final AddDeviceFailActivity target, View source) {
    this.target = target;

    View view;
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imgView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.add_fail_scrollview, "field 'scrollView'", ScrollView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'contentText'", TextView.class);
    // findRequiredView throws when the id is absent; the string names the field and method in that
    // error. The same view becomes both the manualBtn field and a click target.
    view = Utils.findRequiredView(source, R.id.adddevice_ap_btn, "field 'manuallyBtn' and method 'ToManually'");
    target.manuallyBtn = Utils.castView(view, R.id.adddevice_ap_btn, "field 'manuallyBtn'", Button.class);
    view2131296293 = view;
    // The debouncing listener drops a click that arrives right after another one before passing it
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToManually();
      }
    });
    // This button is bound only for its click, so it gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'ToReSet'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToReSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceFailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.scrollView = null;
    target.contentText = null;
    target.manuallyBtn = null;

    view2131296293.setOnClickListener(null);
    view2131296293 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
