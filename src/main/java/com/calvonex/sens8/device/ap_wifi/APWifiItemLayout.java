/*
 * A RelativeLayout row built from a context; the adapter passes each row its access point model
 * through RefreshAPWifi.
 */
package com.calvonex.sens8.device.ap_wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class APWifiItemLayout extends RelativeLayout{

    public APWifiItemLayout(Context context){
        super(context);
    }

    public APWifiItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void RefreshAPWifi(APDeviceModel deviceModel){

    }
}
