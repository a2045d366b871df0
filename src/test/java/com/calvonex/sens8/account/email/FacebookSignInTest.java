package com.calvonex.sens8.account.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.login.LoginActivity;
import com.facebook.FacebookStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;

/** Facebook sign-in: an unknown id binds a new or an existing e-mail account; a known one logs straight in. */
public class FacebookSignInTest extends UserRun {

    @Before
    public void facebookUser() {
        // A fixed id lets the tests check that the server stored exactly this value in the
        // account's thirdParty map under "Facebook".
        FacebookStandIn.id = "fb-4242";
        FacebookStandIn.name = "Sam Tester";
    }

    /** Taps Facebook on a new login screen; the stand-in's Facebook screen answers. */
    private static void facebook() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.facebook_login);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * confirmField lets one helper serve both forms: the create form has a separate confirm field,
     * while passing R.id.password just types the password into that field a second time.
     */
    private static void bind(EmailChooseActivity choose, String email, String password, int confirmField) {
        type(root(choose), R.id.view_username_edit, email);
        type(root(choose), R.id.password, password);
        type(root(choose), confirmField, password);
        click(root(choose), R.id.sure);
    }

    @Test
    public void newAccountThenStraightIn() throws Exception {
        facebook();
        EmailChooseActivity choose = open(EmailChooseActivity.class);
        click(root(choose), R.id.create);
        bind(choose, "sam@example.com", "Secret123", R.id.confirm_password);
        started(MainActivity.class);
        Account sam = server.accounts.get("sam@example.com");
        assertEquals("fb-4242", sam.thirdParty.get("Facebook"));
        // The nickname from Facebook reaches the profile after the bind and asynchronously, so the
        // test waits for it instead of asserting at once.
        StandIn.waitFor(() -> sam.profile.has("nickName"));
        assertEquals("Sam Tester", sam.profile.get("nickName").getAsString());

        // Emptying the header token makes the app signed out, so the second facebook() must reach
        // the server again, now with a known id, and goes straight to MainActivity.
        prefs().setHeaderToken("");
        facebook();
        started(MainActivity.class);
        // assertSame proves the new token resolves to the very Account created above, not to a
        // second account.
        assertSame(sam, server.tokens.get(prefs().getHeaderToken()));
        assertEquals("Facebook", prefs().getLoginType());
    }

    @Test
    public void bindsAnExistingAccountWithItsPassword() throws Exception {
        Account ann = account("ann@example.com", "Secret123");
        facebook();
        EmailChooseActivity choose = open(EmailChooseActivity.class);
        // Tapping sure here, where the first test tapped create, leads to binding an existing
        // account.
        click(root(choose), R.id.sure);
        bind(choose, "ann@example.com", "Wrong1234", R.id.password);
        // The refusal text comes from the server, so the test waits for the toast; nothing is
        // bound yet and the same screen takes the retry.
        StandIn.waitFor(() -> "The e-mail address or the password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        bind(choose, "ann@example.com", "Secret123", R.id.password);
        started(MainActivity.class);
        assertEquals("fb-4242", ann.thirdParty.get("Facebook"));
    }
}
