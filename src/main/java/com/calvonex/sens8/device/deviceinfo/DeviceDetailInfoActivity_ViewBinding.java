/*
 * Fills DeviceDetailInfoActivity's four info rows by looking up each id in a source view and
 * casting it to DeviceSetItemTextValueLayout; unbind clears them again.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8.R;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceDetailInfoActivity_ViewBinding implements Unbinder{
    private DeviceDetailInfoActivity target;

    @UiThread
    public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target){
        // Uses the window's decor view as the source, so the content view must already be set for
        // the lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target, View source){
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.productLayout = Utils.findRequiredViewAsType(source, R.id.info_product, "field 'productLayout'", DeviceSetItemTextValueLayout.class);
        target.snLayout = Utils.findRequiredViewAsType(source, R.id.info_sn, "field 'snLayout'", DeviceSetItemTextValueLayout.class);
        target.timezoneLayout = Utils.findRequiredViewAsType(source, R.id.info_timezone, "field 'timezoneLayout'", DeviceSetItemTextValueLayout.class);
        target.storageLayout = Utils.findRequiredViewAsType(source, R.id.info_storage, "field 'storageLayout'", DeviceSetItemTextValueLayout.class);
    }

    @Override
    @CallSuper
    public void unbind(){
        DeviceDetailInfoActivity target = this.target;
        // Nulling target first makes a second unbind fail here rather than clear fields twice.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productLayout = null;
        target.snLayout = null;
        target.timezoneLayout = null;
        target.storageLayout = null;
    }
}
