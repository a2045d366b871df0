/*
 * Pairs a Wi-Fi scan result with a selected flag. The popup's item click sets the flag so only the
 * tapped row is true.
 */
package com.calvonex.sens8.device;

import android.net.wifi.ScanResult;

public class SelectWifiModel {
    private ScanResult scanResult;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
