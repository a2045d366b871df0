/*
 * Shows and edits a device's light settings: mode, intensity and auto-off duration. On create it
 * reads the DeviceModel from the intent extra and asks the presenter for the current settings.
 * Those settings arrive in GetLightInfo as JSON and are parsed into lightSettingModel. Each user
 * change edits that model and goes through SendLightWebSocket, which sends the whole model over
 * the WebSocket and starts a presenter timeout. A reply on an RxBus tag becomes the new baseline,
 * while an error tag or the timeout restores the saved old values and shows a failure dialog.
 */
package com.calvonex.sens8.device.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the MVP view for DeviceLightPresenter, which reports loaded settings and request
 * timeouts back through the DeviceLightView methods.
 */
public class DeviceLightActivity extends BaseMvpActivity<DeviceLightView, DeviceLightPresenter> implements DeviceLightView {

    @BindView(R.id.light_turnoff_gridview)
    GridView turnoffGridView;
    @BindView(R.id.light_switch_layout)
    DeviceSetItemSwitchValueLayout switchValueLayout;
    @BindView(R.id.light_mode_layout)
    LinearLayout lightModeLayout;
    @BindView(R.id.light_intensity_seekbar)
    SeekBar intensitySeekBar;

    /**
     * Holds the four fixed auto-off choices shown in the grid, one of them marked selected. An
     * index times 60 gives its duration in seconds, except index 0, which means 30.
     */
    private List<LightTurnOffModel> lightTurnOffModelList;

    private LightTurnoffAdapter adapter;

    private DeviceModel deviceModel;

    /**
     * Null until the first load succeeds. Each edit handler returns early while it is null, so
     * nothing is sent before the device's settings are known.
     */
    private LightAlarmRuleSettingModel lightSettingModel;

    /**
     * Mode tile currently drawn with the selected mark, kept so its mark can be cleared when
     * another tile is chosen.
     */
    private DeviceSetItemImageValueLayout selectModeLayout;

    private LoadingDialog loadingDialog;

    private ConfirmDialog faildDialog;

    /**
     * True while a sent request awaits a reply, an error or the timeout. SendLightWebSocket sends
     * nothing while it is set, so edits made meanwhile change only the local model.
     */
    private boolean hasSendWebsocket;

    /**
     * Last confirmed settings, which RefreshLightError uses to roll back. oldIntensity is kept on
     * the seek bar scale, 5 below the model value.
     */
    private int oldIntensity,oldMode,oldDuration;


