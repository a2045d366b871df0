/*
 * Supplies a list of SingleTabModel entries to a GridView and draws each entry as an
 * EnvironmentTabLayout; item ids are simply the positions.
 */
package com.calvonex.sens8.device.environment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<SingleTabModel> singleTabModels = new ArrayList<>();

    public TabGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the given list itself rather than a copy; a null list makes getCount throw.
     */
    public void setSingleTabModels(List<SingleTabModel> singleTabModels) {
        this.singleTabModels = singleTabModels;
    }

    @Override
    public int getCount() {
        return singleTabModels.size();
    }

    @Override
    public Object getItem(int position) {
        return singleTabModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and builds a new tab otherwise; the cast
        // assumes every recycled view came from this adapter.
        if (convertView == null) {
            convertView = new EnvironmentTabLayout(mContext);

        }
        ((EnvironmentTabLayout) convertView).RefreshValue(singleTabModels.get(position));
        return convertView;
    }
}
