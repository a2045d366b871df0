/*
 * Covers two ways back to LoginActivity. One is logging out from the Me tab and confirming in the
 * dialog. The other is a stored token the server does not know, so the server answers 401. Each
 * path must clear the stored session.
 */
package com.calvonex.sens8.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Logout from the Me tab, and the forced return to sign in when the server answers 401. */
public class LogoutTest extends UserRun {

    @Test
    public void logoutEndsTheSessionAndOpensSignIn() throws Exception {
        signedIn(account("ann@example.com", "Secret123"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.log_out);
        // Logging out waits for confirmation: ok2 on the latest dialog confirms it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok2);
        Intent login = started(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK clears the back stack under the sign-in screen, so MainActivity
        // cannot be reached with Back.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server holds no token afterwards, so logout revoked the session on the server side
        // as well as on the device.
        assertTrue(server.tokens.isEmpty());
        assertEquals("", prefs().getHeaderToken());
    }

    @Test
    public void staleTokenReturnsToSignIn() throws Exception {
        // The server never issued this token, so the first authenticated request on start gets the
        // 401 reply.
        prefs().setHeaderToken("signed-out-elsewhere");
        Robolectric.buildActivity(MainActivity.class).setup();
        started(LoginActivity.class);
        assertEquals("", prefs().getHeaderToken());
        // The default passed is 0, so reading -1 shows that the user id was stored as -1 and not
        // simply removed.
        assertEquals(-1, prefs().getUserid(0));
    }
}