    /**
     * Maps the three mode tiles to mode values 1, 2 and 3. Clicking the tile that is already
     * selected sends nothing.
     */
    @OnClick({ R.id.light_mode_on, R.id.light_mode1, R.id.light_mode2 })
    void ModeLayoutClick(View view) {
        if(lightSettingModel == null)
            return;

        if(selectModeLayout != null){
            if(selectModeLayout.getId() == view.getId())
                return;

            // Passes 0 instead of the selected mark to clear the previously chosen tile.
            selectModeLayout.RefreshImgValue(0);
        }

        selectModeLayout = (DeviceSetItemImageValueLayout) view;
        selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
        switch (view.getId()){
            case R.id.light_mode_on:
                lightSettingModel.set_$WLEDMode139(1);
                break;

            case R.id.light_mode1:
                lightSettingModel.set_$WLEDMode139(2);
                break;

            case R.id.light_mode2:
                lightSettingModel.set_$WLEDMode139(3);
                break;

        }

        SendLightWebSocket();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_light_act_layout);
        RxBusUtil.register(this);
        setTitle(R.string.light_title);
        hasSendWebsocket = false;
        initData();
        initView();
        initFaildDialog();
        // Must follow initData, because the request uses the deviceModel read from the intent.
        presenter.GetLightInfo(deviceModel);
    }

    private void initData(){
        // If the extra is absent this stays null, and SendLightWebSocket then never sends.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        lightTurnOffModelList = new ArrayList<>();
        // The 30 second entry is selected by default until loaded settings replace the selection.
        lightTurnOffModelList.add(new LightTurnOffModel("30 seconds",true));
        lightTurnOffModelList.add(new LightTurnOffModel("1 minute",false));
        lightTurnOffModelList.add(new LightTurnOffModel("2 minutes",false));
        lightTurnOffModelList.add(new LightTurnOffModel("3 minutes",false));
        adapter = new LightTurnoffAdapter(this);
        adapter.setLightTurnOffModelList(lightTurnOffModelList);
    }

    private void initView(){
        turnoffGridView.setAdapter(adapter);
        turnoffGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lightSettingModel == null)
                    return;

                // isSelected ends true only when the tapped entry is the one already selected, in
                // which case nothing changes and nothing is sent.
                boolean isSelected = false;
                for(int i = 0; i < lightTurnOffModelList.size(); i++){
                    if(lightTurnOffModelList.get(i).isSelect())
                        isSelected = (position == i);
                }

                if(!isSelected){
                    for(int i = 0; i< lightTurnOffModelList.size(); i++){
                        lightTurnOffModelList.get(i).setSelect(false);
                    }

                    lightTurnOffModelList.get(position).setSelect(true);
                    adapter.setLightTurnOffModelList(lightTurnOffModelList);
                    adapter.notifyDataSetChanged();

                    // Position 2 gives 120 seconds. Position 0 is handled separately as 30,
                    // because 0 * 60 would give zero.
                    if(position == 0)
                        lightSettingModel.set_$WLEDDuration95(30);
                    else
                        lightSettingModel.set_$WLEDDuration95(position * 60);

                    SendLightWebSocket();
                }
            }
        });

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar covers 0 to 95 and the device value is 5 higher, so progress 45 is sent
                // as intensity 50. A value is sent only when the drag ends, not on every progress
                // step.
                int progress = seekBar.getProgress();
                if(progress < 0)
                    progress = 0;
                else if(progress > 95)
                    progress = 95;

                if(lightSettingModel != null){
                    lightSettingModel.set_$WLEDIntensity270(progress + 5);
                    SendLightWebSocket();
                }
                // Exposes the bar position as text for accessibility services.
                intensitySeekBar.setContentDescription(intensitySeekBar.getProgress()+"");
            }
        });

        switchValueLayout.SetSwitchListener(switchCheckedChangeListener);
        // Starts off; RefreshLight sets the real state once settings load.
        switchValueLayout.SetSwitchStatu(false);
        loadingDialog = new LoadingDialog(this);
    }

    private void initFaildDialog(){
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    /**
     * Checking the switch shows the mode tiles and sets mode 2. Unchecking hides them and sets
     * mode 0, which RefreshLight treats as off.
     */
    private SwitchButton.OnCheckedChangeListener switchCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if(lightSettingModel == null)
                return;

            if(isChecked){
                lightModeLayout.setVisibility(View.VISIBLE);
            }else{
                lightModeLayout.setVisibility(View.GONE);
            }

            if(isChecked)
                lightSettingModel.set_$WLEDMode139(2);
            else
                lightSettingModel.set_$WLEDMode139(0);

            SendLightWebSocket();
        }
    };

    /**
     * Handles the reply to a sent request, delivered on the main thread as a key-value string. Its
     * mode, duration and intensity replace the model and become the new rollback baseline. The
     * view is then redrawn and the pending timeout is cancelled.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bug_tag_set_light")})
    public void SetLightByWs(String message){
        if(loadingDialog != null)
            loadingDialog.dismiss();

        if(lightSettingModel == null)
            return;

        hasSendWebsocket = false;

        Map<String,String> map = UtilSens8.mapStringToMap(message);
        DebugLog.d("light ws ---> "+ message);
        lightSettingModel.set_$WLEDMode139(Integer.parseInt(map.get("WLED.Mode")));
        lightSettingModel.set_$WLEDDuration95(Integer.parseInt(map.get("WLED.Duration")));
        lightSettingModel.set_$WLEDIntensity270(Integer.parseInt(map.get("WLED.Intensity")));

        // Stored 5 lower to match the seek bar scale, as in GetLightInfo.
        oldIntensity = lightSettingModel.get_$WLEDIntensity270() - 5;
        oldMode = lightSettingModel.get_$WLEDMode139();
        oldDuration = lightSettingModel.get_$WLEDDuration95();
        RefreshLight();

        presenter.EndTimeOutcheck();

        switchValueLayout.RefreshValueViewContent();
    }

    /**
     * Handles an error for a sent request by freeing the send guard and rolling the screen back to
     * the last confirmed values.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bug_tag_set_light_error")})
    public void SetLightByWsError(String message){
        DebugLog.e("in web socket error");
        if(loadingDialog != null)
            loadingDialog.dismiss();

        hasSendWebsocket = false;
        RefreshLightError();
    }

    private void RefreshLightError(){
        // The isShowing check keeps the failure dialog from being shown again while it is already
        // open.
        if(faildDialog != null && !faildDialog.isShowing()){
            faildDialog.showOneButton(false);
        }

        if(lightSettingModel == null)
            return;

        lightSettingModel.set_$WLEDDuration95(oldDuration);
        // oldIntensity is on the bar scale; the model holds the device value.
        lightSettingModel.set_$WLEDIntensity270(oldIntensity + 5);
        lightSettingModel.set_$WLEDMode139(oldMode);

        RefreshLight();
        // Cancels the pending timer so it cannot trigger a second rollback later.
        presenter.EndTimeOutcheck();
    }

    /**
     * Sends the whole current model, not just the changed field, then starts the presenter's 10
     * second timeout. The loading dialog stays up until a reply, an error or the timeout dismisses
     * it.
     */
    private void SendLightWebSocket(){
        if(deviceModel == null || lightSettingModel == null)
            return;

        if(!hasSendWebsocket) {
            // Closes a failure dialog left from an earlier request before the new attempt.
            if(faildDialog != null && faildDialog.isShowing())
                faildDialog.dismiss();

            if(loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.ShowLoading(false);

            hasSendWebsocket = true;
            WsManager.start(this).sendMessage(WsHelper.setLightOn(deviceModel, lightSettingModel));
            presenter.CheckWebSocketTimeOut();
        }
    }

    /**
     * Redraws every control from lightSettingModel. Mode 0 turns the switch off and hides the
     * tiles, and modes 1 to 3 turn it on and mark the matching tile. Any other mode only clears
     * the previous tile mark.
     */
    private void RefreshLight(){
        int mode = lightSettingModel.get_$WLEDMode139();
        if(selectModeLayout != null)
            selectModeLayout.RefreshImgValue(0);
        switch (mode){
            case 0:
                switchValueLayout.SetSwitchStatu(false);
                lightModeLayout.setVisibility(View.GONE);
                break;

            case 1:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout)findViewById(R.id.light_mode_on);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;

            case 2:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout)findViewById(R.id.light_mode1);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;

            case 3:
                switchValueLayout.SetSwitchStatu(true);
                lightModeLayout.setVisibility(View.VISIBLE);
                selectModeLayout = (DeviceSetItemImageValueLayout)findViewById(R.id.light_mode2);
                selectModeLayout.RefreshImgValue(R.mipmap.mode_selected);
                break;
        }

        intensitySeekBar.setProgress(lightSettingModel.get_$WLEDIntensity270() - 5);
        intensitySeekBar.setContentDescription(intensitySeekBar.getProgress()+"");
        for(int i = 0; i < lightTurnOffModelList.size(); i++){
            lightTurnOffModelList.get(i).setSelect(false);
        }

        // Converts the duration to a grid index by integer division: 30 gives 0, 60 gives 1, 120
        // gives 2 and 180 gives 3.
        lightTurnOffModelList.get(lightSettingModel.get_$WLEDDuration95() / 60).setSelect(true);
        adapter.setLightTurnOffModelList(lightTurnOffModelList);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceLightPresenter createPresenter() {
        return new DeviceLightPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts this screen for one device, passing the model as a Serializable extra under the key
     * that initData reads.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceLightActivity.class);
        intent.putExtra("device_model", deviceModel);
        context.startActivity(intent);
    }

    /**
     * Called by the presenter with the loaded settings, or with null on any load failure. On null
     * the screen keeps its defaults and edits stay disabled.
     */
    @Override
    public void GetLightInfo(LightInfoModel lightInfoModel) {
        if(loadingDialog != null)
            loadingDialog.dismiss();

        if(lightInfoModel == null)
            return;

        // The settings arrive as a JSON string inside the info model and are parsed with Gson into
        // a fresh model.
        lightSettingModel = new Gson().fromJson(lightInfoModel.getAlarmRuleSetting(),
                new TypeToken<LightAlarmRuleSettingModel>() {}.getType());

        oldDuration = lightSettingModel.get_$WLEDDuration95();
        oldMode = lightSettingModel.get_$WLEDMode139();
        oldIntensity = lightSettingModel.get_$WLEDIntensity270() - 5;
        RefreshLight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus so that replies and errors stop reaching the destroyed screen.
        RxBusUtil.unRegister(this);
    }

    /**No WebSocket reply arrived in time: restore the previous settings**/
    @Override
    public void WebSocketTimeOut() {
        // Reached through the presenter's timer on the main thread. Unlike the other handlers it
        // dismisses loadingDialog without a null check, relying on initView having created it.
        DebugLog.e("in time out");
        hasSendWebsocket = false;
        loadingDialog.dismiss();
        RefreshLightError();
    }
}
