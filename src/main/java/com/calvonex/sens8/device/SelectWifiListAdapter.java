/*
 * Turns a list of SelectWifiModel entries into SelectWifiItemLayout rows for a ListView. A
 * recycled row is reused when the list view offers one. Each row is labelled "select_wifi" plus
 * its position and then refreshed from the model at that position.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvonex.sens8.device.devicesetting.SelectWifiItemLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiListAdapter extends BaseAdapter {
    private List<SelectWifiModel> selectWifiModelList = new ArrayList<SelectWifiModel>();

    public void setSelectWifiModelList(List<SelectWifiModel> list) {
        // The list is replaced by reference and the adapter is not notified here. The caller must
        // call notifyDataSetChanged, and a null list would make getCount throw.
        this.selectWifiModelList = list;
    }

    public List<SelectWifiModel> getSelectWifiModelList() {
        return selectWifiModelList;
    }

    private Context mContext;

    public SelectWifiListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return selectWifiModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return selectWifiModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list is reordered or replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SelectWifiItemLayout mItemLayout;
        if (view == null) {

            mItemLayout = new SelectWifiItemLayout(mContext);
            // Set when a row is created and again when it is recycled, so the label always
            // matches the position it shows.
            mItemLayout.setContentDescription("select_wifi" + i);
            view = mItemLayout;
        } else {
            // The cast holds because this adapter only ever creates SelectWifiItemLayout rows.
            mItemLayout = (SelectWifiItemLayout) view;
            mItemLayout.setContentDescription("select_wifi" + i);
        }

        mItemLayout.RefreshValue(selectWifiModelList.get(i));
        return view;
    }
}
