/*
 * Connects views in the activity's layout to DeviceSettingActivity's fields and click methods, and
 * undoes that in unbind. The constructor looks up each view by id with Butterknife's Utils, which
 * throws with the quoted field or method name if the id is absent or the cast fails. It then
 * assigns display views to the activity and attaches debounced click listeners that call the
 * activity's handlers. Clickable views are also kept here so unbind can detach their listeners;
 * unbind must run once, after which the binding is spent.
 */
package com.calvonex.sens8.device.devicesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.MyGridView;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind and checked there as the already-unbound marker.
     */
    private DeviceSettingActivity target;

    /**
     * Own references to every clicked view, including ones with no activity field, so their
     * listeners can be removed in unbind.
     */
    private View buzzerValueView;
    private View deviceNameView;
    private View updateView;
    private View lightView;
    private View environmentView;
    private View deviceLocationView;
    private View resetWifiView;
    private View modeView;
    private View deviceRemoveView;
    private View removeLayoutView;

    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        // Binds against the window's decor view, so ids are searched in the whole window; the
        // content view must already be set or the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.buzzer_value_layout, "field 'buzzerValueLayout' and method 'BuzzerValueClick'");
        // castView checks the found view is a DeviceSetItemTextValueLayout before it is stored;
        // any other type throws here instead of failing later.
        target.buzzerValueLayout = Utils.castView(view, R.id.buzzer_value_layout, "field 'buzzerValueLayout'", DeviceSetItemTextValueLayout.class);
        buzzerValueView = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.BuzzerValueClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.devicename_layout, "field 'deviceNameLayout' and method 'RenameDeviceName'");
        target.deviceNameLayout = Utils.castView(view, R.id.devicename_layout, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
        deviceNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.RenameDeviceName();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'UpdateClick'");
        target.updateLayout = Utils.castView(view, R.id.update_layout, "field 'updateLayout'", DeviceSetItemTextValueLayout.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UpdateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.light_layout, "field 'lightLayout' and method 'LightConfig'");
        target.lightLayout = Utils.castView(view, R.id.light_layout, "field 'lightLayout'", DeviceSetItemBaseLayout.class);
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LightConfig();
            }
        });
        // Display-only views: assigned straight to the activity through a typed lookup and given
        // no listener, so nothing is kept here for them.
        target.buzzerSwitchLayout = Utils.findRequiredViewAsType(source, R.id.buzzer_switch_layout, "field 'buzzerSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
        target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.owner_text_layout, "field 'ownerLayout'", DeviceSetItemTextValueLayout.class);
        view = Utils.findRequiredView(source, R.id.environment_layout, "field 'environmentLayout' and method 'ToEnvironmentSetting'");
        target.environmentLayout = Utils.castView(view, R.id.environment_layout, "field 'environmentLayout'", DeviceSetItemBaseLayout.class);
        environmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ToEnvironmentSetting();
            }
        });
        target.guestListView = Utils.findRequiredViewAsType(source, R.id.guest_layout, "field 'guestListView'", MyGridView.class);
        // Click-only view: the activity holds no field for it, only the handler.
        view = Utils.findRequiredView(source, R.id.device_location_layout, "method 'ToSetDeviceLocation'");
        deviceLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ToSetDeviceLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_wifi_layout, "method 'ResetWifiClick'");
        resetWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ResetWifiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_layout, "method 'ModeLayout'");
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ModeLayout();
            }
        });
        // Two separate views, device_remove and remove_layout, both call onRemoveDevice.
        view=Utils.findRequiredView(source,R.id.device_remove,"method 'onRemoveDevice'");
        deviceRemoveView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveDevice();
            }
        });
        view=Utils.findRequiredView(source,R.id.remove_layout,"method 'onRemoveDevice'");
        removeLayoutView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveDevice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSettingActivity target = this.target;
        // A second call throws rather than running the clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer holds views after unbinding.
        target.buzzerValueLayout = null;
        target.deviceNameLayout = null;
        target.updateLayout = null;
        target.lightLayout = null;
        target.buzzerSwitchLayout = null;
        target.ownerLayout = null;
        target.environmentLayout = null;
        target.guestListView = null;

        // Each listener is an anonymous class holding the activity, so detaching it stops the
        // views from calling back into or referencing the activity.
        buzzerValueView.setOnClickListener(null);
        buzzerValueView = null;
        deviceNameView.setOnClickListener(null);
        deviceNameView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        environmentView.setOnClickListener(null);
        environmentView = null;
        deviceLocationView.setOnClickListener(null);
        deviceLocationView = null;
        resetWifiView.setOnClickListener(null);
        resetWifiView = null;
        modeView.setOnClickListener(null);
        modeView = null;
        deviceRemoveView.setOnClickListener(null);
        deviceRemoveView=null;
        removeLayoutView.setOnClickListener(null);
        removeLayoutView=null;
    }
}
