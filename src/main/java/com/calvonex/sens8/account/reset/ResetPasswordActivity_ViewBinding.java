/*
 * Binds the eight views of ResetPasswordActivity: the three password fields, their three FlipView
 * toggles, and the error banner with its text. The constructor looks up each id under a root view
 * and assigns it to the matching field. unbind nulls every field and drops the target, and it may
 * only be called once.
 */
package com.calvonex.sens8.account.reset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has the wrong
        // type. Binding therefore stops at the first missing view.
        target.curPassword = Utils.findRequiredViewAsType(source, R.id.cur_password, "field 'curPassword'", ClearableEditText.class);
        target.currEye = Utils.findRequiredViewAsType(source, R.id.curr_password_eye, "field 'currEye'", FlipView.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", ClearableEditText.class);
        target.newEye = Utils.findRequiredViewAsType(source, R.id.new_password_eye, "field 'newEye'", FlipView.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", ClearableEditText.class);
        target.confirmEye = Utils.findRequiredViewAsType(source, R.id.confirm_password_eye, "field 'confirmEye'", FlipView.class);
        target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
        target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeat unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, which makes any later unbind hit the check above.
        this.target = null;

        // All eight references are nulled, so the activity no longer holds its views after unbind.
        target.curPassword = null;
        target.currEye = null;
        target.newPassword = null;
        target.newEye = null;
        target.confirmPassword = null;
        target.confirmEye = null;
        target.errorMsgLayout = null;
        target.errorMsgText = null;
    }
}
