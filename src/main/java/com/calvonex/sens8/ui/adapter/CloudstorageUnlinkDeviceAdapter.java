/*
 * Shows linked devices as a checkable list for unlinking, each row with its name, linked account
 * email, provider icon and a selection marker. The selection lives in each entity's selectState,
 * and taps toggle that field on the caller's own list, which the adapter keeps without copying.
 * DeviceClick carries no position, so the host works out what is selected by scanning the list it
 * passed in.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;

import java.util.ArrayList;

public class CloudstorageUnlinkDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private DeviceClick deviceClick;
    private ArrayList<LinkDeviceStatusEntity> deviceEntities;

    public interface DeviceClick {
        /**
         * Called after each toggle, with no arguments; the new state is already written to the
         * entity when it runs.
         */
        void onDeviceClick();
    }

    public CloudstorageUnlinkDeviceAdapter(Context context, ArrayList<LinkDeviceStatusEntity> data, DeviceClick deviceClick) {
        this.mContext = context;
        this.deviceEntities = data;
        this.deviceClick = deviceClick;
    }

    @Override
    public int getCount() {
        return deviceEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        final LinkDeviceStatusEntity entity = deviceEntities.get(position);
        // The null parent means the inflated row's root layout params are not applied; the holder
        // tag lets recycled rows reuse the views found here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate
                    (R.layout.list_device_storage_unlink_device, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            holder.deviceBar = (ProgressBar) convertView.findViewById(R.id.device_progress);
            holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_status_icon);
            holder.deviceLinkedImg = (ImageView) convertView.findViewById(R.id.storage_linked_img);
            holder.deviceLinkdedEmail = (TextView) convertView.findViewById(R.id.linked_email);
            view = convertView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.deviceName.setText(entity.getDeviceName());
        holder.deviceLinkdedEmail.setText(entity.getAccount());

        // Reset so that a recycled row which last showed the spinner for selectState 2 goes back
        // to showing the icon.
        holder.deviceBar.setVisibility(View.GONE);
        holder.deviceIcon.setVisibility(View.VISIBLE);
        // selectState 0 and 1 show unselected and selected markers, 2 replaces the icon with a
        // spinner, and 4 shows an error marker; all are set as backgrounds. Other values leave the
        // current background unchanged.
        switch (entity.getSelectState()) {
            case 0:
                holder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_unelected);
                break;

            case 1:
                holder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_selected);
                break;

            case 2:
                holder.deviceIcon.setVisibility(View.GONE);
                holder.deviceBar.setVisibility(View.VISIBLE);
                break;

            case 4:
                holder.deviceIcon.setBackgroundResource(R.mipmap.icon_device_error);
                break;

            default:
                break;
        }

        // Type 1 shows the Dropbox icon and type 2 the Drive icon; other types keep whatever
        // background the view already had.
        switch (entity.getType()){
            case 1:
                holder.deviceLinkedImg.setBackgroundResource(R.mipmap.icon_list_dropbox);
                break;
            case 2:
                holder.deviceLinkedImg.setBackgroundResource(R.mipmap.icon_list_drive);
                break;

            default:
                break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes nothing: there is no toggle and no redraw.
                if (deviceClick != null) {
                    // Only 0 and 1 swap; a row in state 2 or 4 keeps its state but still triggers
                    // the callback and a redraw.
                    if (entity.getSelectState() == 1) {
                        entity.setSelectState(0);
                    } else if (entity.getSelectState() == 0) {
                        entity.setSelectState(1);
                    }
                    deviceClick.onDeviceClick();
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    static class ViewHolder {

        TextView deviceName;

        ProgressBar deviceBar;

        ImageView deviceIcon;

        ImageView deviceLinkedImg;

        TextView deviceLinkdedEmail;
    }
}
