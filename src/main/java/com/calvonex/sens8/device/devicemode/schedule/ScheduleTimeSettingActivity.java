/*
 * Edits one schedule interval: enabled state, start and end time on a ring slider, and repeat
 * weekdays. The interval arrives as a Serializable intent extra and goes back as the activity
 * result. onCreate wires listeners and applies the enabled look. onResume fills the slider and the
 * seven weekday models from the bean, once only. The switch drives RefreshViewValue, which greys
 * out icons, text and days and locks the slider. Leaving with back validates that at least one day
 * is picked. It then writes state, times and repeats into the same bean, normalizes the end time
 * and returns RESULT_OK with the original list position.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.Ring_Slide2;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.TimeUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleTimeSettingActivity extends BaseActivity{
    private IntervalsBean intervalsBean;
    private int position;
    @BindView(R.id.ring_Slide2)
    Ring_Slide2 ringSlide2;
    @BindView(R.id.start_time_txt)
    TextView start_time;
    @BindView(R.id.end_time_text)
    TextView end_time;
    @BindView(R.id.schedule_able_switchBtn)
    SwitchButton switchButton;
    @BindView(R.id.week_gridview)
    GridView week_gridview;

    @BindView(R.id.schedule_set_able_img)
    ImageView switchKeyImg;
    @BindView(R.id.schedule_set_start_img)
    ImageView startTimeKeyImg;
    @BindView(R.id.schedule_set_end_img)
    ImageView endTimeKeyImg;
    @BindView(R.id.schedule_repeat_img)
    ImageView repeatKeyImg;

    private int armTimeImgRes;
    private int startTimeRes;
    private int endTimeRes;
    private int weekRes;
    private int ableTextColor;

    private List<WeekModel> weekModelList = new ArrayList<>();
    private WeekListAdapter weekListAdapter;
    private boolean viewsFilled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_setting_act_layout);
        setTitle(R.string.schedule_set_title);
        intervalsBean = (IntervalsBean) getIntent().getSerializableExtra("schedule_time");
        // Position defaults to -1 when absent. It is only echoed back in the result so the caller
        // can find which entry was edited.
        position = getIntent().getIntExtra("schedule_time_position",-1);
        weekListAdapter = new WeekListAdapter(this);
        week_gridview.setAdapter(weekListAdapter);
        week_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Day taps are ignored while the schedule is switched off. Otherwise the tapped
                // day's selection flips and the grid redraws.
                if(!switchButton.isChecked()){
                    return;
                }
                weekModelList.get(position).setSelect(!weekModelList.get(position).isSelect());
                weekListAdapter.setWeekModelList(weekModelList);
                weekListAdapter.notifyDataSetChanged();
            }
        });
        initView();
        // At this point weekModelList is still empty, so only the slider, icons and text colors
        // change here. The weekday models get their enabled flag when onResume builds them.
        RefreshViewValue(intervalsBean.getState() == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen. Without this guard, each resume would
        // reload the bean's saved values over the user's unsaved edits.
        if (viewsFilled) {
            return;
        }
        viewsFilled = true;
        ringSlide2.setInitTime(intervalsBean.getStart(), TimeUtil.getEndString(intervalsBean.getEnd()));
        ringSlide2.setEnableTouch(intervalsBean.getState() == 1);
        start_time.setText(String.format("%s %s",ringSlide2.getStartTimeString(), ringSlide2.getStartIsAm()?"AM":"PM"));
        end_time.setText(String.format("%s %s", ringSlide2.getEndTimeString(), ringSlide2.getEndIsAm()?"AM":"PM"));
        weekModelList.clear();
        // Builds days 0 to 6 with keys "0" to "6". Each label comes from string resources named
        // week_0 to week_6, looked up by name. A missing resource yields an empty label instead of
        // failing.
        for (int i = 0;i < 7;i++){
            WeekModel weekModel = new WeekModel();
            weekModel.setKey(i + "");
            weekModel.setAble(intervalsBean.getState() == 1);
            int id = getResources().getIdentifier(String.format(Locale.getDefault(), "week_%s", i + ""), "string", getPackageName());
            if (id > 0){
                weekModel.setShowText(getString(id));
            } else {
                weekModel.setShowText("");
            }
            // A day starts selected when the bean's repeats contain its index as a string.
            if(intervalsBean.getRepeats().contains(String.valueOf(i))){
                weekModel.setSelect(true);
            } else {
                weekModel.setSelect(false);
            }
            weekModelList.add(weekModel);
        }
        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();
        switchButton.setChecked(ringSlide2.isEnableTouch());
    }

    private void initView() {
        ringSlide2.setOnSeekBarChangeListener(new Ring_Slide2.OnSeekBarChangeListener() {
            @Override
            public void onChanged(Ring_Slide2 verticalSlideView, int progress) {
                // progress is minutes on the ring. For example, 605 gives hour 10 and minute 5,
                // shown as "10:05". 30 gives "00:30", which becomes "12:30". AM or PM comes from
                // the slider itself, not from this value.
                int hour = progress / 60;
                int minute = progress % 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                if (hour < 10) {
                    hourStr = String.format("0%s", hour);
                }
                if (minute < 10) {
                    minuteStr = String.format("0%s", minute);
                }
                if ("00".equals(hourStr)) {
                    hourStr = "12";
                }
                start_time.setText(String.format("%s:%s %s", hourStr, minuteStr, ringSlide2.getStartIsAm()?"AM":"PM"));

            }

        });
        ringSlide2.setOnSeekBarChangeListener2(new Ring_Slide2.OnSeekBarChangeListener() {
            @Override
            public void onChanged(Ring_Slide2 verticalSlideView, int progress) {
                int hour = progress / 60;
                int minute = progress % 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                if (hour < 10) {
                    hourStr = String.format("0%s", hour);
                }
                if (minute < 10) {
                    minuteStr = String.format("0%s", minute);
                }
                if ("00".equals(hourStr)) {
                    hourStr = "12";
                }
                end_time.setText(String.format("%s:%s %s", hourStr, minuteStr, ringSlide2.getEndIsAm()?"AM":"PM"));
            }

        });
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                RefreshViewValue(isChecked);
            }
        });
    }

    /**
     * Derives the four key icons and the shared text color from the enabled flag. It marks every
     * weekday model with that flag, then redraws through RefreshView. Day selections are kept, so
     * switching back on restores them.
     */
    private void RefreshViewValue(boolean isEnableTouch){
        ringSlide2.setEnableTouch(isEnableTouch);
        armTimeImgRes = isEnableTouch?R.mipmap.schedule_switch_able:R.mipmap.schedule_switch_disable;
        startTimeRes = isEnableTouch?R.mipmap.schedule_start_time_able:R.mipmap.schedule_start_time_disable;
        endTimeRes = isEnableTouch?R.mipmap.schedule_end_time_able:R.mipmap.schedule_end_time_disable;
        weekRes = isEnableTouch?R.mipmap.schedule_date_able:R.mipmap.schedule_date_disable;
        ableTextColor = Color.parseColor(isEnableTouch?"#489BFF":"#A8B4C4");

        for (int i = 0;i < weekModelList.size();i++){
            weekModelList.get(i).setAble(isEnableTouch);
        }
        RefreshView();
    }

    private void RefreshView(){
        switchKeyImg.setBackgroundResource(armTimeImgRes);
        startTimeKeyImg.setBackgroundResource(startTimeRes);
        endTimeKeyImg.setBackgroundResource(endTimeRes);
        repeatKeyImg.setBackgroundResource(weekRes);
        start_time.setTextColor(ableTextColor);
        end_time.setTextColor(ableTextColor);
        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();
    }

    /**
     * Callers must read the edited bean and position from the result intent under the same two
     * extra keys.
     */
    public static void LaunchActForResult(Activity context, IntervalsBean intervalsBean,int requestCode,int position){
        Intent intent = new Intent(context,ScheduleTimeSettingActivity.class);
        intent.putExtra("schedule_time",intervalsBean);
        intent.putExtra("schedule_time_position",position);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * If no day is selected, shows an error dialog and returns without finishing or setting a
     * result. Otherwise it saves the slider state and times into the bean, then finishes with
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        String repeat = GetRepeat();
        if (TextUtils.isEmpty(repeat)){
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContent("Please choose at least one day.");
            confirmDialog.setIcon(R.mipmap.dialog_error_icon);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.showOneButton(false);
            return;
        }
        intervalsBean.setState(ringSlide2.isEnableTouch()?1:0);

        intervalsBean.setStart(ringSlide2.getStartTimein24String());
        // The end is taken in a 48-hour form so an interval that passes midnight can be expressed.
        // checkShareTheBeginAndEnd then folds it back where needed.
        intervalsBean.setEnd(ringSlide2.getEndTimein48String());
        DebugLog.d("repeat ---> "+repeat);
        intervalsBean.setRepeats(repeat);
        checkShareTheBeginAndEnd(intervalsBean);
        Intent intent = new Intent();
        intent.putExtra("schedule_time",intervalsBean);
        intent.putExtra("schedule_time_position",position);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    /**
     * Joins the keys of the selected days in grid order with commas. For example, days 1, 3 and 5
     * give "1,3,5", and no selection gives "". The substring drops the trailing comma.
     */
    private String GetRepeat(){
        StringBuffer sb = new StringBuffer();

        for (WeekModel data:weekModelList){
            if (data.isSelect()){
                sb.append(data.getKey());
                sb.append(",");
            }
        }
        return sb.toString().length() > 0?sb.toString().substring(0,sb.toString().length() - 1):"";
    }

    /**
     * Expects both times as "H:mm". Input without a colon or with non-numeric parts throws. When
     * the end hour is more than 24 past the start hour, 24 is taken off. At exactly 24 past, it is
     * taken off only if the end minute is later. For example, start "22:00" and end "47:30" give
     * "23:30". Start "10:15" and end "34:30" give "10:30". Start "10:30" and end "34:30" stay
     * "34:30". Only the end is rewritten, zero-padded to two digits.
     */
    private void checkShareTheBeginAndEnd(IntervalsBean intervalsBean){
        String begin = intervalsBean.getStart();
        String end = intervalsBean.getEnd();
        String beginHour = begin.split(":")[0];
        String endHour = end.split(":")[0];
        String beginMinute = begin.split(":")[1];
        String endMinute = end.split(":")[1];
        int bh, eh, bm, em;
        bh = Integer.valueOf(beginHour);
        eh = Integer.valueOf(endHour);
        bm = Integer.valueOf(beginMinute);
        em = Integer.valueOf(endMinute);
        if(eh - bh > 24){
            eh = eh - 24;
        }
        if(eh - bh == 24 && em > bm){
            eh = eh - 24;
        }
        String ehour = String.valueOf(eh);
        String eminute = String.valueOf(em);
        if(eh < 10){
            ehour = String.format("0%s",eh);
        }
        if(em < 10){
            eminute = String.format("0%s",em);
        }
        String newEnd = String.format("%s:%s",ehour,eminute);
        intervalsBean.setEnd(newEnd);
    }
}
