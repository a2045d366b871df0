package com.calvonex.sens8.util;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;

/**
 * Temperature unit names.
 */
public class TemperatureUtil {

    /**
     * @param flag the user's unit, UserInfoModel.TemperatureUnit's value: 0 Fahrenheit, 1 Celsius
     * @return its item of R.array.temperature_unit, which lists Fahrenheit then Celsius
     */
    public static String getTemperatureUnitWithTemperatureFlag(int flag) {
        return SensApp.getContext().getResources().getStringArray(R.array.temperature_unit)[flag];
    }
}
