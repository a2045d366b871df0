/*
 * Connects GoogleDriveUploadFragment's account label, link button and device list to their views.
 * It routes clicks on the link button to linkButton(), and unbind undoes all of these links.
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

/**
 * Binds GoogleDriveUploadFragment's views and its link click handler.
 */
public class GoogleDriveUploadFragment_ViewBinding implements Unbinder {
  private GoogleDriveUploadFragment target;

  private View linkButtonView;

  /**
   * Each required lookup fails if the layout lacks that view id, so the fragment's layout must
   * contain all three.
   */
  @UiThread
  public GoogleDriveUploadFragment_ViewBinding(final GoogleDriveUploadFragment target, View source) {
    this.target = target;

    View view;
    target.accountText = Utils.findRequiredViewAsType(source, R.id.drop_box_id2, "field 'accountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link_button, "field 'linkButton' and method 'linkButton'");
    target.linkButton = Utils.castView(view, R.id.link_button, "field 'linkButton'", AppCompatButton.class);
    // Kept so that unbind can remove the click listener from the same view later.
    linkButtonView = view;
    // The debouncing listener drops a second tap that comes before the first has been handled, so
    // one double tap starts only one linking round.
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
    GoogleDriveUploadFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountText = null;
    target.linkButton = null;
    target.devicesLV = null;

    // Removing the listener stops the button from keeping this fragment reachable through the
    // anonymous class.
    linkButtonView.setOnClickListener(null);
    linkButtonView = null;
  }
}
