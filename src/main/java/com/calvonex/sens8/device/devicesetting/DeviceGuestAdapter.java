/*
 * Turns a list of per-user device permission entries into rows of DeviceSetItemBaseLayout, each
 * showing the user's nickname and round avatar, with a right arrow only when the owner flag is
 * set; the list and image loader arrive through setters after construction.
 */
package com.calvonex.sens8.device.devicesetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceGuestAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 until setGuestArray supplies the real list.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestArray = new ArrayList<DevicePermissionModel.UserDevicePermissionBean>();
    private Context mContext;
    private ImageLoader imageLoader;
    private boolean isOwner;

    public DeviceGuestAdapter(Context context, boolean isOwner) {
        this.mContext = context;
        this.isOwner = isOwner;
    }

    public void setImageLoader(ImageLoader imageloader) {
        imageLoader = imageloader;
    }


    /**
     * Replaces the list reference without notifying the view, so the caller calls
     * notifyDataSetChanged; a null list would make getCount throw.
     */
    public void setGuestArray(List<DevicePermissionModel.UserDevicePermissionBean> beans) {
        guestArray = beans;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    @Override
    public int getCount() {
        return guestArray.size();
    }

    @Override
    public Object getItem(int i) {
        return guestArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View guestView = view;
        // The last row is always built fresh: it skips RefreshLayoutLine(3) below, so a recycled
        // row could keep the line setting from an earlier position.
        if (guestView == null || i == (guestArray.size() - 1)) {
            guestView = new DeviceSetItemBaseLayout(mContext);
        }
        DeviceSetItemBaseLayout layout = (DeviceSetItemBaseLayout) guestView;
        layout.RefreshLayoutKey(guestArray.get(i).getUser().getNickName());
        layout.RefreshRightArrowShow(isOwner);
        layout.setKeyLeftDrawableIsRound(true);
        if (i != (guestArray.size() - 1))
            layout.RefreshLayoutLine(3);
        // loadImage fetches the avatar asynchronously and hands it to the row's own listener;
        // imageLoader must already be set or this throws.
        imageLoader.loadImage(guestArray.get(i).getUser().getUserAvatar(), layout.getKeyImgLoadingListener());
        return guestView;
    }

}
