/*
 * Feeds the weekday models to a GridView, one WeekText cell per model. The adapter keeps the list
 * reference it is given, so the activity's in-place changes to the models show after
 * notifyDataSetChanged. Recycled cells are reused and only restyled.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekListAdapter extends BaseAdapter {
    private List<WeekModel> weekModelList = new ArrayList<>();
    private Context mContext;

    public WeekListAdapter(Context context) {
        this.mContext = context;
    }

    public List<WeekModel> getWeekModelList() {
        return weekModelList;
    }

    public void setWeekModelList(List<WeekModel> weekModelList) {
        this.weekModelList = weekModelList;
    }

    @Override
    public int getCount() {
        return weekModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Only new cells are created here. A recycled convertView is assumed to be a WeekText,
            // since this adapter creates no other cell type.
            convertView = new WeekText(mContext);
        }
        ((WeekText)convertView).RefreshValue(weekModelList.get(position));
        return convertView;
    }
}
