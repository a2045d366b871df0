/*
 * Reads a DeviceModel from the launching intent, labels five environment tiles, and asks the
 * presenter for room readings, health index, felt temperature and weather. The presenter answers
 * through the DeviceInfoView callbacks, which cache models and tile texts for the click handlers.
 * onResume reloads the picture and the newest event each time the screen returns. temperature()
 * treats its input as Celsius and converts it when the user prefers Fahrenheit.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.deviceinfo.historychart.HistoryChartActivity;
import com.calvonex.sens8.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8.events.EventsActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.HealthIndexModel;
import com.calvonex.sens8.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8.http.model.WeatherModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.logic.WeatherProvider;
import com.calvonex.sens8.ui.view.WeatherDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.DateUtil;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.GlideUtil;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * One device's dashboard: last picture (opens live view), Wi-Fi, last event, health score, the
 * room's temperature, humidity, light and sound (each opens its history chart), motion zone and
 * device details. The menu opens the device's settings.
 */
public class DeviceInfoActivity extends BaseMvpActivity<DeviceInfoView, DeviceInfoPresenter> implements DeviceInfoView {
    /**
     * Key under which launch() stores the model that onCreate reads back.
     */
    private static final String EXTRA_DEVICE = "extra_device";
    /**
     * onActivityResult ignores any result whose request code differs from this one.
     */
    private static final int REQUEST_SETTING = 1000;

    /**
     * These package-private views are not assigned in this class, yet onCreate uses the tiles
     * right after setContentView, so they must be set by then.
     */
    ImageView mCurImg;
    DeviceSetItemImageValueLayout wifiStatuLayout;
    DeviceSetItemTextValueLayout eventLayout;
    DeviceSetItemTextValueLayout healthLayout;
    DeviceSetItemTextValueLayout feelLikeLayout;
    RealTimeEnvironmentItemLayout outdoorLayout;
    RealTimeEnvironmentItemLayout indoorLayout;
    RealTimeEnvironmentItemLayout humidityLayout;
    RealTimeEnvironmentItemLayout lightLayout;
    RealTimeEnvironmentItemLayout soundLayout;
    HorizontalScrollView environmentRootLayout;
    DeviceSetItemBaseLayout motionLayout;

    /**
     * Comes from the intent; onActivityResult replaces it with the presenter's copy when settings
     * return.
     */
    private DeviceModel deviceModel;
    /**
     * Null until onHealthIndexLoad runs; healthClick does nothing while it is null.
     */
    private HealthIndexModel healthIndexModel;
    /**
     * Null until onWeatherLoad runs; weatherClick does nothing while it is null.
     */
    private WeatherModel weatherModel;
    /**
     * Read only in onCreate, so a unit changed elsewhere shows only after the activity is
     * recreated.
     */
    private boolean isFahrenheit;
    /** The last temperature, humidity, light and sound shown in the tiles. */
    private final String[] values = {"--", "--", "--", "--"};

