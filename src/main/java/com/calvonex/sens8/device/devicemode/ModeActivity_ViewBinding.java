/*
 * Binds a ModeActivity's six selection images, motion-sensitivity layout and seek bar to views
 * found under a source view, and routes taps on six text views to the activity's armClick,
 * disarmClick, scheduleClick, autoClick, alertClick and sirenClick handlers. The constructor does
 * every lookup and wiring step at once, so the activity's layout must already be in place. unbind
 * undoes it by nulling the activity's bound fields and removing each listener. A binding can be
 * unbound only once: the first call clears target, and any later call throws
 * IllegalStateException.
 */
package com.calvonex.sens8.device.devicemode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ModeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields and handlers are bound; unbind sets it to null, and a null value marks
     * the binding as already cleared.
     */
    private ModeActivity target;

    /**
     * The six clickable views are kept here, one per handler, so unbind can later remove the
     * listener from each.
     */
    private View view2131296323;
    private View view2131296495;
    private View view2131296891;
    private View view2131296329;
    private View view2131296312;
    private View view2131296951;

    @UiThread
    public ModeActivity_ViewBinding(ModeActivity target) {
        // Searches the activity window's decor view, so this form works only once the activity's
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModeActivity_ViewBinding(final ModeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup requires a view with the given id that is also of the given class; the
        // quoted text names the field in the failure message when either check fails.
        target.mArmImg = Utils.findRequiredViewAsType(source, R.id.arm_select, "field 'mArmImg'", ImageView.class);
        target.mDisarmImg = Utils.findRequiredViewAsType(source, R.id.disarm_select, "field 'mDisarmImg'", ImageView.class);
        target.mScheduleImg = Utils.findRequiredViewAsType(source, R.id.schedule_select, "field 'mScheduleImg'", ImageView.class);
        target.mAutoImg = Utils.findRequiredViewAsType(source, R.id.auto_select, "field 'mAutoImg'", ImageView.class);
        target.mAlertImg = Utils.findRequiredViewAsType(source, R.id.alert_select, "field 'mAlertImg'", ImageView.class);
        target.mSirenImg = Utils.findRequiredViewAsType(source, R.id.siren_select, "field 'mSirenImg'", ImageView.class);
        target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motion_detection_sensitivity_layout, "field 'motionLayout'", LinearLayout.class);
        target.motionSeekbar = Utils.findRequiredViewAsType(source, R.id.motion_seekbar, "field 'motionSeekbar'", IndicatorSeekBar.class);
        // The local view is reused for every clickable view, so each one is copied into its own
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.arm_tv, "method 'armClick'");
        view2131296323 = view;
        // The debouncing listener filters out rapid repeated taps before calling the activity
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.armClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.disarm_tv, "method 'disarmClick'");
        view2131296495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.disarmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.schedule_tv, "method 'scheduleClick'");
        view2131296891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scheduleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_tv, "method 'autoClick'");
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.autoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_tv, "method 'alertClick'");
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alertClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_tv, "method 'sirenClick'");
        view2131296951 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sirenClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModeActivity target = this.target;
        // Guards against a second unbind, because the bound fields and stored views below are
        // already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so a repeated call hits the check above and does
        // not reach the nulled view fields.
        this.target = null;

        target.mArmImg = null;
        target.mDisarmImg = null;
        target.mScheduleImg = null;
        target.mAutoImg = null;
        target.mAlertImg = null;
        target.mSirenImg = null;
        target.motionLayout = null;
        target.motionSeekbar = null;

        // Removing each listener drops the anonymous listener that holds the activity, so the
        // views no longer keep it reachable.
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131296495.setOnClickListener(null);
        view2131296495 = null;
        view2131296891.setOnClickListener(null);
        view2131296891 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296951.setOnClickListener(null);
        view2131296951 = null;
    }
}
