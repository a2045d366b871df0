/*
 * Binds device records to list cards showing a home image, the device name, an arm status and, for
 * some devices, a light control. getView inflates or reuses a row, picks the stored image or a
 * default, sets light visibility and home or away status from the record, and sends taps on the
 * image, card, mode icon and light icon to the HomeClick callback with the row position. addData
 * replaces the whole list and refreshes.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private List<DeviceModel> models;
    private Context context;
    private HomeClick homeClick;

    public HomeAdapter(List<DeviceModel> models, Context context, HomeClick homeClick) {
        // The caller's list is copied, so only addData changes what is shown.
        this.models = new ArrayList<>();
        this.models.addAll(models);
        this.context = context;
        this.homeClick = homeClick;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public DeviceModel getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder ;
        DeviceModel model = models.get(position);
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_home,null);
            holder.currImg = (ImageView)convertView.findViewById(R.id.curr_img);
            holder.nameTV = (TextView)convertView.findViewById(R.id.device_name);
            holder.lightImg = (ImageView)convertView.findViewById(R.id.light_img);
            holder.statusImg = (ImageView)convertView.findViewById(R.id.status_img);
            holder.statusTV = (TextView)convertView.findViewById(R.id.status_tv);
            holder.cardView = (CardView)convertView.findViewById(R.id.card_view);

            holder.modeImg = (ImageView)convertView.findViewById(R.id.mode_img);

            // The holder is stored as the tag so reused rows skip the view lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgPath = FileUtil.getCurHomeImg(context,model.getDeviceUUID());
        // The stored image is loaded fit-centre only when a path exists and the file is still on
        // disk; otherwise the default image is loaded, which also clears any image left on a
        // recycled row.
        if (!TextUtils.isEmpty(imgPath)){
            File file = new File(imgPath);
            if (file.exists()) {
                GlideUtil.loadImageViewFitCenter(SensApp.getContext(), imgPath, holder.currImg);
            }else {
                GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, holder.currImg);
            }
        }else {
            GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, holder.currImg);
        }

        // The light icon shows only for device type 2; hiding it on other rows also stops its
        // click listener from being reached.
        if(model.getDeviceType()!=2){
            holder.lightImg.setVisibility(View.GONE);
        }else {
            holder.lightImg.setVisibility(View.VISIBLE);
        }

        // Only an arm value of exactly "off" shows home mode; null, empty or any other value shows
        // away.
        if(!TextUtils.isEmpty(model.getArm())&&model.getArm().equals("off")){
            holder.statusImg.setBackgroundResource(R.mipmap.home);
            holder.statusTV.setText(R.string.mode_home);
        }else {
            holder.statusImg.setBackgroundResource(R.mipmap.away);
            holder.statusTV.setText(R.string.mode_away);
        }

        holder.nameTV.setText(model.getDeviceName());

        // Each listener captures the bound position and is reset on every call, so a recycled row
        // reports its current device.
        holder.currImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeClick!=null){
                    homeClick.onLiveView(position);
                }
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeClick!=null){
                    homeClick.onDeviceInfo(position);
                }
            }
        });

        holder.modeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeClick!=null){
                    homeClick.onMode(position);
                }
            }
        });

        holder.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeClick!=null){
                    homeClick.onLight(position);
                }
            }
        });
        return convertView;
    }

    public void addData(List<DeviceModel> models){
        // Clears before adding, so each call replaces the full device list rather than appending.
        this.models.clear();
        this.models.addAll(models);
        this.notifyDataSetChanged();
    }

    static class ViewHolder{
        ImageView currImg;
        TextView nameTV;
        ImageView lightImg;
        ImageView statusImg;
        ImageView modeImg;
        TextView statusTV;
        CardView cardView;
    }

    public interface HomeClick{
        void onLiveView(int position);

        void onDeviceInfo(int position);

        void onMode(int position);

        void onLight(int position);
    }
}
