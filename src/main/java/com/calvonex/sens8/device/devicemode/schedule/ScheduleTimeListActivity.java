/*
 * Shows a device's schedule intervals, lets the user add, edit and delete them, and sends the
 * enabled ones to the device over the websocket. The presenter's loaded schedule reaches setData,
 * which stores a string snapshot in firstData. Edits then change currentScheduleModel in place,
 * and HasChangeSchedule compares it with that snapshot to color the Save item and to decide
 * whether leaving asks first. Edits go through ScheduleTimeSettingActivity and come back in
 * onActivityResult. A save starts a presenter timeout, and the device's answer arrives on RxBus:
 * status "3" ends the timeout and updates the schedule through the presenter, while an error event
 * only ends the timeout.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.model.WebSocketModeModel;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.TimeUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTimeListActivity extends BaseMvpActivity<ScheduleTimeListView, ScheduleTimeListPresenter> implements ScheduleTimeListView {
    /**
     * Request codes passed to the editor and matched in onActivityResult to tell an added interval
     * from an edited one.
     */
    private final int SCHEDULE_ADD = 100;
    private final int SCHEDULE_UPDATE = 200;
    @BindView(R.id.schedule_time_listview)
    ListView scheduleTimeListView;
    @BindView(R.id.schedule_list_rootview)
    RelativeLayout rootView;
    /**
     * After setData this is the same object as currentScheduleModel, so it changes with every
     * edit; only firstData keeps the loaded state.
     */
    private ScheduleModel scheduleMode;
    private ScheduleTimeListAdapter scheduleTimeAdapter;
    private DeviceModel deviceModel;
    private ScheduleModel currentScheduleModel;
    /**
     * Set by the dialog's quit button so the next onBackPressed skips the unsaved-changes prompt.
     */
    private boolean exit;
    private ConfirmDialog exitDialog;
    /**
     * The toString of the schedule as last loaded. It is empty until setData runs, and while it is
     * empty HasChangeSchedule reports a change whenever a schedule exists.
     */
    private String firstData = "";
    private MenuItem customMenuItem;
    /**
     * True once a save starts, so setData shows the success toast and resets the Save color only
     * for a load that follows a save.
     */
    private boolean isSave = false;
    private LoadingDialog loadingDialog;
    /**
     * When launched false, setData pushes the loaded schedule to the device once and then sets
     * this true.
     */
    private boolean isSchedule;

    @OnClick(R.id.schedule_add_icon)
    void AddSchedule() {
        if (GuestToast()) return;
        // At most 10 intervals are allowed; a null model (nothing loaded yet) skips the check.
        if (currentScheduleModel != null && currentScheduleModel.getIntervals().size() == 10) {
            t(getString(R.string.no_more_schedule));
            return;
        }

        // New intervals start as an enabled 23:00 to 6:00 slot on days 1 to 5 with id 0; position
        // -1 tells onActivityResult there is no slot to replace.
        IntervalsBean intervalsBean = new IntervalsBean();
        intervalsBean.setId(0L);
        intervalsBean.setSafePlanId(deviceModel.getId());
        intervalsBean.setStart("23:00");
        intervalsBean.setEnd("6:00");
        intervalsBean.setRepeats("1,2,3,4,5");
        intervalsBean.setState(1);
        ScheduleTimeSettingActivity.LaunchActForResult(this, intervalsBean, SCHEDULE_ADD, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the RxBus save-result and error events; onDestroy unregisters.
        RxBusUtil.register(this);
        exit = false;
        isSave = false;
        setContentView(R.layout.schedule_tiemlist_act_layout);
        setTitle("Schedule List");
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        // A missing extra counts as true, which means no automatic save after loading.
        isSchedule = getIntent().getBooleanExtra("is_schedule", true);
        scheduleTimeAdapter = new ScheduleTimeListAdapter(this);
        scheduleTimeAdapter.setListener(timeItemClickListener);
        scheduleTimeListView.setAdapter(scheduleTimeAdapter);
        initExitDialog();
        initLoading();
        // Loading starts after the adapter is attached because setData fills it.
        presenter.loadSchedules(deviceModel);
    }

    private void initExitDialog() {
        exitDialog = new ConfirmDialog(this);
        exitDialog.setTitle(R.string.notice);
        exitDialog.setContent("You have not saved your settings yet.");
        exitDialog.setIcon(R.mipmap.dialog_error_icon);
        exitDialog.setOKText(R.string.schedule_btn_quit);
        exitDialog.setOK2Text(R.string.save);
        // Quit dismisses the dialog, sets exit, then re-enters onBackPressed, which now leaves
        // without prompting.
        exitDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                exit = true;
                onBackPressed();
            }
        });
        // Save starts the save and stays on the screen; leaving takes another back press.
        exitDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                isSave = true;
                SaveSchedule();
            }
        });

    }

    private void initLoading() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets an empty title and then a spanned "Save" in #88FFFFFF, the color used
        // while nothing has changed; #FFFFFF marks unsaved changes elsewhere.
        customMenuItem = menu.add("");
        customMenuItem.setTitle("Save");
        customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#88FFFFFF")));
        MenuItemCompat.setShowAsAction(customMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private void SaveSchedule() {
        // Permission type 8 never sends; GuestToast blocks the same type at the entry points.
        if (deviceModel.getPermissionType() == 8) return;
        // Loading stays up until the save result, the error event or the timeout dismisses it.
        showProgressDialog(0, false);
        // Only enabled intervals (state 1) are sent.
        websocketIntervalsBeanList.clear();
        for (IntervalsBean intervalsBean : currentScheduleModel.getIntervals()) {
            if (intervalsBean.getState() == 1) {
                websocketIntervalsBeanList.add(intervalsBean);
            }
        }
        String schedule;
        if (websocketIntervalsBeanList.size() == 0) {
            // With nothing enabled, a fixed all-zero string is sent instead of an empty one.
            schedule = "0 0 0 0 0";
        } else {
            // Each interval becomes two segments, a start marked 1 and an end marked 0, each made
            // of minute, hour, two asterisks, the repeat days and the mark. For example, 23:00 to
            // 6:00 on 1,2,3,4,5 gives "0 23 * * 1,2,3,4,5 1|0 6 * * 1,2,3,4,5 0|".
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < websocketIntervalsBeanList.size(); i++) {
                IntervalsBean intervalsBean = websocketIntervalsBeanList.get(i);
                String start = intervalsBean.getStart();
                String end = intervalsBean.getEnd();
                String[] split1 = start.split(":");
                String[] split2 = end.split(":");
                // Expects "H:mm" strings; Integer.parseInt drops leading zeros, so "06:05" becomes
                // hour 6, minute 5.
                int startHour = Integer.parseInt(split1[0]);
                int startMinute = Integer.parseInt(split1[1]);
                int endHour = Integer.parseInt(split2[0]);
                int endMinute = Integer.parseInt(split2[1]);
                stringBuffer.append(startMinute + " " + startHour);
                stringBuffer.append(" ");
                stringBuffer.append("*");
                stringBuffer.append(" ");
                stringBuffer.append("*");
                stringBuffer.append(" ");
                stringBuffer.append(intervalsBean.getRepeats());
                stringBuffer.append(" ");
                stringBuffer.append("1");
                stringBuffer.append("|");
                // An end hour of 24 or more is taken as the next day: 25:30 is sent as "30 1",
                // with each repeat day moved forward by reportAddOneDay.
                stringBuffer.append(endMinute + " " + (endHour >= 24 ? endHour - 24 : endHour));
                stringBuffer.append(" ");
                stringBuffer.append("*");
                stringBuffer.append(" ");
                stringBuffer.append("*");
                stringBuffer.append(" ");
                stringBuffer.append(endHour >= 24 ? reportAddOneDay(intervalsBean.getRepeats()) : intervalsBean.getRepeats());
                stringBuffer.append(" ");
                stringBuffer.append("0");
                stringBuffer.append("|");
            }
            // Drops the trailing "|" left after the last segment.
            schedule = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
        }
        DebugLog.d("websocket schedule ---> " + schedule);
        String appRequest = UtilSens8.getAppRequestId(deviceModel.getUserId());
        // Sends mode 3 with the built schedule string; the reply arrives as a bus_tag_mode event
        // handled by setModeStatus.
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setSchedule(appRequest, deviceModel, 3, schedule));
        // Starts the presenter's timeout after sending; setModeStatus and RefreshMode end it
        // through EndTimeOutcheck.
        presenter.SendScheduleTimeOut();
    }

    /**
     * Moves each comma-separated day number forward by one and wraps 6 to 0, so "1,5,6" becomes
     * "2,6,0".
     */
    private String reportAddOneDay(String repeats) {
        String[] split = repeats.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            int day = Integer.parseInt(split[i]);
            if (day == 6) day = 0;
            else day++;
            stringBuffer.append(day);
            stringBuffer.append(",");
        }
        // Removes the trailing comma.
        return stringBuffer.toString().length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1) : "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the menu event is always consumed; an unchanged schedule
        // is not sent.
        if (GuestToast()) return true;
        if (HasChangeSchedule()) {
            isSave = true;
            SaveSchedule();
        }
        return true;
    }

    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel model) {
        // Only status "3" is acted on; other statuses leave the timeout running.
        if (!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals("3")) {
            presenter.EndTimeOutcheck();
            if (deviceModel == null) {
                isSave = false;
                t(getString(R.string.schedule_update_failed));
            } else {
                // Once the device has accepted the schedule, the edited model is stored through
                // the presenter.
                presenter.updateSchedule(currentScheduleModel, deviceModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns no data, and the Save item is then left as it is.
        if (data == null) return;

        IntervalsBean intervalsBean = (IntervalsBean) data.getSerializableExtra("schedule_time");
        int position = data.getIntExtra("schedule_time_position", -1);
        if (intervalsBean != null) {
            // For an edit the old entry is removed first, so the overlap check below does not
            // compare the interval with its own earlier version.
            if (requestCode == SCHEDULE_UPDATE && position != -1 && currentScheduleModel != null) {
                currentScheduleModel.getIntervals().remove(position);
            }
            if (intervalsBean.getState() == 1 && currentScheduleModel != null) {
                // An enabled interval that clashes with the others is kept but switched off, and a
                // toast tells the user.
                boolean isok = TimeUtil.checkDateisOk(currentScheduleModel.getIntervals(), intervalsBean);
                int state = isok ? 1 : 0;
                if (state == 0) t(getString(R.string.select_set_before));
                intervalsBean.setState(state);
            }

            // Without a loaded schedule, a new model with an empty list is created so the result
            // still has a place to go.
            if (currentScheduleModel == null) {
                currentScheduleModel = new ScheduleModel();
                currentScheduleModel.setIntervals(new ArrayList<IntervalsBean>());
            }
            switch (requestCode) {
                case SCHEDULE_ADD:
                    currentScheduleModel.getIntervals().add(intervalsBean);
                    break;
                case SCHEDULE_UPDATE:
                    // The edited item was removed above, so inserting at its old position
                    // puts it back in place.
                    if (position == -1) {
                        currentScheduleModel.getIntervals().add(intervalsBean);
                    } else {
                        currentScheduleModel.getIntervals().add(position, intervalsBean);
                    }
                    break;
            }
            // The adapter shares this same list; notifying redraws the rows.
            scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
            scheduleTimeAdapter.notifyDataSetChanged();
        }
        // The Save color follows the comparison with the loaded snapshot, so undoing an edit by
        // hand sets it back to the unchanged color.
        if (HasChangeSchedule()) {
            customMenuItem.setTitle("Save");
            customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#FFFFFF")));
        } else {
            customMenuItem.setTitle("Save");
            customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#88FFFFFF")));
        }
    }

    @Override
    public void setData(List<ScheduleModel> list, boolean isEmpty) {
        if (isSave) {
            t(getString(R.string.save_success));
            customMenuItem.setTitle("Save");
            customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#88FFFFFF")));
        } else {
            isSave = false;
        }
        // Expects a non-empty list and uses only its first schedule; the snapshot is taken before
        // any edit.
        scheduleMode = list.get(0);
        firstData = scheduleMode.toString();
        currentScheduleModel = list.get(0);
        scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
        scheduleTimeAdapter.notifyDataSetChanged();
        // When launched with is_schedule false, the freshly loaded schedule is pushed once;
        // flipping the flag stops a repeat on the next setData.
        if (!isSchedule) {
            isSchedule = true;
            SaveSchedule();
        }
    }

    @NonNull
    @Override
    public ScheduleTimeListPresenter createPresenter() {
        return new ScheduleTimeListPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts the screen with the device and the is_schedule flag that onCreate reads.
     */
    public static void lunch(Context context, DeviceModel deviceModel, boolean isSchedule) {
        Intent intent = new Intent(context, ScheduleTimeListActivity.class);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("is_schedule", isSchedule);
        context.startActivity(intent);
    }

    @Override
    public void SendScheduleTimeout() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dissProgressDialog();
        }
        showFailedDialog(getResources().getString(R.string.setting_failed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Compares the MD5 hex digests of the current and the loaded toString forms, and equal digests
     * mean no change. No schedule means no change, while a schedule with no snapshot counts as
     * changed.
     */
    private boolean HasChangeSchedule() {
        if (currentScheduleModel != null) {
            String currentdata = currentScheduleModel.toString();
            if (currentScheduleModel != null && !TextUtils.isEmpty(firstData)) {
                String md5 = HexUtil.encodeHexStr(MD5Util.md5(currentdata));
                String md52 = HexUtil.encodeHexStr(MD5Util.md5(firstData));
                DebugLog.d("cunrrent schedule ---> " + md5 + " ; schedule ---> " + md52);
                if (md5.equals(md52)) return false;
                else return true;
            }
            return true;
        } else
            return false;
    }

    @Override
    public void onBackPressed() {
        // Permission type 8 cannot edit, so it leaves without the prompt.
        if (deviceModel.getPermissionType() == 8) {
            super.onBackPressed();
            return;
        }
        // Unsaved changes show the two-button dialog instead of leaving; quit sets exit and calls
        // back in.
        if (!exit && HasChangeSchedule()) {
            exitDialog.showTwoButton(false);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void showProgressDialog(int messageRes, boolean cancelable) {
        // Avoids showing the loading dialog again while it is already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }
    @Override
    public void dissProgressDialog() {
        loadingDialog.dismiss();
    }

    private boolean GuestToast() {
        // Permission type 8 gets a toast naming the device, with the name colored, and the caller
        // stops.
        if (deviceModel.getPermissionType() == 8) {
            toastMessageWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_guest_permission), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return true;
        }
        return false;
    }

    /**
     * Row callbacks, handed to every item layout through the adapter.
     */
    private ScheduleTiemItemLayout.ScheduleTimeItemClickListener timeItemClickListener = new ScheduleTiemItemLayout.ScheduleTimeItemClickListener() {
        @Override
        public void ContentClick(int position) {
            if (GuestToast()) return;
            // The item is replaced from the editor's result in onActivityResult, so the list
            // never holds it twice.
            ScheduleTimeSettingActivity.LaunchActForResult(ScheduleTimeListActivity.this, currentScheduleModel.getIntervals().get(position), SCHEDULE_UPDATE, position);
        }

        @Override
        public void DeleteClick(int position) {
            if (GuestToast()) return;
            // Deleting edits the list in place without contacting the device; the change is sent
            // only on Save.
            currentScheduleModel.getIntervals().remove(position);
            scheduleTimeAdapter.setIntervalsBeanList(currentScheduleModel.getIntervals());
            scheduleTimeAdapter.notifyDataSetChanged();
            if (HasChangeSchedule()) {
                customMenuItem.setTitle("Save");
                customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#FFFFFF")));
            } else {
                customMenuItem.setTitle("Save");
                customMenuItem.setTitle(UtilSens8.spanWithSourceString("Save", new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "Save", 0, "#88FFFFFF")));
            }
        }
    };

    @Subscribe(tags = {@Tag("bug_tag_mode_error")}, thread = EventThread.MAIN_THREAD)
    public void RefreshMode(String error) {
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();
    }

    private void showFailedDialog(String failContent) {
        // Builds a new dialog for each failure, with a single button that only closes it.
        final ConfirmDialog connectFailDialog = new ConfirmDialog(this);
        connectFailDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail).setContent(failContent);
        connectFailDialog.setOKText(R.string.dialog_try);
        connectFailDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectFailDialog.dismiss();
            }
        });
        connectFailDialog.showOneButton(false);
    }

    /**
     * Scratch list of enabled intervals, cleared and refilled on each save.
     */
    private List<IntervalsBean> websocketIntervalsBeanList = new ArrayList<>();
}
