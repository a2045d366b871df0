/*
 * Connects a PrepareConnectDeviceActivity's views to its fields and handlers, and undoes that
 * wiring on unbind. The constructor looks up required views under the source root and assigns the
 * text and image fields. It also attaches a long-press handler to the image and a debounced click
 * handler to the next button. The two listener-bearing views are kept in fields so unbind can
 * detach their listeners later. Unbind clears the activity's view fields and may run only once.
 */
package com.calvonex.sens8.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class PrepareConnectDeviceActivity_ViewBinding implements Unbinder {
  private PrepareConnectDeviceActivity target;

  private View contentImgView;

  private View nextBtnView;

  @UiThread
  public PrepareConnectDeviceActivity_ViewBinding(PrepareConnectDeviceActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepareConnectDeviceActivity_ViewBinding(final PrepareConnectDeviceActivity target,
      View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageView, "field 'contentImg' and method 'showFreqSet'");
    target.contentImg = Utils.castView(view, R.id.imageView, "field 'contentImg'", ImageView.class);
    contentImgView = view;
    // The same view object serves as the image field and the long-press source.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean from showFreqSet is passed back, telling the framework whether the long
        // press was consumed.
        return target.showFreqSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'DoNext'");
    nextBtnView = view;
    // The debouncing listener suppresses rapid repeat taps, so DoNext is not fired twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DoNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepareConnectDeviceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.contentImg = null;

    contentImgView.setOnLongClickListener(null);
    contentImgView = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
