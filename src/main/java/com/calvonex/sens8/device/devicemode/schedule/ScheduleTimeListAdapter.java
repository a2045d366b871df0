/*
 * Backs the schedule list view with a list of intervals and draws each one in a
 * ScheduleTiemItemLayout. setIntervalsBeanList keeps the caller's list itself rather than a copy,
 * so the activity edits that list and then calls notifyDataSetChanged to redraw.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTimeListAdapter extends BaseAdapter {


    private List<IntervalsBean> intervalsBeanList = new ArrayList<>();//获取到的调度时间list
    private Context mContext;
    private ScheduleTiemItemLayout.ScheduleTimeItemClickListener listener;

    public ScheduleTiemItemLayout.ScheduleTimeItemClickListener getListener() {
        return listener;
    }

    public void setListener(ScheduleTiemItemLayout.ScheduleTimeItemClickListener listener) {
        this.listener = listener;
    }

    public ScheduleTimeListAdapter(Context context) {
        this.mContext = context;
    }

    public List<IntervalsBean> getIntervalsBeanList() {
        return intervalsBeanList;
    }

    public void setIntervalsBeanList(List<IntervalsBean> intervalsBeanList) {
        this.intervalsBeanList = intervalsBeanList;
    }

    @Override
    public int getCount() {
        return intervalsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return intervalsBeanList.get(position);
    }

    @Override

    public long getItemId(int position) {
        // Positions double as ids, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, and the listener is attached only when a row is created, so setListener
        // must be called before the first row is drawn.
        if (convertView == null) {
            convertView = new ScheduleTiemItemLayout(mContext);
            ((ScheduleTiemItemLayout) convertView).setListener(listener);
        }
        convertView.setFocusable(true);
        ((ScheduleTiemItemLayout) convertView).RefreshTime(intervalsBeanList.get(position), position);
        return convertView;
    }
}
