/*
 * Connects EmailChooseFragment's sure and create buttons to sureClick and createClick with
 * debouncing listeners, and unbind removes them again. There is no single-argument constructor, so
 * the caller must pass the fragment's root view as the source.
 */
package com.calvonex.sens8.account.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;

public class EmailChooseFragment_ViewBinding implements Unbinder {
    private EmailChooseFragment target;
    private View sureView;
    private View createView;

    @UiThread
    public EmailChooseFragment_ViewBinding(final EmailChooseFragment target, View source) {
        this.target = target;
        // Throws if the layout lacks R.id.sure; the message names sureClick so the missing binding
        // can be traced.
        View view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
        this.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.sureClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.create, "method 'createClick'");
        this.createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.createClick();
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A null target means this binding was already released, so a repeated unbind throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.sureView.setOnClickListener(null);
            this.sureView = null;
            this.createView.setOnClickListener(null);
            this.createView = null;
        }
    }
}
