/*
 * Butter Knife binding for DropBoxUploadFragment. The constructor looks up the header text, link
 * button and device list in the inflated view and wires the button to linkButton. unbind clears
 * those fields and the listener. Each lookup throws if its view is missing or of the wrong type.
 */
package com.calvonex.sens8.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class DropBoxUploadFragment_ViewBinding implements Unbinder {
  private DropBoxUploadFragment target;

  /**
   * Holds the link button so unbind can remove its click listener.
   */
  private View view2131296674;

  @UiThread
  public DropBoxUploadFragment_ViewBinding(final DropBoxUploadFragment target, View source) {
    this.target = target;

    View view;
    target.dropID = Utils.findRequiredViewAsType(source, R.id.drop_box_id2, "field 'dropID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link_button, "field 'linkButton' and method 'linkButton'");
    target.linkButton = Utils.castView(view, R.id.link_button, "field 'linkButton'", AppCompatButton.class);
    view2131296674 = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap starts only
    // one round.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkButton();
      }
    });
    target.devicesLV = Utils.findRequiredViewAsType(source, R.id.device_link_lv, "field 'devicesLV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropBoxUploadFragment target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropID = null;
    target.linkButton = null;
    target.devicesLV = null;

    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
