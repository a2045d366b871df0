/*
 * Shows one schedule interval as a list row: it inflates its own layout, displays the time range
 * and repeat days, colours itself by the interval's enabled state, and reports taps on the content
 * area or the swipe-revealed delete button to a listener. RefreshTime fills the row and also
 * records the position that both click handlers report, so before the first call they report 0.
 * Each refresh snaps the swipe menu shut, so a row refilled with another interval starts closed.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8.R;
import com.calvonex.sens8.util.TimeUtil;
import com.calvonex.sens8.util.bean.ATMTimeBean;

import java.util.Locale;

public class ScheduleTiemItemLayout extends LinearLayout {
    private ImageView ableImg;
    private TextView timeText, weekText;
    private SwipeMenuLayout swipeMenuLayout;
    private RelativeLayout contentLayout;
    private Button deleteBtn;
    /**
     * May be null; taps are then ignored rather than reported.
     */
    private ScheduleTimeItemClickListener listener;
    /**
     * Row index last passed to RefreshTime; both click handlers read it when a tap happens.
     */
    private int position;

    public ScheduleTimeItemClickListener getListener() {
        return listener;
    }

    public void setListener(ScheduleTimeItemClickListener listener) {
        this.listener = listener;
    }

    public ScheduleTiemItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleTiemItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root adds the layout's views as children, which the findViewById
        // calls below depend on.
        inflate(context, R.layout.scheduletime_item_layout, this);
        swipeMenuLayout = findViewById(R.id.view_swipe_menu_layout);
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ContentClick(position);
                }
            }
        });
        deleteBtn = findViewById(R.id.schedult_time_delete_bt);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.DeleteClick(position);
                }
            }
        });
        ableImg = findViewById(R.id.schedule_time_able);
        timeText = findViewById(R.id.schedule_time_text);
        weekText = findViewById(R.id.schedule_week_text);
    }


    public void RefreshTime(IntervalsBean intervalsBean, int pos) {
        swipeMenuLayout.quickClose();
        // Only a state of 1 counts as enabled; any other value gets the disabled image and grey
        // text.
        boolean isAble = intervalsBean.getState() == 1 ? true : false;
        int ableImgResource = isAble ? R.mipmap.schedule_able : R.mipmap.schedule_disable; // 是否启用背景
        int timeTextColor = Color.parseColor(isAble ? "#454C56" : "#A8B4C4"); // 启用文字色
        int weekTextColor = Color.parseColor(isAble ? "#576574" : "#A8B4C4"); // 启用文字色
        int weekDrawable = isAble ? R.mipmap.schedule_week_able : R.mipmap.schedule_week_disable;
        ableImg.setBackgroundResource(ableImgResource);
        timeText.setTextColor(timeTextColor);
        weekText.setTextColor(weekTextColor);
        // Places the week icon on the left of the week text, using its intrinsic size.
        weekText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(weekDrawable), null, null, null);
        // The start and end values are turned into 12-hour strings, each passed through
        // TimeUtil.getZoreToTwo before being joined with a dash.
        ATMTimeBean atmTimeBean = TimeUtil.getAtmTimeBean(intervalsBean.getStart(), intervalsBean.getEnd());
        // Repeats is a comma-separated list; each token t is looked up as a string resource named
        // week_t. For "1,3", week_1 and week_3 are looked up, and any token without a matching
        // resource is shown unchanged.
        String[] weeksArr = TextUtils.split(intervalsBean.getRepeats(), ",");
        for (int i = 0; i < weeksArr.length; i++) {
            String week = weeksArr[i];
            // getIdentifier returns 0 when no resource has that name, which the check below uses
            // to keep the raw token.
            int resId = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%s", week), "string", getContext().getPackageName());
            if (resId > 0) {
                weeksArr[i] = getResources().getString(resId);
            }
        }
        // The day names are shown separated by single spaces.
        String changeWeeks = TextUtils.join(" ", weeksArr);
        timeText.setText(String.format("%s-%s", TimeUtil.getZoreToTwo(atmTimeBean.getStart12String()), TimeUtil.getZoreToTwo(atmTimeBean.getEnd12String())));
        weekText.setText(changeWeeks);
        // Stored last, so taps handled after this refresh report the new position.
        position = pos;
    }

    /**
     * Both callbacks receive the position last passed to RefreshTime, not one worked out from the
     * view.
     */
    public interface ScheduleTimeItemClickListener {
        void DeleteClick(int position);

        void ContentClick(int position);
    }
}
