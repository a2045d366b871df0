package com.calvonex.sens8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvonex.sens8.account.login.LoginActivity;
import com.calvonex.sens8.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its launcher, asks for storage then phone state, and when its GIF has
 * played opens the login screen (no stored token) or the main screen (a token).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutTokenSplashOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SensApp);
        assertEquals(LoginActivity.class.getName(), StartApp.startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void withTokenSplashOpensMain() {
        PrefUtil.getInstance(RuntimeEnvironment.getApplication()).setHeaderToken("token-1");
        assertEquals(MainActivity.class.getName(), StartApp.startFromLauncher().getComponent().getClassName());
    }
}
