/*
 * Connects TestActivity to its layout and releases it again. The constructor looks up four views
 * into the activity's fields and wires the stop and camera views to test and camera. unbind nulls
 * those fields and removes both listeners. The binding keeps the target and the two clicked views
 * so that unbind can undo exactly what the constructor set.
 */
package com.calvonex.sens8;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;
    private View stopView;
    private View cameraView;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target) {
        // The one-argument form searches under the window's decor view, so the content view must
        // already be set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestActivity_ViewBinding(final TestActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if an id is missing or its view has
        // another class, so the layout must contain all of these ids with matching types.
        target.versionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTV'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.glide, "field 'imageView'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEventsListView = Utils.findRequiredViewAsType(source, R.id.events_list_view, "field 'mEventsListView'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.stop, "method 'test'");
        this.stopView = view;
        // The debouncing listener ignores clicks that follow too closely, so rapid taps run test
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.test();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera, "method 'camera'");
        this.cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.camera();
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of touching the
        // views again.
        TestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.versionTV = null;
            target.imageView = null;
            target.mSwipeRefreshLayout = null;
            target.mEventsListView = null;
            // Listeners are removed before the references are dropped so that the views no longer
            // call back into the activity.
            this.stopView.setOnClickListener(null);
            this.stopView = null;
            this.cameraView.setOnClickListener(null);
            this.cameraView = null;
        }
    }
}
