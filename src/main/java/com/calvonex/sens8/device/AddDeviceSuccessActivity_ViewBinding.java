/*
 * Connects the activity's fields and click handlers to views in its layout and removes them again
 * on unbind. The constructor assigns five required views to the activity's fields. It then
 * attaches DebouncingOnClickListeners: the six preset labels call OnClick with the tapped view,
 * and the next button calls OkClick. Each clickable view is kept in a field so unbind can detach
 * its listener. unbind may run once; a second call throws IllegalStateException.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class AddDeviceSuccessActivity_ViewBinding implements Unbinder {
  private AddDeviceSuccessActivity target;

  private View textView16View;
  private View textView7View;
  private View textView10View;
  private View textView11View;
  private View textView15View;
  private View textView14View;
  private View adddeviceNextBtnView;

  @UiThread
  public AddDeviceSuccessActivity_ViewBinding(AddDeviceSuccessActivity target) {
    // Using the window's decor view as root makes the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceSuccessActivity_ViewBinding(final AddDeviceSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the given description in its message, when the id is
    // missing or the view has another type.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imgView'", ImageView.class);
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.devicename_edt, "field 'nameEdt'", ClearableEditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.add_success_scrollview, "field 'scrollView'", ScrollView.class);
    target.successContentLayout = Utils.findRequiredViewAsType(source, R.id.success_content_layout, "field 'successContentLayout'", ConstraintLayout.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'noticeText'", TextView.class);
    // The clicked view is passed on so OnClick can read that label's text.
    view = Utils.findRequiredView(source, R.id.textView16, "method 'OnClick'");
    textView16View = view;
    // Butterknife's debouncing listeners share one enabled flag, so a second tap on any bound view
    // is dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView7, "method 'OnClick'");
    textView7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView10, "method 'OnClick'");
    textView10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView11, "method 'OnClick'");
    textView11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView15, "method 'OnClick'");
    textView15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView14, "method 'OnClick'");
    textView14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The next button calls OkClick without the view.
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'OkClick'");
    adddeviceNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceSuccessActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated unbind fails at the check above.
    this.target = null;

    target.imgView = null;
    target.nameEdt = null;
    target.scrollView = null;
    target.successContentLayout = null;
    target.noticeText = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    textView16View.setOnClickListener(null);
    textView16View = null;
    textView7View.setOnClickListener(null);
    textView7View = null;
    textView10View.setOnClickListener(null);
    textView10View = null;
    textView11View.setOnClickListener(null);
    textView11View = null;
    textView15View.setOnClickListener(null);
    textView15View = null;
    textView14View.setOnClickListener(null);
    textView14View = null;
    adddeviceNextBtnView.setOnClickListener(null);
    adddeviceNextBtnView = null;
  }
}
