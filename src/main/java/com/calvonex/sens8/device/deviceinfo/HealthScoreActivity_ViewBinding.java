/*
 * Binds HealthScoreActivity's rulesLayout and circleProgress from a root view and clears them in
 * unbind. A lookup fails if either id is missing or its view has the wrong type. The one-argument
 * constructor searches the activity's decor view. Because unbind nulls target first, a second call
 * throws IllegalStateException.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.circleprogress.CircleProgress;

public class HealthScoreActivity_ViewBinding implements Unbinder {
	private HealthScoreActivity target;

	@UiThread
	public HealthScoreActivity_ViewBinding(HealthScoreActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HealthScoreActivity_ViewBinding(HealthScoreActivity target, View source) {
		this.target = target;

		target.rulesLayout = Utils.findRequiredViewAsType(source, R.id.view_rule_layout, "field 'rulesLayout'", LinearLayout.class);
		target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'circleProgress'", CircleProgress.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HealthScoreActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rulesLayout = null;
		target.circleProgress = null;
	}
}
