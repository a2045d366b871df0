/*
 * Feeds a list view with LightTurnOffModel entries, one LightTurnoffItemLayout per row, which
 * RefreshValue fills from the entry at that position.
 */
package com.calvonex.sens8.device.light;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LightTurnoffAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any list is set; passing null to the setter makes
     * getCount throw.
     */
    private List<LightTurnOffModel> lightTurnOffModelList = new ArrayList<>();
    private Context mContext;

    public LightTurnoffAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list change
     * what getCount and getItem return.
     */
    public void setLightTurnOffModelList(List<LightTurnOffModel> lightTurnOffModelList) {
        this.lightTurnOffModelList = lightTurnOffModelList;
    }

    @Override
    public int getCount() {
        return lightTurnOffModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return lightTurnOffModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is offered; the cast below holds because this method only
        // ever creates LightTurnoffItemLayout rows.
        if (convertView == null) {
            convertView = new LightTurnoffItemLayout(mContext);
        }
        ((LightTurnoffItemLayout) convertView).RefreshValue(lightTurnOffModelList.get(position));
        return convertView;
    }
}
