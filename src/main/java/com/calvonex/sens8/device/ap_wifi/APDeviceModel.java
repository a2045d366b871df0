/*
 * Pairs one Wi-Fi ScanResult with a selection flag for a row of the access point list, using plain
 * accessors with no checks.
 */
package com.calvonex.sens8.device.ap_wifi;

import android.net.wifi.ScanResult;

public class APDeviceModel{

    private boolean isSelect;
    private ScanResult scanResult;

    public boolean isSelect(){
        return isSelect;
    }

    public void setSelect(boolean select){
        isSelect = select;
    }

    public ScanResult getScanResult(){
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult){
        this.scanResult = scanResult;
    }
}
