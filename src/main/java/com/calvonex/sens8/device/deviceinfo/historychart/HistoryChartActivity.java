/*
 * Shows a device's sensor history as a line chart for one of five chart types: two temperature
 * scales, humidity, light and sound. onCreate reads the chart type, header text and device from
 * the launching intent, sets up the chart, shows a loading dialog and asks the presenter for
 * history, which answers through refreshHistoryValue. That method makes one entry per reading plus
 * -100 placeholder entries for gaps, builds a parallel list of time labels in xValue and hands the
 * data to the chart. The axis formatter and the marker both read xValue by entry x, so each x must
 * equal the index of its label.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.HistoryBean;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.util.DebugLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryChartActivity extends BaseMvpActivity<HistoryChartView, HistoryChartPresenter>
                                  implements HistoryChartView {

    @BindView(R.id.chart_key_text) TextView chartKeyText;
    @BindView(R.id.chart_topvalue_text) TextView topValueText;
    @BindView(R.id.chart_unit_text) TextView unitText;
    @BindView(R.id.linechart_layout) CustomLineChart lineChart;

    private DeviceModel deviceModel;

    /**
     * Time labels in "yyyy-MM-dd HH:mm" form, one per chart entry and indexed by entry x; null
     * until the first refresh or initXValue.
     */
    private List<String> xValue;
    /**
     * Lowest real reading of the current history, also used as the fill's lower edge and the axis
     * minimum; -100 means not yet set.
     */
    private float minY;
    /**
     * Chart type from the intent: 1 °C, 2 °F, 3 humidity, 4 light, 5 sound; any other value gets
     * empty header text, unit and sensor.
     */
    private int chartType;

    private LoadingDialog loadingDialog;


    private LineData lineData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_chart_activity_layout);
        setTitle(R.string.history_data);
        // These keys must match the ones written by Launch.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        chartType = getIntent().getIntExtra("chart_type", 0);
        String topValue = getIntent().getStringExtra("top_value");
        chartKeyText.setText(getKeyString(chartType));
        topValueText.setText(topValue);
        unitText.setText(getUnit(chartType));
        loadingDialog = new LoadingDialog(this);
        initLineChart();
        loadingDialog.ShowLoading(false);
        // Types 1 and 2 both request sensor "T"; the Fahrenheit conversion happens locally in
        // getEntryValue.
        presenter.getHistoryValueArray(deviceModel, getSensor(chartType));
    }

    @Override
    @NonNull
    public HistoryChartPresenter createPresenter() {
        return new HistoryChartPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts the screen; the device model travels as a Serializable extra, and onCreate reads it
     * back under the same key.
     */
    public static void Launch(Context packageContext, int chartType, String topValue, DeviceModel model) {
        Intent intent = new Intent(packageContext, HistoryChartActivity.class);
        intent.putExtra("chart_type", chartType);
        intent.putExtra("top_value", topValue);
        intent.putExtra("device_model", model);
        packageContext.startActivity(intent);
    }

    private void initLineChart() {
        lineChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().enableGridDashedLine(2, 4, 0);
        lineChart.getXAxis().setGranularity(1);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels at or past the end of xValue are blank.
                if (value >= xValue.size()) {
                    return "";
                }
                // Keeps only the text after the space, which is the HH:mm time.
                return xValue.get((int)value).split(" ")[1];
            }
        });
        // Marker shown for a highlighted entry.
        CuntomChartMark chartMark = new CuntomChartMark(this, R.layout.chart_mark_layout);
        lineChart.setMarker(chartMark);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().enableGridDashedLine(2, 4, 0);
        // A granularity of 1 keeps the left axis from labelling fractional steps.
        lineChart.getAxisLeft().setGranularity(1);
        lineChart.getLegend().setEnabled(false);
    }

    private void initDateValue() {
        List<Entry> values = new ArrayList<>();
        // 288 entries at x 0 to 287, all -100, so the renderer draws no segments for them.
        for (int i = 0; i < 288; i++) {
            Entry entry = new Entry(i, -100);
            values.add(entry);
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setLineWidth(1.25f);
        // Adds the set to the data the chart already holds rather than to a new LineData.
        LineData lineData = lineChart.getLineData();
        lineData.addDataSet(set);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private float getEntryValue(HistoryBean bean) {
        float entryValue = 0;
        switch (chartType) {
            case 1:
                entryValue = (float) bean.getTemperature();
                break;
            case 2:
                // Celsius to Fahrenheit: 25 becomes 32 + 1.8 × 25 = 77.
                entryValue = (float) (32 + 1.8 * bean.getTemperature());
                break;
            case 3:
                entryValue = (float) bean.getHumidity();
                break;
            case 4:
                entryValue = (float) bean.getLight();
                break;
            case 5:
                entryValue = (float) bean.getSound();
                break;
        }
        return entryValue;
    }

    @Override
    public void refreshHistoryValue(List<HistoryBean> historyBeans) {
        // The dialog is dismissed before the empty check, so it also closes on errors and empty
        // results, which the presenter reports as an empty list.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (historyBeans == null || historyBeans.size() <= 0) {
            return;
        }
        // Start of the plotted window, two days (172,800,000 ms) before now; a first reading later
        // than this is preceded by placeholders from this point.
        long currentTime = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000;
        Map<Integer, Boolean> stateBooleanMap = new HashMap<>();
        List<Entry> values = new ArrayList<>();
        // Rebuilt on every refresh in step with values; each add to one list is paired with an add
        // to the other.
        xValue = new ArrayList<>();
        int historySize = historyBeans.size();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Reset to -100 so that the first reading sets minY and later ones only lower it;
        // placeholders never affect it.
        minY = -100;
        // gaps of 10 minutes or more are filled with -100 placeholder entries, one per 5 minutes
        for (int j = 0; j < historySize; j++) {
            HistoryBean bean = historyBeans.get(j);
            float entryValue = getEntryValue(bean);
            if (minY == -100) {
                minY = entryValue;
            }
            else {
                minY = Math.min(minY, entryValue);
            }
            if (j == 0) {
                // A first reading less than 10 minutes after the start, or before it, is plotted
                // directly at x 0.
                if (bean.getLast() - currentTime < 10 * 60 * 1000) {
                    Entry entry = new Entry(values.size(), entryValue);
                    values.add(entry);
                    xValue.add(dateFormat.format(new Date(bean.getLast())));
                }
                else {
                    // Otherwise one placeholder sits at the start, then one every 5 minutes, then
                    // the reading. Example: a reading 17 minutes after the start gives i = 3, so
                    // placeholders fall at +0, +5, +10 and +15, and the reading lands at x 4.
                    long i = (bean.getLast() - currentTime) / 300000;
                    Entry fillEntry = new Entry(values.size(), -100);
                    values.add(fillEntry);
                    xValue.add(dateFormat.format(new Date(currentTime)));
                    for (int count = 1; count <= i; count++) {
                        Entry entry1 = new Entry(values.size(), -100);
                        values.add(entry1);
                        long time = currentTime + count * 300000L;
                        xValue.add(dateFormat.format(new Date(time)));
                    }
                    Entry entry2 = new Entry(values.size(), entryValue);
                    values.add(entry2);
                    xValue.add(dateFormat.format(new Date(bean.getLast())));
                }
            }
            else {
                // Readings less than 10 minutes apart are plotted back to back without
                // placeholders.
                if (bean.getLast() - historyBeans.get(j - 1).getLast() < 10 * 60 * 1000) {
                    Entry entry1 = new Entry(values.size(), entryValue);
                    values.add(entry1);
                    xValue.add(dateFormat.format(new Date(bean.getLast())));
                }
                else {
                    // One placeholder per whole 5 minutes of the gap, timed from the previous
                    // reading. Example: a 23-minute gap gives l = 4, so placeholders fall at +5,
                    // +10, +15 and +20 before the reading.
                    long l = (bean.getLast() - historyBeans.get(j - 1).getLast()) / 300000;
                    for (int count = 1; count <=l; count++) {
                        Entry entry2 = new Entry(values.size(), -100);
                        values.add(entry2);
                        long time = historyBeans.get(j - 1).getLast() + count * 300000L;
                        xValue.add(dateFormat.format(new Date(time)));
                    }
                    Entry entry2 = new Entry(values.size(), entryValue);
                    values.add(entry2);
                    xValue.add(dateFormat.format(new Date(bean.getLast())));
                }
            }
            // The newest reading, when 10 minutes old or more, is followed by placeholders up to now.
            if (j > 0 && j == historySize - 1) {
                long last = 0;
                last = System.currentTimeMillis();
                if (last - bean.getLast() >= 10 * 60 * 1000) {
                    // Example: a newest reading 12 minutes old gives k = 2, so placeholders fall
                    // at +5 and +10, plus one more stamped with the current time. The j > 0 test
                    // means a lone reading gets no trailing placeholders.
                    long k = (last - bean.getLast()) / 300000;
                    for (int count = 1; count <= k; count++) {
                        Entry entry1 = new Entry(values.size(), -100);
                        values.add(entry1);
                        long time = bean.getLast() + count * 300000L;
                        xValue.add(dateFormat.format(new Date(time)));
                    }
                    Entry entry2 = new Entry(values.size(), -100);
                    values.add(entry2);
                    xValue.add(dateFormat.format(new Date(last)));
                }
            }
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        // The fill reaches down to minY, the lowest reading, rather than to zero.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return minY;
            }
        });
        set.setLineWidth(1.25f);
        // Value labels are hidden in two ways: a text size of zero here and an empty formatter
        // below.
        set.setValueTextSize(0);
        set.setColor(Color.parseColor("#3F8DF6"));
        set.setHighLightColor(Color.parseColor("#3F8DF6"));
        lineData = new LineData();
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // Starting the axes at minY puts the lowest reading on the bottom edge; the right axis is
        // hidden but gets the same minimum.
        lineChart.getAxisLeft().setAxisMinimum(minY);
        lineChart.getAxisRight().setAxisMinimum(minY);
        lineData.addDataSet(set);
        lineChart.setData(lineData);
        lineChart.invalidate();
        DebugLog.d("x size ---> " + xValue.size());
        DebugLog.d("y size ---> " + values.size());
    }

    /**
     * Builds 288 labels ten minutes apart ending at lastUpdate, sorted so the oldest comes first;
     * the 287 steps span 47 h 50 min. It replaces xValue, so entry x values must stay within its
     * 288 indices.
     */
    private void initXValue(long lastUpdate) {
        List<Long> timeValue = new ArrayList<>();
        for (int i = 0; i < 288; i ++) {
            timeValue.add(lastUpdate - i * 1000 * 60 * 10);
        }
        Collections.sort(timeValue);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        xValue = new ArrayList<>();
        for (int i = 0; i < timeValue.size(); i ++) {
            String time = dateFormat.format(new Date(timeValue.get(i)));
            xValue.add(time);
        }
    }

    /**
     * Types 1 and 2 share the temperature heading; the unit text tells them apart.
     */
    private String getKeyString(int chartType) {
        String keyString = "";
        switch (chartType) {
            case 1:
            case 2:
                keyString = "Current Temperature";
                break;
            case 3:
                keyString = "Current Humidity";
                break;
            case 4:
                keyString = "Current Light";
                break;
            case 5:
                keyString = "Current Sound";
                break;
        }
        return keyString;
    }

    private String getSensor(int chartType) {
        String sensor = "";
        switch (chartType) {
            case 1:
            case 2:
                sensor = "T";
                break;
            case 3:
                sensor = "H";
                break;
            case 4:
                sensor = "L";
                break;
            case 5:
                sensor = "S";
                break;
        }
        return sensor;
    }

    private String getUnit(int chartType) {
        String unit = "";
        switch (chartType) {
            case 1:
                unit = "°C";
                break;
            case 2:
                unit = "°F";
                break;
            case 3:
                unit = "%";
                break;
            case 4:
                unit = "Lux";
                break;
            case 5:
                unit = "dB";
                break;
        }
        return unit;
    }

    /**
     * Marker for a highlighted entry that shows its y value above its time label.
     */
    public class CuntomChartMark extends MarkerView {

        private TextView valueText;

        public CuntomChartMark(Context context, int layoutResource) {
            super(context, layoutResource);
            valueText = (TextView) findViewById(R.id.chart_mark_text);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);
            // Looks up the label by entry x, which works because refreshHistoryValue gives each
            // entry an x equal to its index.
            valueText.setText(String.valueOf(e.getY()) + "\n" + xValue.get((int)e.getX()));
        }

        @Override
        public MPPointF getOffset() {
            // The negative half width and full height move the marker so its bottom centre sits on
            // the point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

}
