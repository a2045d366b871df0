/*
 * Backs a list view of scanned access points held as APDeviceModel entries. getView reuses or
 * creates an APWifiItemLayout row and hands it the model at that position, and GetSelectAPModel
 * returns the ScanResult behind a position.
 */
package com.calvonex.sens8.device.ap_wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class APDeviceListAdapter extends BaseAdapter{

    private Context mContext;
    private List<APDeviceModel> addevicesArray  = new ArrayList<>();

    public APDeviceListAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference and does not notify the view, so callers must refresh
     * it themselves.
     */
    public void setAddevicesArray(List<APDeviceModel> addevicesArray){
        this.addevicesArray = addevicesArray;
    }

    @Override
    public int getCount(){
        return 0;
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    public ScanResult GetSelectAPModel(int position){
        // Returns null for a null or empty list; otherwise the position must be within range.
        if(addevicesArray == null || addevicesArray.size() == 0){
            return null;
        }
        return addevicesArray.get(position).getScanResult();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView == null){
            convertView = new APWifiItemLayout(mContext);
        }
        ((APWifiItemLayout)convertView).RefreshAPWifi(addevicesArray.get(position));
        return convertView;
    }
}
