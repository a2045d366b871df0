/*
 * Binds the single text view of EmailContentActivity and clears it on unbind. The one-argument
 * form uses the window's decor view as the search root.
 */
package com.calvonex.sens8.account.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class EmailContentActivity_ViewBinding implements Unbinder {
    private EmailContentActivity target;

    @UiThread
    public EmailContentActivity_ViewBinding(EmailContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailContentActivity_ViewBinding(EmailContentActivity target, View source) {
        this.target = target;
        // Throws if R.id.email_content is missing or is not a TextView.
        target.nickNameTV = Utils.findRequiredViewAsType(source, R.id.email_content, "field 'nickNameTV'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        // A second unbind finds a null target and throws instead of clearing again.
        EmailContentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.nickNameTV = null;
        }
    }
}
