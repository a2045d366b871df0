/*
 * Shows a fixed list of strings as one text cell each, reusing cells through a holder stored on
 * the view's tag. The strings are copied once in the constructor and the adapter offers no way to
 * change them afterwards.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8.R;

import java.util.ArrayList;
import java.util.List;

public class TimeGridAdapter extends BaseAdapter {
    private List<String> names;
    private Context context;

    public TimeGridAdapter(List<String> names,Context context) {
        this.context = context;
        this.names = new ArrayList<>();
        // Copying means later edits to the caller's list are not reflected in the grid.
        this.names.addAll(names);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_time_tv,null);
            holder.nameTV = (TextView)convertView.findViewById(R.id.time_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call so a reused cell shows the name for its new position.
        holder.nameTV.setText(names.get(position));
        return convertView;
    }

    static class ViewHolder{
        TextView nameTV;
    }
}
