/*
 * Settings screen for the temperature unit and the emergency phone number. Tapping the unit row
 * opens a bottom board with two choices. A choice that differs from the current unit is written
 * into the login user's info at once and then sent through SettingPresenter.updateUserInfo. The
 * presenter replies with updateUserInfoTempSuccess, which saves a preference flag and refreshes
 * the row, or with updateUserInfoTempFail, which swaps the cached unit. The phone-number row opens
 * PhoneNumberActivity.
 */
package com.calvonex.sens8.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.BottomButtonBoard;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.TemperatureUtil;

public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {
    @BindView(R.id.setting_temp_unit)
    DeviceSetItemTextValueLayout mTempUnitLayout;

    @BindView(R.id.emergency_phonenum_layout)
    DeviceSetItemTextValueLayout emergencyTelNumLayout;

    @OnClick(R.id.setting_temp_unit)
    void tempUnitClick() {
        // The array needs at least two entries, because indexes 0 and 1 are read.
        String[] temUnitMenu = getResources().getStringArray(R.array.temperature_unit);
        final BottomButtonBoard board = new BottomButtonBoard(this, getWindow().getDecorView());
        board.add(temUnitMenu[0], 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
                // The request is skipped when the unit is already 0. Otherwise the cached user
                // info changes before the server answers, so the fail callback has to change it
                // back.
                if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() != 0) {
                    ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue());
                    presenter.updateUserInfo(ManagerProvider.providerAccountManager().getLoginUserInfo());
                }
            }
        });
        board.add(temUnitMenu[1], 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
                // Same check for the second entry, compared against unit 1.
                if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() != 1) {
                    ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_C.getValue());
                    presenter.updateUserInfo(ManagerProvider.providerAccountManager().getLoginUserInfo());
                }
            }
        });
        board.show();

    }

    @OnClick(R.id.emergency_phonenum_layout)
    void toPhoneNumSetting() {
        PhoneNumberActivity.launch(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.settigs);
        // The row shows the cached unit when the screen opens and is not reread in onResume.
        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @NonNull
    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(ManagerProvider.providerAccountManager());
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void updateUserInfoTempSuccess() {
        //如果选择的是摄氏度，存false，如果选择的是华氏度，存true
        PrefUtil.getInstance(SensApp.getContext()).isTemperatureFahrenheit(ManagerProvider.providerAccountManager().getLoginUserInfo().getTemperatureUnit() == 0);
        // The label is rebuilt from the cached unit, which the click handler set before the
        // request.
        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }

    @Override
    public void updateUserInfoTempFail(UserInfoModel userInfo) {

        // Swaps the cached unit the click set: 1 is replaced with TempeatureUnit_F's value, 0 with
        // TempeatureUnit_C's value, and any other value stays. The userInfo argument is not read,
        // and the row is redrawn afterwards.
        if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 1) {
            ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue());
        } else if (ManagerProvider.providerAccountManager().getUserTemperatureUnit() == 0) {
            ManagerProvider.providerAccountManager().getLoginUserInfo().setTemperatureUnit(UserInfoModel.TemperatureUnit.TempeatureUnit_C.getValue());
        }
        mTempUnitLayout.SetValueText(TemperatureUtil.getTemperatureUnitWithTemperatureFlag(ManagerProvider.providerAccountManager().getUserTemperatureUnit()));
    }
}
