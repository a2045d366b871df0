/*
 * Full-screen popup with a translucent dark backdrop that lists Wi-Fi networks. Tapping a row
 * marks only that model as selected and records its position as pending. Confirm commits that
 * position and passes the chosen model to the listener when the index is in range, then dismisses.
 * Cancel, or a tap on the backdrop, dismisses without reporting. The item-click handler casts the
 * adapter to SelectWifiListAdapter, so SetListAdapter must receive one.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvonex.sens8.R;

public class SelectWifiPop extends PopupWindow {
    public interface WifiSelectListener {
        void WifiSelect(SelectWifiModel selectWifiModel);
    }

    /**
     * Stays -1 until confirm is pressed. tempSelect starts at 0, so confirming without tapping a
     * row reports the first entry if the list is not empty.
     */
    private int selectInt = -1;
    private int tempSelect;
    private ListView wifiListView;
    private Button cancelBtn;
    private Button confirmBtn;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every model's flag is rewritten, so tapping position 2 in a 4-item list leaves only
            // index 2 true. The refresh below then redraws the rows.
            for (int i = 0; i < ((SelectWifiListAdapter) wifiListView.getAdapter()).getSelectWifiModelList().size(); i++) {
                ((SelectWifiListAdapter) wifiListView.getAdapter()).getSelectWifiModelList().get(i).setSelect(i == position);
                tempSelect = position;
            }
            ((SelectWifiListAdapter) wifiListView.getAdapter()).notifyDataSetChanged();
        }
    };

    private WifiSelectListener wifiSelectListener;

    public void setWifiSelectListener(WifiSelectListener wifiSelectListener) {
        this.wifiSelectListener = wifiSelectListener;
    }

    private Context mContext;

    public SelectWifiPop(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.selectwifi_pop_layout, null);

        wifiListView = (ListView) rootView.findViewById(R.id.wifi_list);
        wifiListView.setOnItemClickListener(itemClickListener);

        cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmBtn = (Button) rootView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectInt = tempSelect;
                // With an empty list the count is 0, so index 0 fails the check and nothing is
                // reported.
                if(wifiSelectListener !=null && selectInt < wifiListView.getAdapter().getCount()){
                    wifiSelectListener.WifiSelect((SelectWifiModel) wifiListView.getAdapter().getItem(selectInt));
                }
                dismiss();
            }
        });

        // Alpha 0xcc is 204 of 255, roughly 80% opaque black.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0xcc, 0, 0, 0)));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take input focus, so the back key dismisses it.
        this.setFocusable(true);
        this.setContentView(rootView);

        // Taps on the list or buttons are handled by those views, so only taps on the bare
        // backdrop reach this dismiss.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only location is used; the popup is always drawn with no gravity at offset 0,0, whatever
     * gravity, xPos and yPos are passed.
     */
    public void ShowSigninSuccessPop(View location, int gravity, int xPos, int yPos) {
        this.showAtLocation(location, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The adapter must be a SelectWifiListAdapter, because the item-click and confirm paths cast
     * to it or read models from it.
     */
    public void SetListAdapter(BaseAdapter adapter){
        wifiListView.setAdapter(adapter);
    }
}
