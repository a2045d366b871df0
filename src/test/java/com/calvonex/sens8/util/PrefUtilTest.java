/*
 * Checks PrefUtil on fresh preferences, where the server address has its default value and the
 * Wi-Fi update flag and Fahrenheit both read true. It then writes the address, the nickname and
 * the temperature unit and reads them back from PrefUtil.getInstance again: the nickname through
 * getFacebookNickname after setFacebookNickName, and the unit through isFahrenheit after
 * isTemperatureFahrenheit(false).
 */
package com.calvonex.sens8.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefUtilTest {

    @Test
    public void defaultsAndValuesReadUnderTheOtherName() {
        PrefUtil pref = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080/", pref.getSens8Ip());
        assertTrue(pref.getIsWifiUpdate(true));
        assertTrue(pref.isFahrenheit());

        pref.setSens8Ip("http://localhost:9000/");
        pref.setFacebookNickName("Ann");
        pref.isTemperatureFahrenheit(false);
        pref = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://localhost:9000/", pref.getSens8Ip());
        assertEquals("Ann", pref.getFacebookNickname());
        assertFalse(pref.isFahrenheit());
    }
}