    /**
     * The model travels as a Serializable extra, which the cast in onCreate relies on.
     */
    public static void launch(Activity activity, DeviceModel deviceModel) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTitle and the presenter queries, which all read deviceModel; a
        // missing extra gives null and the next line throws.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        setContentView(R.layout.activity_device_info);
        setTitle(deviceModel.getDeviceName());
        isFahrenheit = PrefUtil.getInstance(this).isFahrenheit();
        String tempUnit = isFahrenheit ? "°F" : "°C";
        initTile(outdoorLayout, R.string.device_info_outdoor, tempUnit, R.mipmap.health_temp);
        initTile(indoorLayout, R.string.health_temp, tempUnit, R.mipmap.health_temp);
        initTile(humidityLayout, R.string.health_humid, "%", R.mipmap.health_humid);
        // Icon 0 tells initTile to leave the light tile's icon unchanged.
        initTile(lightLayout, R.string.light_title, "Lux", 0);
        initTile(soundLayout, R.string.health_sound, "dB", R.mipmap.health_sound);
        // These four queries are issued once per creation, not on every resume.
        presenter.getEnvironmentInfo(deviceModel);
        presenter.queryHealthIndex(deviceModel);
        presenter.queryFeelingTemperature(deviceModel);
        presenter.queryWeather(deviceModel.getLatitudeAndLongitude());
    }

    private void initTile(RealTimeEnvironmentItemLayout tile, int key, String unit, int icon) {
        tile.setKey(getString(key));
        tile.setUnit(unit);
        if (icon != 0) {
            tile.setIcon(icon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picture and the last event change while the other screens are open.
        String imgPath = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        // Falls back to the bundled default image when no path is stored or the file no longer
        // exists.
        if (imgPath != null && new File(imgPath).exists()) {
            GlideUtil.loadImageViewFitCenter(SensApp.getContext(), imgPath, mCurImg);
        } else {
            GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, mCurImg);
        }
        // Asked again on each resume, so returning from other screens shows the newest event.
        presenter.queryOneEventJiaMing(deviceModel.getId());
    }

    @NonNull
    @Override
    public DeviceInfoPresenter createPresenter() {
        // Builds a new presenter each time, with the device manager from ManagerProvider and a new
        // WeatherProvider.
        return new DeviceInfoPresenter(ManagerProvider.providerDeviceManager(), new WeatherProvider());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has a single item, so onOptionsItemSelected does not check which item was
        // chosen.
        MenuItemCompat.setShowAsAction(menu.add(R.string.settigs), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DeviceSettingActivity.launchForResult(this, deviceModel);
        return true;
    }

    /**
     * The settings screen answers RESULT_OK when the device was removed; otherwise the device may
     * have been renamed, so its cached model is read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SETTING) {
            return;
        }
        if (resultCode == RESULT_OK) {
            finish();
            return;
        }
        // Finds the device by id in the presenter's list; if it is no longer there, the old model
        // and title stay.
        for (DeviceModel model : presenter.getDeviceModel()) {
            if (model.getId() == deviceModel.getId()) {
                deviceModel = model;
                setTitle(model.getDeviceName());
            }
        }
    }

    void onPlaying() {
        LiveViewActivity.lanch(this, deviceModel);
    }

    void WifiStatuClick() {
        presenter.CheckWifiVersion(deviceModel);
    }

    void eventLayoutClick() {
        EventsActivity.launch(this, deviceModel.getId());
    }

    void healthClick() {
        if (healthIndexModel != null) {
            HealthScoreActivity.launch(this, healthIndexModel, deviceModel.getDeviceName());
        }
    }

    void weatherClick() {
        if (weatherModel != null) {
            new WeatherDialog(this).show(R.mipmap.health_temp, weatherModel.getWeatherText(),
                    temperature(weatherModel.getTemperature()), isFahrenheit ? "°F" : "°C", deviceModel.getLocation());
        }
    }

    /**
     * Chart types: 1 °C, 2 °F, 3 humidity, 4 light, 5 sound; the tile's number goes along.
     */
    void toHistoryChart(View view) {
        // Any view other than the three named tiles, soundLayout included, maps to index 3.
        int index = view == indoorLayout ? 0 : view == humidityLayout ? 1 : view == lightLayout ? 2 : 3;
        // Example: indoor in Fahrenheit gives index 0 and chart 2; light gives index 2 and chart
        // 4; sound gives index 3 and chart 5.
        int chartType = index == 0 ? (isFahrenheit ? 2 : 1) : index + 2;
        // values holds the text last shown in that tile, or "--" before the first reading.
        HistoryChartActivity.Launch(this, chartType, values[index], deviceModel);
    }

    void toMotion() {
        MotionLiveViewActivity.lanch(this, deviceModel);
    }

    void DevieInfoClick() {
        DeviceDetailInfoActivity.launch(this, deviceModel);
    }

    private String temperature(double celsius) {
        // Locale.US keeps a dot as the decimal separator. Example: 21.5 becomes 21.5*9/5+32 = 70.7
        // and prints "70.7".
        return String.format(Locale.US, "%.1f", isFahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    @Override
    public void setEnvironmentValue(DeviceSamplingDataModel model) {
        // Each value is stored before the tiles are set, so toHistoryChart later passes exactly
        // the text shown. Only temperature keeps a decimal; the others are rounded, e.g. 45.5
        // becomes "46".
        values[0] = temperature(model.getTemperature());
        values[1] = String.valueOf(Math.round(model.getHumidity()));
        values[2] = String.valueOf(Math.round(model.getLight()));
        values[3] = String.valueOf(Math.round(model.getSound()));
        indoorLayout.setValue(values[0]);
        humidityLayout.setValue(values[1]);
        lightLayout.setValue(values[2]);
        soundLayout.setValue(values[3]);
    }

    @Override
    public void setEventsData(List<EventModel> eventModels) {
        // A null list and an empty list both show the no-results text.
        if (eventModels == null || eventModels.isEmpty()) {
            eventLayout.SetValueText(getString(R.string.no_results));
            return;
        }
        // Only the first element is shown, so the caller must put the event to display first.
        EventModel event = eventModels.get(0);
        // createTime is in seconds and is multiplied to milliseconds as a long for
        // getIntervalTime.
        eventLayout.SetValueText(UtilSens8.getEventTitle(event, this) + ", "
                + DateUtil.getIntervalTime(this, event.getCreateTime() * 1000));
    }

    @Override
    public void onHealthIndexLoad(HealthIndexModel healthIndexModel) {
        // Stored so healthClick can open the score screen.
        this.healthIndexModel = healthIndexModel;
        healthLayout.SetValueText(String.valueOf(healthIndexModel.getScore()));
    }

    @Override
    public void onWifiSupported() {
        DeviceWifiSetActivity.launch(this, null, deviceModel);
    }

    @Override
    public void onWifiNotSupported() {
        toastMessage(R.string.device_info_wifi_not_supported);
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareBean) {
    }

    @Override
    public void onHomeTemperatureDataLoad(HomeTemperatureDataModel homeTemperatureDataModel) {
        // Unlike the tiles, this text has the unit symbol appended directly.
        feelLikeLayout.SetValueText(temperature(homeTemperatureDataModel.getTemperature()) + (isFahrenheit ? "°F" : "°C"));
    }

    @Override
    public void onWeatherLoad(WeatherModel weatherModel) {
        // Cached for weatherClick's dialog; the outdoor tile shows the value converted to the
        // chosen unit.
        this.weatherModel = weatherModel;
        outdoorLayout.setValue(temperature(weatherModel.getTemperature()));
    }
}
