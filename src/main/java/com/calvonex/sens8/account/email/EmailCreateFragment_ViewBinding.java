/*
 * Fills EmailCreateFragment's seven view fields from the source tree and wires the sure button to
 * sureClick with a debouncing listener. unbind nulls all seven fields and removes the button's
 * listener. findRequiredViewAsType throws when an id is missing or its view has another class, so
 * the layout must contain every one of these ids with matching types. The two FlipViews get no
 * click binding here, because the fragment attaches their listeners itself in onViewCreated.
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

public class EmailCreateFragment_ViewBinding implements Unbinder {
    private EmailCreateFragment target;
    private View sureView;
    @UiThread
    public EmailCreateFragment_ViewBinding(final EmailCreateFragment target, View source) {
        this.target = target;
        target.userEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'userEdit'", ClearableEditText.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearableEditText.class);
        target.eyeView = Utils.findRequiredViewAsType(source, R.id.password_eye, "field 'eyeView'", FlipView.class);
        target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordEdit'", ClearableEditText.class);
        target.confirmEyeView = Utils.findRequiredViewAsType(source, R.id.confirm_password_eye, "field 'confirmEyeView'", FlipView.class);
        target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
        target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
        this.sureView = view;
        // The debouncing listener ignores clicks that come too quickly, so a double tap submits
        // the form once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.sureClick();
            }
        });
    }
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran; a second call throws rather than touching views
        // that were already cleared.
        EmailCreateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.userEdit = null;
            target.passwordEdit = null;
            target.eyeView = null;
            target.confirmPasswordEdit = null;
            target.confirmEyeView = null;
            target.errorMsgLayout = null;
            target.errorMsgText = null;
            // The listener is cleared before the reference is dropped so that the retained button
            // no longer calls back into the fragment.
            this.sureView.setOnClickListener(null);
            this.sureView = null;
        }
    }
}
