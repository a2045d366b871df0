/*
 * Runs the Android screen that edits a device's alarm settings for three sensors: temperature,
 * sound and humidity. Each sensor has an alarm mode and a low/high threshold; sound exposes only
 * its upper value. onCreate builds the tabs and controls, then asks the presenter for the device
 * configuration. GetDeviceConfInfo parses it and sets hasRequest, which gates every user edit.
 * Each edit updates the UI at once, sends a websocket message and starts a presenter timeout
 * check. A reply on the RxBus tag commits the value into the saved fields, while a timeout
 * callback restores the saved values and shows a failure dialog.
 */
package com.calvonex.sens8.device.environment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.calvonex.sens8.R;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemAddSubValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EnvironmentView so the presenter can call back into GetDeviceConfInfo and the two
 * timeout methods below.
 */
public class EnvironmentActivity extends BaseMvpActivity<EnvironmentView, EnvironmentPresenter>
        implements EnvironmentView {

    /**
     * These unit strings are appended to the min/max labels and given to the temperature threshold
     * layouts, chosen by isFahrenheit.
     */
    private String TemFUnit = "°F";
    private String TemCUnit = "°C";

    private DeviceModel deviceModel;//设备信息
    /**
     * Read once in onCreate; it decides both the display limits and the conversion done when
     * loading and when sending temperatures.
     */
    private boolean isFahrenheit;//设置是华氏or摄氏

    /**
     * Stays false until GetDeviceConfInfo has filled the fields; every button, seek-bar send and
     * alarm click returns early while it is false, so no message goes out with default zero
     * values.
     */
    private boolean hasRequest;
    /**
     * Set true when a threshold message is sent and cleared when a reply or a content timeout
     * arrives.
     */
    private boolean hasSendWebSocket;
    private LoadingDialog loadingDialog;
    /**
     * Built once in initFaildDialog and reused by both timeout callbacks.
     */
    private ConfirmDialog faildDialog;

    @BindView(R.id.alarm_off_layout)
    DeviceSetItemImageValueLayout alarmOffLayout;//报警关闭
    @BindView(R.id.alarm_notify_layout)
    DeviceSetItemImageValueLayout alarmOnlyNotifyLayout;//只发送报警
    @BindView(R.id.alarm_notify_siren_layout)
    DeviceSetItemImageValueLayout alarmNotifySirenLayout;//报警并响警报音

    /**
     * Shows one column per entry of singleTabModelList; the column count is taken from the list
     * size in onCreate.
     */
    @BindView(R.id.tab_gridview)
    GridView tabGridView;
    private TabGridViewAdapter tabAdapter;
    private List<SingleTabModel> singleTabModelList;
    /**
     * 0 is Temperature, 1 is Sound and 2 is Humidity, matching the order the models are added in
     * onCreate; both switch statements on tabIndex depend on that order.
     */
    private int tabIndex;//选择tab的index

    @BindView(R.id.tem_content_layout)
    View temContentLayout;
    @BindView(R.id.sound_content_layout)
    View soundContentLayout;
    @BindView(R.id.hum_content_layout)
    View humContentLayout;

    /*-----------------温度参数-----------------------*/
    @BindView(R.id.tem_rangseekbar)
    RangeSeekBar temRangeSeekBar;// 温度设置条
    @BindView(R.id.tem_h_threshold)
    DeviceSetItemAddSubValueLayout temHThresholdLayout;
    @BindView(R.id.tem_l_threshold)
    DeviceSetItemAddSubValueLayout temLThresholdLayout;
    @BindView(R.id.tem_h_text)
    TextView temMaxText;
    @BindView(R.id.tem_l_text)
    TextView temMinText;

    /**
     * Both limits start in Celsius and are converted in place in onCreate when Fahrenheit is
     * chosen: -10 becomes round(-18 + 32) = 14 and 86 becomes round(186.8) = 187.
     */
    private int temMaxValue = 86;//温度设置显示最大值
    private int temMinValue = -10;//温度设置显示最小值
    /**
     * These two hold whole degrees in the display unit; they are what the buttons and bar change
     * and what SendEnvironmentContent receives.
     */
    private int temLShowValue;//保存显示页低阈值
    private int temHShowValue;//保存显示页高阈值

    /**
     * Celsius floats, as parsed from the device configuration or as last computed for sending.
     */
    private float temLValue;//保存温度低阈值
    private float temHValue;//保存温度高阈值
    /**
     * Despite the names, these hold the last confirmed thresholds in display units, copied from
     * the show values; a content timeout restores the show values from them.
     */
    private int temLValueOld;//保存温度低阈值的整数old
    private int temHValueOld;//保存温度高阈值的整数old

    /**
     * True only between start and stop of a touch on the bar; onRangeChanged ignores changes
     * outside a drag so that setValue calls from the buttons do not rewrite the values.
     */
    private boolean temStartTrack;//是否开始驱动温度设置条
    /*-----------------湿度参数-----------------------*/
    @BindView(R.id.hum_rangseekbar)
    RangeSeekBar humRangeSeekBar;// 湿度设置条
    @BindView(R.id.hum_h_threshold)
    DeviceSetItemAddSubValueLayout humHThresholdLayout;
    @BindView(R.id.hum_l_threshold)
    DeviceSetItemAddSubValueLayout humLThresholdLayout;

    /**
     * Humidity is edited directly in percent, 0 to 100, with no conversion.
     */
    private int humMaxValue = 100;//湿度设置显示最大值
    private int humMinValue = 0;//湿度设置显示最小值
    /**
     * Current humidity thresholds; the Old pair keeps the last confirmed values for rollback on
     * timeout.
     */
    private int humLValue;
    private int humHValue;
    private int humLValueOld;
    private int humHValueOld;

    private boolean humStartTrack;//是否开始驱动湿度设置条
    /*-----------------音频参数-----------------------*/
    @BindView(R.id.sound_addsub_layout)
    DeviceSetItemAddSubValueLayout soundAddSubLayout;
    @BindView(R.id.sound_seekbar)
    SeekBar soundSeekBar;

    /**
     * The sound seek bar's progress is offset by soundMinValue, so progress 0 means 70 dB.
     */
    private int soundMaxValue = 110;//音频设置显示最大值
    private int soundMinValue = 70;//音频设置显示最小值
    /**
     * Only the upper sound value is editable; the low value is always sent as the constant 70.
     */
    private int soundValue;
    private int soundValueOld;

    private boolean soundStartTrack;//是否开始驱动音频设置条

    //当前的报警选项
    private int temAlarm;
    /**
     * These hold view ids of the three alarm rows, not device alarm codes; GetAlarmOption and
     * GetAlarmType convert between the two.
     */
    private int humAlarm;
    private int soundAlarm;
    /**
     * View id of the alarm row highlighted for the current tab; it changes on tap before the reply
     * confirms it.
     */
    private int currentAlarmOption;
    /**
     * The row that currently shows the selected image, remembered so its highlight can be cleared
     * when another row is chosen.
     */
    private DeviceSetItemImageValueLayout alarmSelectLayout;

    /**
     * Start time of the configuration request, used only to log how long loading took.
     */
    private long testTime;//测试初始化时间

    /**
     * Passes the device as a Serializable extra under "device", the same key onCreate reads back.
     */
    public static void launch(Context from, DeviceModel deviceModel) {
        Intent intent = new Intent(from, EnvironmentActivity.class);
        intent.putExtra("device", deviceModel);
        from.startActivity(intent);
    }

    /**
     * Switching tabs clears every tab's flag and marks the tapped one. It then shows only that
     * sensor's content layout and moves the alarm highlight to the option saved for that sensor;
     * tapping the current tab does nothing.
     */
    private AdapterView.OnItemClickListener tabGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (tabIndex != position) {
                for (int i = 0; i < singleTabModelList.size(); i++) {
                    SingleTabModel singleTabModel = singleTabModelList.get(i);
                    singleTabModel.setSelect(false);
                }
                singleTabModelList.get(position).setSelect(true);
                tabAdapter.setSingleTabModels(singleTabModelList);
                tabAdapter.notifyDataSetChanged();
                tabIndex = position;

                // The three alarm rows are shared by all tabs, so the old highlight is cleared
                // before the new sensor's saved option is shown.
                if (alarmSelectLayout != null) {
                    alarmSelectLayout.RefreshImgValue(0);
                }
                switch (tabIndex) {
                    case 0:
                        currentAlarmOption = temAlarm;
                        temContentLayout.setVisibility(View.VISIBLE);
                        humContentLayout.setVisibility(View.GONE);
                        soundContentLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        currentAlarmOption = soundAlarm;
                        temContentLayout.setVisibility(View.GONE);
                        humContentLayout.setVisibility(View.GONE);
                        soundContentLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        currentAlarmOption = humAlarm;
                        temContentLayout.setVisibility(View.GONE);
                        humContentLayout.setVisibility(View.VISIBLE);
                        soundContentLayout.setVisibility(View.GONE);
                        break;
                }
                // currentAlarmOption is a view id, so findViewById returns one of the shared alarm
                // rows rather than a per-sensor view.
                alarmSelectLayout = (DeviceSetItemImageValueLayout) findViewById(currentAlarmOption);
                if (alarmSelectLayout != null) {
                    alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
                }
            }
        }
    };

    /**
     * One handler serves all three alarm rows for whichever tab is active. It highlights the
     * tapped row at once and sends the matching alarm code for the current sensor. The saved
     * temAlarm/soundAlarm/humAlarm are only updated when the reply arrives, so a timeout can roll
     * the highlight back.
     */
    @OnClick({R.id.alarm_off_layout, R.id.alarm_notify_layout, R.id.alarm_notify_siren_layout})
    void TemAlarmClick(View v) {
        // Ignored until the configuration is loaded, and the next check ignores a tap on the row
        // that is already selected.
        if (!hasRequest) return;

        if (currentAlarmOption != v.getId()) {
            if (alarmSelectLayout != null) {
                alarmSelectLayout.RefreshImgValue(0);
            }
            alarmSelectLayout = (DeviceSetItemImageValueLayout) v;
            alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
            currentAlarmOption = v.getId();
            // The bare sensor name is what the presenter's alarm timeout passes back;
            // AlarmOptionWebSocketTimeOut compares against the same three strings.
            String sensorName = "";
            switch (tabIndex) {
                case 0:
                    sensorName = "Temp";
                    break;
                case 1:
                    sensorName = "MIC";
                    break;
                case 2:
                    sensorName = "Humidity";
                    break;
            }
            WsManager.start(EnvironmentActivity.this)
                    .sendMessage(WsHelper.SetDeviceAlarmOption(deviceModel, sensorName, GetAlarmType(currentAlarmOption)));

            ShowLoading();
            presenter.CheckAlarmOptionSocketTimeOut(sensorName);
        }
    }

    /**
     * Reads the device first because the title and every later message need it. It registers on
     * the bus so EnvironmentSetResponse gets replies; the matching unregister is in onDestroy. It
     * then requests the configuration last, after all listeners exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        isFahrenheit = PrefUtil.getInstance(this).isFahrenheit();
        setContentView(R.layout.environment_test_act_layout);
        setTitle(deviceModel.getDeviceName());
        RxBusUtil.register(this);
        loadingDialog = new LoadingDialog(this);

        tabIndex = 0;
        hasSendWebSocket = false;
        // Applied to the three alarm rows so their key text uses size 13.
        alarmOffLayout.SetKeyTextSize(13);
        alarmOnlyNotifyLayout.SetKeyTextSize(13);
        alarmNotifySirenLayout.SetKeyTextSize(13);

        // The order of these three models fixes the tab indices used by the click handlers.
        singleTabModelList = new ArrayList<>();
        SingleTabModel model;
        model = new SingleTabModel("Temperature", true);
        singleTabModelList.add(model);
        model = new SingleTabModel("Sound", false);
        singleTabModelList.add(model);
        model = new SingleTabModel("Humidity", false);
        singleTabModelList.add(model);
        tabAdapter = new TabGridViewAdapter(this);
        tabAdapter.setSingleTabModels(singleTabModelList);
        tabGridView.setNumColumns(singleTabModelList.size());
        tabGridView.setAdapter(tabAdapter);
        tabGridView.setOnItemClickListener(tabGridItemClickListener);

        // The limits are converted before the labels are set and before initTemSeekBar uses them,
        // so the temperature bar's range is in the display unit.
        if (isFahrenheit) {
            temMinValue = (int) Math.round(temMinValue * 1.8 + 32);
            temMaxValue = (int) Math.round(temMaxValue * 1.8 + 32);
        }
        temMinText.setText(temMinValue + (isFahrenheit ? TemFUnit : TemCUnit) + "");
        temMaxText.setText(temMaxValue + (isFahrenheit ? TemFUnit : TemCUnit) + "");

        // Listeners are installed now, but each of them returns early until hasRequest turns true.
        initTemClickListener();
        initTemSeekBar();
        initHumClickListener();
        initHumSeekBar();
        initSoundClickListener();
        initSoundSeekBar();

        initFaildDialog();

        testTime = System.currentTimeMillis();
        // hasRequest is reset before the request so nothing is sent until GetDeviceConfInfo has
        // run.
        hasRequest = false;
        presenter.GetDeviceConfInfo(deviceModel);
    }

    /**
     * One confirm dialog with error icon, title, message and OK text, shown later with a single
     * button on any timeout.
     */
    private void initFaildDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    /**
     * =======================温度===================================
     **/

    private void initTemSettingLayoutValue() {
        if (isFahrenheit) {
            temHThresholdLayout.SetTextUnit(TemFUnit);
            temLThresholdLayout.SetTextUnit(TemFUnit);
        } else {
            temHThresholdLayout.SetTextUnit(TemCUnit);
            temLThresholdLayout.SetTextUnit(TemCUnit);
        }
        RefreshTemValue();
    }

    /**
     * Each of the four buttons steps its threshold by one degree within the display limits,
     * keeping the low value strictly below the high value. It updates the layout and the bar, then
     * sends at once, so every tap produces one message.
     */
    private void initTemClickListener() {
        temHThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (temHShowValue < temMaxValue) {
                    temHShowValue++;
                    temHThresholdLayout.SetValueText(temHShowValue);
                    temRangeSeekBar.setValue(temLShowValue, temHShowValue);
                    //发送服务器
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
        temHThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                // The high value may only drop while it stays above the low value: with low 20 and
                // high 21, 21 - 1 = 20 is not greater than 20, so the tap is ignored.
                if (temHShowValue > temMinValue && (temHShowValue - 1) > temLShowValue) {
                    temHShowValue--;
                    temHThresholdLayout.SetValueText(temHShowValue);
                    temRangeSeekBar.setValue(temLShowValue, temHShowValue);
                    //发送服务器
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
        temLThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                // Mirror of the rule above: with low 20 and high 21, 20 + 1 = 21 is not below 21,
                // so the low value cannot rise.
                if (temLShowValue < temMaxValue && (temLShowValue + 1) < temHShowValue) {
                    temLShowValue++;
                    temLThresholdLayout.SetValueText(temLShowValue);
                    temRangeSeekBar.setValue(temLShowValue, temHShowValue);
                    //发送服务器
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
        temLThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (temLShowValue > temMinValue) {
                    temLShowValue--;
                    temLThresholdLayout.SetValueText(temLShowValue);
                    temRangeSeekBar.setValue(temLShowValue, temHShowValue);
                    //发送服务器
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
    }

    /**
     * Keeps the bar's own interval and tick count and replaces only its range with the
     * display-unit limits. Dragging updates the show values and labels live. The send waits 100 ms
     * after the finger lifts, and a new touch within that time cancels it, so one gesture sends
     * one message.
     */
    private void initTemSeekBar() {
        temRangeSeekBar.setRangeRules(temMinValue, temMaxValue,
                temRangeSeekBar.getRangeInterval(), temRangeSeekBar.getTickMarkNumber());
        temRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            // Created while onCreate runs on the main thread, so the delayed send also runs on the
            // main thread.
            private Handler handler = new Handler();
            private Runnable sendRun = new Runnable() {
                @Override
                public void run() {
                    if (!hasRequest) return;
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            };

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (temStartTrack) {
                    // Values are truncated to whole degrees. The low value is capped at max - 1
                    // and the high value is floored at min + 1, and if both truncate to the same
                    // number the low one is pushed down: left 30.4 and right 30.9 give 30 and 30,
                    // so low becomes 29.
                    temLShowValue = (int) leftValue >= temMaxValue ? temMaxValue - 1 : (int) leftValue;
                    temHShowValue = (int) rightValue <= temMinValue ? temMinValue + 1 : (int) rightValue;
                    if (temLShowValue == temHShowValue) {
                        temLShowValue = temHShowValue - 1;
                    }
                    temLThresholdLayout.SetValueText(temLShowValue);
                    temHThresholdLayout.SetValueText(temHShowValue);
                    DebugLog.d("tem : min ---> " + leftValue + " ; max ---> " + rightValue + " ; temStartTrack ---> " + temStartTrack);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                temStartTrack = true;
                handler.removeCallbacks(sendRun);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                temStartTrack = false;
                handler.postDelayed(sendRun, 100);
            }
        });
    }

    /**
     * Copies the display-unit show values into both threshold layouts and the range bar.
     */
    private void RefreshTemValue() {
        temLThresholdLayout.SetValueText(temLShowValue);
        temHThresholdLayout.SetValueText(temHShowValue);
        temRangeSeekBar.setValue(temLShowValue, temHShowValue);
    }

    /**
     * =======================湿度===================================
     **/
    private void initHumSettingLayoutValue() {
        humLThresholdLayout.SetTextUnit("%");
        humHThresholdLayout.SetTextUnit("%");

        humHThresholdLayout.SetValueText(humHValue);
        humLThresholdLayout.SetValueText(humLValue);
        humRangeSeekBar.setValue(humLValue, humHValue);
    }

    /**
     * Same stepping and ordering rules as the temperature buttons, in whole percent within 0 to
     * 100.
     */
    private void initHumClickListener() {
        //高阈值增加
        humHThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (humHValue < humMaxValue) {
                    humHValue++;
                    humHThresholdLayout.SetValueText(humHValue);
                    humRangeSeekBar.setValue(humLValue, humHValue);
                    //发送服务器
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
        //高阈值减少
        humHThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                // With low 40 and high 41, 41 - 1 = 40 is not above 40, so the high value stays
                // put.
                if (humHValue > humMinValue && (humHValue - 1) > humLValue) {
                    humHValue--;
                    humHThresholdLayout.SetValueText(humHValue);
                    humRangeSeekBar.setValue(humLValue, humHValue);
                    //发送服务器
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
        //低阈值增加
        humLThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (humLValue < humMaxValue && (humLValue + 1) < humHValue) {
                    humLValue++;
                    humLThresholdLayout.SetValueText(humLValue);
                    humRangeSeekBar.setValue(humLValue, humHValue);
                    //发送服务器
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
        //低阈值减少
        humLThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (humLValue > humMinValue) {
                    humLValue--;
                    humLThresholdLayout.SetValueText(humLValue);
                    humRangeSeekBar.setValue(humLValue, humHValue);
                    //发送服务器
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
    }

    /**
     * Same debounced send as the temperature bar: values follow the drag, and one message goes out
     * 100 ms after release unless a new touch cancels it.
     */
    private void initHumSeekBar() {
        humRangeSeekBar.setRangeRules(humMinValue, humMaxValue,
                humRangeSeekBar.getRangeInterval(), humRangeSeekBar.getTickMarkNumber());
        humRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            private Handler handler = new Handler();
            private Runnable sendRun = new Runnable() {
                @Override
                public void run() {
                    if (!hasRequest) return;
                    //发送服务器
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            };

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (humStartTrack) {
                    // Truncates to whole percent, caps low at 99 and floors high at 1; equal
                    // values push low one below high.
                    humLValue = (int) leftValue >= humMaxValue ? humMaxValue - 1 : (int) leftValue;
                    humHValue = (int) rightValue <= humMinValue ? humMinValue + 1 : (int) rightValue;
                    if (humLValue == humHValue) {
                        humLValue = humHValue - 1;
                    }
                    humLThresholdLayout.SetValueText(humLValue);
                    humHThresholdLayout.SetValueText(humHValue);
                    DebugLog.d("hum : min ---> " + leftValue + " ; max ---> " + rightValue + " ; humStartTrack ---> " + humStartTrack);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                humStartTrack = true;
                DebugLog.d("do in start ---> " + System.currentTimeMillis());
                handler.removeCallbacks(sendRun);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                humStartTrack = false;
                DebugLog.d("do in stop ---> " + System.currentTimeMillis());
                handler.postDelayed(sendRun, 100);
            }
        });
    }

    /**
     * =======================音量===================================
     **/
    private void initSoundLayoutValue() {
        soundAddSubLayout.SetTextUnit("dB");
        soundAddSubLayout.SetValueText(soundValue);
        soundSeekBar.setProgress(soundValue - soundMinValue);

    }

    /**
     * Steps the upper sound value by 1 dB within 70 to 110 and sends each tap.
     */
    private void initSoundClickListener() {
        soundAddSubLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (soundValue < soundMaxValue) {
                    soundValue++;
                    soundAddSubLayout.SetValueText(soundValue);
                    soundSeekBar.setProgress(soundValue - soundMinValue);
                    //发送服务器
                    SendEnvironmentContent("MIC.Monitor", 70, soundValue);
                }
            }
        });

        soundAddSubLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRequest) return;
                if (soundValue > soundMinValue) {
                    soundValue--;
                    soundAddSubLayout.SetValueText(soundValue);
                    soundSeekBar.setProgress(soundValue - soundMinValue);
                    //发送服务器
                    SendEnvironmentContent("MIC.Monitor", 70, soundValue);
                }
            }
        });
    }

    /**
     * There is no debounce here: the value follows the drag and one message is sent when the
     * finger lifts.
     */
    private void initSoundSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (soundStartTrack) {
                    // Converts progress back to decibels: progress 15 gives 70 + 15 = 85 dB.
                    soundValue = progress + soundMinValue;
                    soundAddSubLayout.SetValueText(soundValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                soundStartTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!hasRequest) return;
                soundStartTrack = false;
                //发送服务器
                SendEnvironmentContent("MIC.Monitor", 70, soundValue);
            }
        });
    }

    @NonNull
    @Override
    public EnvironmentPresenter createPresenter() {
        return new EnvironmentPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * The presenter calls this with the loaded configuration. Each monitor setting is a "low|high"
     * string; split takes a regex, so the pipe is escaped. Humidity and sound values also become
     * the committed Old values. hasRequest is set only at the end, after every control holds real
     * values.
     */
    @Override
    public void GetDeviceConfInfo(LightInfoModel info) {
        String SettingJson = info.getAlarmRuleSetting();
        Gson gson = new Gson();
        LightAlarmRuleSettingModel lightAlarmRuleSettingModel = gson.fromJson(SettingJson, new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());

        // Device alarm codes are turned into view ids here, so every later comparison works on
        // ids.
        temAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$TempAlarmType9());
        soundAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$MICAlarmType185());
        humAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$HumidityAlarmType144());

        currentAlarmOption = temAlarm;
        String[] TempValue = lightAlarmRuleSettingModel.get_$TempMonitor190().split("\\|");
        // Temperature stays a Celsius float so the exact device value is kept until it is
        // converted for display.
        temLValue = Float.parseFloat(TempValue[0]);
        temHValue = Float.parseFloat(TempValue[1]);

        String[] HumValue = lightAlarmRuleSettingModel.get_$HumidityMonitor78().split("\\|");
        humLValueOld = humLValue = Integer.parseInt(HumValue[0]);
        humHValueOld = humHValue = Integer.parseInt(HumValue[1]);

        String[] SoundValue = lightAlarmRuleSettingModel.get_$MICMonitor89().split("\\|");
        // Only the second field is read; the low field is never used, since sends always use 70.
        soundValueOld = soundValue = Integer.parseInt(SoundValue[1]);

        RefreshAlarmOption();

        // Converts to whole display degrees: 22.5 °C gives 1.8 × 22.5 + 32 = 72.5, and Math.round
        // gives 73 °F.
        if (isFahrenheit) {
            temLShowValue = Math.round(1.8f * temLValue + 32);
            temHShowValue = Math.round(1.8f * temHValue + 32);
        } else {
            temLShowValue = Math.round(temLValue);
            temHShowValue = Math.round(temHValue);
        }
        // The committed temperature is stored after conversion, so it is in the same unit as the
        // show values it later restores.
        temLValueOld = temLShowValue;
        temHValueOld = temHShowValue;
        initTemSettingLayoutValue();
        initHumSettingLayoutValue();
        initSoundLayoutValue();

        loadingDialog.dismiss();

        hasRequest = true;

        DebugLog.d("environment do time ---> " + (System.currentTimeMillis() - testTime) + "");
    }

    /**
     * Clears the previous highlight and marks the row whose view id is in currentAlarmOption;
     * callers set currentAlarmOption first.
     */
    private void RefreshAlarmOption() {
        if (alarmSelectLayout != null) {
            alarmSelectLayout.RefreshImgValue(0);
        }
        alarmSelectLayout = (DeviceSetItemImageValueLayout) findViewById(currentAlarmOption);
        alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
    }

    //==========================================Other========================================
    private void ShowLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    /**
     * Runs on the main thread for replies posted under this tag. Dismissing the dialog, logging
     * the analytics event and ending both timeout checks happen before the serial number check, so
     * they run for a reply carrying any serial number.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bug_tag_environment_set")})
    public void EnvironmentSetResponse(EnvironmentWebSocketModel webSocketModel) {
        loadingDialog.dismiss();
        AnalyticsManager.getInstance().onEvent("设备报警方式设置");
        presenter.AlarmOptionEndTimeOutcheck();
        presenter.EnvironmentContentEndTimeOutcheck();
        hasSendWebSocket = false;
        if (!deviceModel.getSerialNumber().equals(webSocketModel.getSn()))
            return;
        // The function key picks what to commit. Alarm replies copy the tapped row into that
        // sensor's saved option. Monitor replies copy the current thresholds into the Old fields
        // that a later timeout rolls back to.
        if (webSocketModel.getFunctionKey().equals("Temp.AlarmType")) {
            temAlarm = currentAlarmOption;
        } else if (webSocketModel.getFunctionKey().equals("MIC.AlarmType")) {
            soundAlarm = currentAlarmOption;
        } else if (webSocketModel.getFunctionKey().equals("Humidity.AlarmType")) {
            humAlarm = currentAlarmOption;
        } else if (webSocketModel.getFunctionKey().equals("Temp.Monitor")) {
            temLValueOld = temLShowValue;
            temHValueOld = temHShowValue;
        } else if (webSocketModel.getFunctionKey().equals("Humidity.Monitor")) {
            humLValueOld = humLValue;
            humHValueOld = humHValue;
        } else if (webSocketModel.getFunctionKey().equals("MIC.Monitor")) {
            soundValueOld = soundValue;
        }

    }

    /**
     * 发送低值和高值
     */
    private void SendEnvironmentContent(String sensorName, int LValue, int HValue) {
        ShowLoading();
        hasSendWebSocket = true;
        if (sensorName.equals("Temp.Monitor")) {
            if (isFahrenheit) {
                temLValue = (LValue - 32) / 1.8f;
                temHValue = (HValue - 32) / 1.8f;
            } else {
                temLValue = LValue;
                temHValue = HValue;
            }
            WsManager.start(EnvironmentActivity.this)
                    .sendMessage(WsHelper.SetDeviceTemperatureContent(deviceModel, sensorName, temLValue, temHValue));
        } else {
            // Humidity and sound are sent as plain integers with the generic environment message.
            WsManager.start(EnvironmentActivity.this)
                    .sendMessage(WsHelper.SetDeviceEnvironmentContent(deviceModel, sensorName, LValue, HValue));
        }
        presenter.CheckEnvironmentContentSocketTimeOut(sensorName);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering replies to this finished activity, and the
        // pending alarm option check is ended.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.AlarmOptionEndTimeOutcheck();
    }

    /**
     * The presenter calls this when no alarm reply arrived for the bare sensor name. It resets
     * currentAlarmOption to the saved option so the highlight returns there, and a later tap on
     * the failed row is treated as a change again.
     */
    @Override
    public void AlarmOptionWebSocketTimeOut(String sensorName) {
        if (sensorName.equals("Temp")) {
            currentAlarmOption = temAlarm;
        } else if (sensorName.equals("MIC")) {
            currentAlarmOption = soundAlarm;

        } else if (sensorName.equals("Humidity")) {
            currentAlarmOption = humAlarm;
        }
        RefreshAlarmOption();
        loadingDialog.dismiss();
        faildDialog.showOneButton(true);
    }

    /**
     * Restores the last confirmed thresholds for the named sensor and redraws its controls. The
     * isShowing check keeps several timeouts from opening the failure dialog twice.
     */
    @Override
    public void EnvironmentContentWebSocketTimeOut(String sensorName) {
        if (sensorName.equals("Temp.Monitor")) {
            temLShowValue = temLValueOld;
            temHShowValue = temHValueOld;
            initTemSettingLayoutValue();
        } else if (sensorName.equals("Humidity.Monitor")) {
            humLValue = humLValueOld;
            humHValue = humHValueOld;
            initHumSettingLayoutValue();
        } else if (sensorName.equals("MIC.Monitor")) {
            soundValue = soundValueOld;
            initSoundLayoutValue();
        }

        hasSendWebSocket = false;
        loadingDialog.dismiss();

        if (faildDialog != null && !faildDialog.isShowing()) {
            faildDialog.showOneButton(true);
        }
    }

    /**
     * 获取当前报警状态
     **/
    private int GetAlarmOption(int Option) {
        int CurrentAlarmOption = R.id.alarm_off_layout;
        switch (Option) {
            case 0:
                CurrentAlarmOption = R.id.alarm_off_layout;
                break;
            case 1:
                CurrentAlarmOption = R.id.alarm_notify_siren_layout;
                break;
            case 2:
                CurrentAlarmOption = R.id.alarm_notify_layout;
                break;
        }
        return CurrentAlarmOption;
    }

    /**
     * Inverse of GetAlarmOption, so code 2 maps to the notify row and back to 2; an unknown view
     * id yields 0, the off code.
     */
    private int GetAlarmType(int alarmOption) {
        int alarmType = 0;
        switch (alarmOption) {
            case R.id.alarm_off_layout:
                alarmType = 0;
                break;
            case R.id.alarm_notify_layout:
                alarmType = 2;
                break;
            case R.id.alarm_notify_siren_layout:
                alarmType = 1;
                break;
        }
        return alarmType;
    }
}
