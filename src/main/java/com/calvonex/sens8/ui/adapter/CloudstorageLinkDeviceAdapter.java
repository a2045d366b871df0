/*
 * Binds a list of LinkDeviceEntity rows to a ListView, showing each device name with a state icon
 * or a spinner and letting the user tick devices on and off. The adapter keeps the caller's list
 * rather than a copy, and a click changes the state stored on that same entity, so the host reads
 * the selection back from its own list after DeviceClick fires. When isDropBox is false, a device
 * whose entity reports no Google firmware support gets the other name color and is set to state 5,
 * and its row then forwards clicks without toggling.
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
import com.calvonex.sens8.entity.LinkDeviceEntity;

import java.util.ArrayList;

public class CloudstorageLinkDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private DeviceClick deviceClick;
    /**
     * Chooses the rendering mode; when false, the Google firmware check below recolors names and
     * can force state 5.
     */
    private Boolean isDropBox;
    private ArrayList<LinkDeviceEntity> deviceEntities;

    public interface DeviceClick {
        void onDeviceClick(int position);
    }

    public CloudstorageLinkDeviceAdapter(Context context, ArrayList<LinkDeviceEntity> data,
                                         DeviceClick deviceClick, boolean isDropBox) {
        this.mContext = context;
        this.deviceEntities = data;
        this.deviceClick = deviceClick;
        this.isDropBox = isDropBox;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        final LinkDeviceEntity entity = deviceEntities.get(position);
        // Inflating with a null parent means the row's root layout params are not applied; the
        // holder is stored in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate
                    (R.layout.list_device_storage_link_device, null);
            holder.deviceNameUpload = (TextView) convertView.findViewById(R.id.device_name_upload);
            holder.deviceBar = (ProgressBar) convertView.findViewById(R.id.device_progress);
            holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_status_icon);
            view = convertView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The name color is only set in Google mode; in Dropbox mode the text keeps the color from
        // the layout.
        if (!isDropBox) {
            if (entity.isFwSupportedGoogle()) {
                holder.deviceNameUpload.setTextColor(mContext.getResources().getColor(R.color.link_status_device_name));
            } else {
                holder.deviceNameUpload.setTextColor(mContext.getResources().getColor(R.color.link_status_device_email));
            }
        }

        holder.deviceNameUpload.setText(entity.getDeviceName());

        // Both widgets are reset first because a recycled row may still be showing the spinner
        // from an earlier state 2 item.
        holder.deviceBar.setVisibility(View.GONE);
        holder.deviceIcon.setVisibility(View.VISIBLE);
        // State codes as drawn: 0 unselected icon, 1 selected icon, 2 spinner in place of the
        // icon, 4 error icon; any other value leaves the icon visible with no new image set here.
        switch (entity.getState()) {
            case 0:
                holder.deviceIcon.setImageResource(R.mipmap.icon_device_unelected);
                break;

            case 1:
                holder.deviceIcon.setImageResource(R.mipmap.icon_device_selected);
                break;

            case 2:
                holder.deviceIcon.setVisibility(View.GONE);
                holder.deviceBar.setVisibility(View.VISIBLE);
                break;

            case 4:
                holder.deviceIcon.setImageResource(R.mipmap.icon_device_error);
                break;

            default:
                break;
        }

        // Runs after the switch so the help icon replaces whatever it chose; writing state 5 into
        // the entity is what the click handler tests.
        if (!isDropBox) {
            if (!entity.isFwSupportedGoogle()) {
                entity.setState(5);
                holder.deviceIcon.setImageResource(R.mipmap.ic_help);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 5 rows only report the click; nothing is toggled or redrawn.
                if (entity.getState() == 5) {
                    deviceClick.onDeviceClick(position);
                } else {
                    if (deviceClick != null) {
                        // Only 0 and 1 swap, e.g. 1 becomes 0; states 2 and 4 stay as they are but
                        // still reach the listener. The callback runs before notifyDataSetChanged,
                        // so the listener already sees the new state when it reads the list.
                        if (entity.getState() == 1) {
                            entity.setState(0);
                        } else if (entity.getState() == 0) {
                            entity.setState(1);
                        }
                        deviceClick.onDeviceClick(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return view;
    }

    static class ViewHolder {

        TextView deviceNameUpload;

        ProgressBar deviceBar;

        ImageView deviceIcon;
    }
}
