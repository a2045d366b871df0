/*
 * Connects EmailExistFragment's five view fields to views found under the given root, and sends
 * clicks on the sure button to sureClick. Each lookup is required, so a layout missing any of
 * these ids fails when the binding is built rather than leaving a null field. unbind clears every
 * field and detaches the click listener. It can run only once; a second call throws
 * IllegalStateException.
 */
package com.calvonex.sens8.account.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class EmailExistFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private EmailExistFragment target;

  /**
   * The sure button is kept so unbind can remove the listener from the same view it was set on.
   */
  private View view2131296994;

  @UiThread
  public EmailExistFragment_ViewBinding(final EmailExistFragment target, View source) {
    this.target = target;

    View view;
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'userEdit'", ClearableEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearableEditText.class);
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.password_eye, "field 'eyeView'", FlipView.class);
    target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
    target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
    view2131296994 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap on sure starts one login, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailExistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdit = null;
    target.passwordEdit = null;
    target.eyeView = null;
    target.errorMsgLayout = null;
    target.errorMsgText = null;

    // The listener is removed before the reference is dropped, so the button no longer points back
    // to the fragment through the anonymous listener.
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
  }
}
