/*
 * Test screen for drawing a motion zone on a PointLineView and sending it to a device over the
 * websocket. Points are scaled from view pixels into a fixed 480 × 272 grid when sent. They are
 * scaled back into pixels when the stored zone arrives from the presenter's light-info request,
 * which onCreate starts. The put button sends the points after a fixed prefix and the clean button
 * sends an empty zone. GetLightInfo reads a stored zone by taking the text after the first colon,
 * which is how the prefix is skipped.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.PointLineView;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

public class MotionTestActivity extends BaseMvpActivity<MotionTestView, MotionTestPresenter> implements MotionTestView {
    @BindView(R.id.pointline_layout)
    PointLineView pointLineLayout;
    private DeviceModel deviceModel;

    /**
     * Target grid for zone coordinates; sending multiplies by these and reading back divides by
     * them.
     */
    private int resutlWidth = 480;
    private int resultHeight = 272;

    @OnClick(R.id.add_btn)
    void addNewView() {
        pointLineLayout.initPoint();
    }

    @OnClick(R.id.put_btn)
    void putWebSocket() {
        // The text before the colon is ignored on read-back, so only the point list after it
        // matters.
        WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, "hahaha:" + getPointLineString()));
    }

    @OnClick(R.id.clean_btn)
    void cleanSocket() {
        // An empty zone string has no colon, so GetLightInfo draws nothing for it.
        WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, ""));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_test_activity_layout);
        // The key must match the one Launch writes.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        presenter.GetLightInfo(deviceModel);
    }

    public static void Launch(Context context, DeviceModel model) {
        Intent intent = new Intent(context, MotionTestActivity.class);
        intent.putExtra("device", model);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public MotionTestPresenter createPresenter() {
        return new MotionTestPresenter(ManagerProvider.providerDeviceManager());
    }

    private String getPointLineString() {
        int viewSideLength = pointLineLayout.getWidth();
        int viewSideHeight = pointLineLayout.getHeight();
        // Builds "(x,y)" pairs joined by ";" with no trailing separator; an empty point list gives
        // an empty string. Example: in a 960 × 544 view, the point (480, 272) becomes 480*480/960
        // = 240 and 272*272/544 = 136, giving "(240,136)".
        StringBuffer stringBuffer = new StringBuffer();
        List<Point> list = pointLineLayout.getCirclePoints();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Point point = list.get(i);
            stringBuffer.append("(");
            // Multiplying before dividing keeps precision; the integer division then truncates
            // toward zero.
            stringBuffer.append((point.x * resutlWidth / viewSideLength) + "," +
                    (point.y * resultHeight / viewSideHeight));
            stringBuffer.append(")");
            if (i != size - 1) {
                stringBuffer.append(";");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void GetLightInfo(LightInfoModel lightInfoModel) {
        int viewSideLength = pointLineLayout.getWidth();
        int viewSideHeight = pointLineLayout.getHeight();
        String alarmRuleSetting = lightInfoModel.getAlarmRuleSetting();
        // No stored rule means there is no zone to draw.
        if (TextUtils.isEmpty(alarmRuleSetting)) {
            return;
        }
        LightAlarmRuleSettingModel lightAlarmRuleSettingModel = new Gson()
                .fromJson(alarmRuleSetting, new TypeToken<LightAlarmRuleSettingModel>() {
                }.getType());
        String str = lightAlarmRuleSettingModel.getMotionCoordinateMZ1();
        // Keeps the text between the first and second colon, then splits it into points at each
        // semicolon. A cleared zone ("") or one put with no points ("hahaha:") has none to draw.
        String[] splitZoneMsg = TextUtils.isEmpty(str) ? new String[0] : str.split(":");
        if (splitZoneMsg.length < 2) {
            return;
        }
        String pathString = splitZoneMsg[1];
        String[] pathStringList = pathString.split(";");
        int size = pathStringList.length;
        List<Point> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String pathStr = pathStringList[i];
            // Drops the first and last characters, the parentheses around each pair.
            pathStr = pathStr.substring(1, pathStr.length() - 1);
            String[] pointStrArray = pathStr.split(",");
            Point point = new Point();
            // Reverses the send-side scaling: "(240,136)" in a 960 × 544 view gives 240*960/480 =
            // 480 and 136*544/272 = 272.
            point.x = Integer.parseInt(pointStrArray[0]) * viewSideLength / resutlWidth;
            point.y = Integer.parseInt(pointStrArray[1]) * viewSideHeight / resultHeight;
            list.add(point);
        }
        pointLineLayout.addPointList(list);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

}
