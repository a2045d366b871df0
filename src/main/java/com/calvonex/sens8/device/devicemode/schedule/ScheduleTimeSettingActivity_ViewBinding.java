/*
 * Binds the settings activity's annotated view fields to their layout views and clears them again
 * on unbind. The constructor finds each view by id in the source view and casts it. unbind nulls
 * the same fields so the activity no longer refers to its views.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.Ring_Slide2;
import com.suke.widget.SwitchButton;

public class ScheduleTimeSettingActivity_ViewBinding implements Unbinder {
    private ScheduleTimeSettingActivity target;

    @UiThread
    public ScheduleTimeSettingActivity_ViewBinding(ScheduleTimeSettingActivity target) {
        // Without an explicit source, views are looked up from the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleTimeSettingActivity_ViewBinding(ScheduleTimeSettingActivity target, View source) {
        this.target = target;

        // Fails with an exception when the id is missing or the view has another type. The quoted
        // field name appears in that error message.
        target.ringSlide2 = Utils.findRequiredViewAsType(source, R.id.ring_Slide2, "field 'ringSlide2'", Ring_Slide2.class);
        target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'start_time'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time_text, "field 'end_time'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.schedule_able_switchBtn, "field 'switchButton'", SwitchButton.class);
        target.week_gridview = Utils.findRequiredViewAsType(source, R.id.week_gridview, "field 'week_gridview'", GridView.class);
        target.switchKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_able_img, "field 'switchKeyImg'", ImageView.class);
        target.startTimeKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_start_img, "field 'startTimeKeyImg'", ImageView.class);
        target.endTimeKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_end_img, "field 'endTimeKeyImg'", ImageView.class);
        target.repeatKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_repeat_img, "field 'repeatKeyImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleTimeSettingActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ringSlide2 = null;
        target.start_time = null;
        target.end_time = null;
        target.switchButton = null;
        target.week_gridview = null;
        target.switchKeyImg = null;
        target.startTimeKeyImg = null;
        target.endTimeKeyImg = null;
        target.repeatKeyImg = null;
    }
}
