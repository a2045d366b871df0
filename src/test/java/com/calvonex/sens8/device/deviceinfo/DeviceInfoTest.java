/*
 * Opens the device info screen with the device as DeviceRun.synced returns it, after the server
 * has stored reports with fixed values. The first test checks the dashboard's values and then
 * opens the health, chart and details screens, each through the intent the tap started. The second
 * test backdates two reports and checks where their values land on the humidity chart. Each test
 * stops the run in finally, so a failed check still closes its screens and the server.
 */
package com.calvonex.sens8.device.deviceinfo;

import static com.calvonex.sens8.device.DeviceRun.opened;
import static com.calvonex.sens8.device.DeviceRun.shows;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.deviceinfo.historychart.CustomLineChart;
import com.calvonex.sens8.device.deviceinfo.historychart.HistoryChartActivity;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Device;

/** The dashboard shows what the device measured, its health, the weather where it is; then the health, chart and details screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void dashboardShowsTheReadingsAndOpensHealthChartAndDetails() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN110", "Hall", 1);
            // Without a position, the dashboard has no location to show the weather for.
            hall.model.addProperty("latitudeAndLongitude", "51.5,-0.12");
            // The first two values are the ones the checks below show: 30 as the temperature, 75
            // as the humidity.
            hall.report(run.server, 30, 75, 120, 40);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                    .putExtra("extra_device", run.synced(hall));
            DeviceInfoActivity info = DeviceRun.open(DeviceInfoActivity.class, intent);
            // °F by default: 30 °C indoors; 7.8 °C outdoors at 51.5 N; score 100 - 20 per broken rule (warm, humid).
            StandIn.waitFor(() -> shows(info, "86.0") && shows(info, "46.0") && shows(info, "60")
                    && shows(info, "High humidity") && shows(info, "75"));

            tap(info, R.id.health_layout);
            // opened builds the screen from the intent the tap just started.
            HealthScoreActivity health = opened(HealthScoreActivity.class);
            assertTrue(shows(health, "too warm") && shows(health, "too humid"));

            tap(info, R.id.enviroument_humidity);
            HistoryChartActivity chart = opened(HistoryChartActivity.class);
            CustomLineChart line = chart.findViewById(R.id.linechart_layout);
            StandIn.waitFor(() -> line.getLineData() != null && !line.getLineData().getDataSets().isEmpty());
            ILineDataSet humidity = line.getLineData().getDataSets().get(0);
            // The last chart entry is the newest reading.
            assertEquals(75, humidity.getEntryForIndex(humidity.getEntryCount() - 1).getY(), 0.01);

            tap(info, R.id.deivce_info_layout);
            assertTrue(shows(opened(DeviceDetailInfoActivity.class), "SN110"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void chartKeepsEachReadingInItsPlaceOnTheTimeAxis() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN111", "Hall", 1);
            hall.report(run.server, 20, 60, 120, 40);
            hall.report(run.server, 20, 75, 120, 40);
            long now = System.currentTimeMillis();
            // Backdating the two reports places them 60 and 30 minutes before now.
            hall.history.get(0).addProperty("last", now - 60 * 60 * 1000);
            hall.history.get(1).addProperty("last", now - 30 * 60 * 1000);
            DeviceInfoActivity info = DeviceRun.open(DeviceInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DeviceInfoActivity.class).putExtra("extra_device", run.synced(hall)));
            StandIn.waitFor(() -> shows(info, "75"));
            tap(info, R.id.enviroument_humidity);
            CustomLineChart line = opened(HistoryChartActivity.class).findViewById(R.id.linechart_layout);
            StandIn.waitFor(() -> line.getLineData() != null && !line.getLineData().getDataSets().isEmpty());
            ILineDataSet humidity = line.getLineData().getDataSets().get(0);
            // 60, six empty 5-minute steps, 75 half an hour ago, then six more steps and the closing one up to now.
            int end = humidity.getEntryCount() - 1;
            // The readings are 30 minutes apart at one entry per 5 minutes, so they sit 7 indexes
            // apart: 75 at end-7, 60 at end-14.
            assertEquals(75, humidity.getEntryForIndex(end - 7).getY(), 0.01);
            assertEquals(60, humidity.getEntryForIndex(end - 14).getY(), 0.01);
        } finally {
            run.stop();
        }
    }
}
