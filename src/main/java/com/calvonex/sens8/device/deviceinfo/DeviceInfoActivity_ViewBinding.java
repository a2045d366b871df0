/*
 * Binds DeviceInfoActivity's views from a root view into its fields and sends clicks on them to
 * the activity's handler methods, then undoes both in unbind. The constructor finds each required
 * view by id and casts it to the field's type. For every clickable view it keeps a private
 * reference and attaches a DebouncingOnClickListener that calls the activity. unbind may run only
 * once after construction: it clears the target reference first, nulls the activity fields, then
 * detaches each listener through the kept references.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity whose fields are filled; it is set to null in unbind, which is how a
	 * second unbind is detected.
	 */
	private DeviceInfoActivity target;

	/**
	 * Each view that gets a click listener is also kept here, so unbind can detach the listener
	 * after the activity fields are gone; feelLikeLayout and environmentRootLayout get no listener
	 * and have no entry.
	 */
	private View curImgView;
	private View wifiStatuView;
	private View eventView;
	private View healthView;
	private View outdoorView;
	private View indoorView;
	private View humidityView;
	private View lightView;
	private View soundView;
	private View motionView;
	private View deviceInfoLayoutView;

	@UiThread
	public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
		// The search root is the window's decor view, so the activity's content must already be
		// set when this runs, or every required lookup fails.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if no view has this id, and the description string names the
		// field and method in that error; castView then throws if the view is not an ImageView.
		view = Utils.findRequiredView(source, R.id.info_cur_img, "field 'mCurImg' and method 'onPlaying'");
		target.mCurImg = Utils.castView(view, R.id.info_cur_img, "field 'mCurImg'", ImageView.class);
		curImgView = view;
		// The debouncing listener lets the first click through and drops further clicks until it
		// resets, so a quick double tap calls onPlaying once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPlaying();
			}
		});
		view = Utils.findRequiredView(source, R.id.device_wifistatu_layout, "field 'wifiStatuLayout' and method 'WifiStatuClick'");
		target.wifiStatuLayout = Utils.castView(view, R.id.device_wifistatu_layout, "field 'wifiStatuLayout'", DeviceSetItemImageValueLayout.class);
		wifiStatuView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.WifiStatuClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.device_event_layout, "field 'eventLayout' and method 'eventLayoutClick'");
		target.eventLayout = Utils.castView(view, R.id.device_event_layout, "field 'eventLayout'", DeviceSetItemTextValueLayout.class);
		eventView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.eventLayoutClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.health_layout, "field 'healthLayout' and method 'healthClick'");
		target.healthLayout = Utils.castView(view, R.id.health_layout, "field 'healthLayout'", DeviceSetItemTextValueLayout.class);
		healthView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.healthClick();
			}
		});
		// feelLikeLayout is only looked up and cast; it has no click handler.
		target.feelLikeLayout =
			Utils.findRequiredViewAsType(source, R.id.feel_like_layout, "field 'feelLikeLayout'", DeviceSetItemTextValueLayout.class);
		view = Utils.findRequiredView(source, R.id.enviroument_ourdoor,
			"field 'outdoorLayout' and method 'weatherClick'");
		target.outdoorLayout = Utils.castView(view, R.id.enviroument_ourdoor, "field 'outdoorLayout'",
			RealTimeEnvironmentItemLayout.class);
		outdoorView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.weatherClick();
			}
		});
		// The indoor, humidity, light and sound items all call toHistoryChart and pass the clicked
		// view p0, so the activity must tell them apart by that view.
		view = Utils.findRequiredView(source, R.id.enviroument_indoor, "field 'indoorLayout' and method 'toHistoryChart'");
		target.indoorLayout = Utils.castView(view, R.id.enviroument_indoor, "field 'indoorLayout'",
			RealTimeEnvironmentItemLayout.class);
		indoorView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toHistoryChart(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.enviroument_humidity,
			"field 'humidityLayout' and method 'toHistoryChart'");
		target.humidityLayout = Utils.castView(view, R.id.enviroument_humidity, "field 'humidityLayout'",
			RealTimeEnvironmentItemLayout.class);
		humidityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toHistoryChart(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.enviroument_light,
			"field 'lightLayout' and method 'toHistoryChart'");
		target.lightLayout = Utils.castView(view, R.id.enviroument_light, "field 'lightLayout'",
			RealTimeEnvironmentItemLayout.class);
		lightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toHistoryChart(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.enviroument_sound, "field 'soundLayout' and method 'toHistoryChart'");
		target.soundLayout = Utils.castView(view, R.id.enviroument_sound, "field 'soundLayout'",
			RealTimeEnvironmentItemLayout.class);
		soundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toHistoryChart(p0);
			}
		});
		// The scroll container is bound only as a field, with no click handler.
		target.environmentRootLayout = Utils.findRequiredViewAsType(source, R.id.real_time_environment_scroll,
			"field 'environmentRootLayout'", HorizontalScrollView.class);
		view = Utils.findRequiredView(source, R.id.device_info_motion, "field 'motionLayout' and method 'toMotion'");
		target.motionLayout = Utils.castView(view, R.id.device_info_motion, "field 'motionLayout'", DeviceSetItemBaseLayout.class);
		motionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toMotion();
			}
		});
		// This layout is bound only for its click: no activity field receives it, so unbind clears
		// just the private reference.
		view = Utils.findRequiredView(source, R.id.deivce_info_layout, "method 'DevieInfoClick'");
		deviceInfoLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.DevieInfoClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copying target to a local and nulling the field before anything else makes a repeated
		// call fail at once with IllegalStateException instead of clearing twice.
		DeviceInfoActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCurImg = null;
		target.wifiStatuLayout = null;
		target.eventLayout = null;
		target.healthLayout = null;
		target.feelLikeLayout = null;
		target.outdoorLayout = null;
		target.indoorLayout = null;
		target.humidityLayout = null;
		target.lightLayout = null;
		target.soundLayout = null;
		target.environmentRootLayout = null;
		target.motionLayout = null;

		// Listeners are removed through the private references because the activity fields were
		// nulled above; dropping each listener also releases its hold on target.
		curImgView.setOnClickListener(null);
		curImgView = null;
		wifiStatuView.setOnClickListener(null);
		wifiStatuView = null;
		eventView.setOnClickListener(null);
		eventView = null;
		healthView.setOnClickListener(null);
		healthView = null;
		outdoorView.setOnClickListener(null);
		outdoorView = null;
		indoorView.setOnClickListener(null);
		indoorView = null;
		humidityView.setOnClickListener(null);
		humidityView = null;
		lightView.setOnClickListener(null);
		lightView = null;
		soundView.setOnClickListener(null);
		soundView = null;
		motionView.setOnClickListener(null);
		motionView = null;
		deviceInfoLayoutView.setOnClickListener(null);
		deviceInfoLayoutView = null;
	}
}
