/*
 * Lists devices with their cloud storage link status, one row per LinkDeviceStatusEntity. The
 * constructor sorts the supplied list in place so owned devices come first. getView then builds
 * each row from separate inputs: ownership picks the label and name color, online status and state
 * pick the status text and color, and state alone decides whether the linked account panel, with
 * its provider icon and email, is shown. The adapter holds the caller's list, so the caller sees
 * the new order as well.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CloudstorageLinkStatusAdapter extends BaseAdapter {

    /**
     * State and type codes compared against the entity's getState and getType values.
     */
    private final int STATE_UNLINKED = 0;
    private final int STATE_ERROR = 99;

    private final int TYPE_DROP_BOX = 1;
    private final int TYPE_GOOGLE_DRIVE = 2;
    private final int TYPE_UNKNOWN = -1;

    /**
     * Public so other classes can test for the linked state with the same value this adapter uses.
     */
    public static final int STATE_LINKED = 4;

    private Context mContext;

    private ArrayList<LinkDeviceStatusEntity> deviceEntities;

    public CloudstorageLinkStatusAdapter(Context context, ArrayList<LinkDeviceStatusEntity> data) {
        this.mContext = context;
        this.deviceEntities = data;

        // Collections.sort is stable, so returning 0 for two owners or two guests keeps their
        // original order; e.g. guest A, owner B, guest C becomes B, A, C.
        Collections.sort(deviceEntities, new Comparator<LinkDeviceStatusEntity>() {

            @Override
            public int compare(LinkDeviceStatusEntity lhs, LinkDeviceStatusEntity rhs) {
                if (lhs.isOwner() && !rhs.isOwner()) {
                    return -1;
                } else if (!lhs.isOwner() && rhs.isOwner()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate
                    (R.layout.list_device_storage_link_status, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            holder.deviceEmail = (TextView) convertView.findViewById(R.id.device_email);
            holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.deviceStatus = (TextView) convertView.findViewById(R.id.device_status);
            // Captured once from the freshly inflated view, before any setTextColor call, so a
            // recycled row can later restore the layout's own colors in the offline branch.
            holder.defaultStatusColors = holder.deviceStatus.getTextColors();
            holder.linkLayout = (LinearLayout) convertView.findViewById(R.id.link_layout);
            view = convertView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The format string receives the device name and then the owner or guest label as its two
        // arguments.
        String name = String.format(mContext.getResources().getString(R.string.storage_device_own),
                entity.getDeviceName(), entity.isOwner() ?
                        mContext.getResources().getString(R.string.storage_device_owner)
                        : mContext.getResources().getString(R.string.storage_device_guest));

        holder.deviceName.setText(name);
        // Posted to the view's message queue, so the size adjustment runs after this binding pass
        // rather than immediately.
        holder.deviceName.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(holder.deviceName);
            }
        });
        if (!entity.isOwner()) {
            holder.deviceName.setTextColor(mContext.getResources().getColor(R.color.link_status_device_email));
        } else {
            holder.deviceName.setTextColor(mContext.getResources().getColor(R.color.link_status_device_name));
        }

        // Being offline takes priority over the state text. This branch restores the layout's
        // default status color.
        if (!entity.isOnline()) {
            holder.deviceStatus.setText
                    (mContext.getResources().getString(R.string.storage_device_offline));
            holder.deviceStatus.setTextColor(holder.defaultStatusColors);
        } else {
            // Any state other than 99 or 4, including 0, shows the unlinked text and color.
            switch (entity.getState()) {
                case STATE_ERROR:
                    holder.deviceStatus.setText
                            (mContext.getResources().getString(R.string.storage_device_link_error));
                    holder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_failed));
                    break;
                case STATE_LINKED:
                    holder.deviceStatus.setText
                            (mContext.getResources().getString(R.string.storage_device_linked));
                    holder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_linked));
                    break;
                default:
                    holder.deviceStatus.setText
                            (mContext.getResources().getString(R.string.storage_device_unlinked));
                    holder.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.link_unlinked));
                    break;
            }
        }

        // Checks state only, so a linked device that is offline still shows its account panel
        // beneath the offline text.
        if (entity.getState() == STATE_LINKED) {
            holder.linkLayout.setVisibility(View.VISIBLE);
            // Types other than 1 and 2 set no icon here, leaving the view's current background as
            // it is.
            if (entity.getType() == TYPE_DROP_BOX) {
                holder.deviceIcon.setBackgroundResource(R.mipmap.icon_list_dropbox);
            } else if (entity.getType() == TYPE_GOOGLE_DRIVE) {
                holder.deviceIcon.setBackgroundResource(R.mipmap.icon_list_drive);
            }
            holder.deviceEmail.setText(entity.getAccount());
        } else {
            holder.linkLayout.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {

        TextView deviceName;

        TextView deviceEmail;

        LinearLayout linkLayout;

        ImageView deviceIcon;

        TextView deviceStatus;

        ColorStateList defaultStatusColors;
    }
}
