/*
 * Shows devices as a grid of name cells, any number of which the user can select, and tracks the
 * choice as a set of device ids. The adapter copies the incoming list, so updateData is the way to
 * change what is shown. Because selection is keyed by id rather than position, it carries over
 * such updates. Each tap restyles the tapped cell directly and passes the live selection set to
 * ButtonClick.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.http.model.DeviceModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceGridAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceModel> deviceModels;
    private ButtonClick buttonClick;
    /**
     * Holds values from DeviceModel.getId; the ids of devices dropped by updateData stay here
     * until resetSelectPosSet clears them.
     */
    private Set<Long> selectPosSet;

    public interface ButtonClick {
        void onClickButton(Set<Long> ids);
    }

    public DeviceGridAdapter(List<DeviceModel> deviceModels, Context context, ButtonClick buttonClick) {
        this.context = context;
        // Copied into a new list, so later changes to the caller's list do not reach the grid
        // until updateData is called.
        this.deviceModels = new ArrayList<>();
        this.deviceModels.addAll(deviceModels);
        selectPosSet = new HashSet<>();
        this.buttonClick = buttonClick;
    }

    @Override
    public int getCount() {
        return deviceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.gridview_item_event, null);
            holder.nameTV = (TextView) convertView.findViewById(R.id.event_name);
            view = convertView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Styling depends only on whether the id is in the set, so both branches fully restyle a
        // recycled cell.
        if (selectPosSet.contains(deviceModels.get(position).getId())) {
            holder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
            holder.nameTV.setBackgroundResource(R.drawable.checked_bg);
        } else {
            holder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
            holder.nameTV.setBackgroundResource(R.drawable.normal_bg);
        }
        holder.nameTV.setText(deviceModels.get(position).getDeviceName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClick != null) {
                    // Toggles membership, e.g. tapping an unselected device with id 7 adds 7 and
                    // paints the cell checked, and tapping it again removes 7. The cell is
                    // restyled here directly, without calling notifyDataSetChanged.
                    if (selectPosSet.contains(deviceModels.get(position).getId())) {
                        selectPosSet.remove(deviceModels.get(position).getId());
                        holder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
                        holder.nameTV.setBackgroundResource(R.drawable.normal_bg);
                    } else {
                        selectPosSet.add(deviceModels.get(position).getId());
                        holder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
                        holder.nameTV.setBackgroundResource(R.drawable.checked_bg);
                    }

                    // Passes the adapter's own set rather than a copy, so the listener sees later
                    // toggles, and any change it makes shows in the grid on the next redraw.
                    buttonClick.onClickButton(selectPosSet);
                }
            }
        });

        return view;
    }

    public void updateData(List<DeviceModel> deviceModels) {
        this.deviceModels.clear();
        this.deviceModels.addAll(deviceModels);
        notifyDataSetChanged();
    }

    public void resetSelectPosSet() {
        selectPosSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, the same instance that is given to ButtonClick.
     */
    public Set<Long> getSelectPosSet() {
        return selectPosSet;
    }

    static class ViewHolder {

        TextView nameTV;
    }
}
