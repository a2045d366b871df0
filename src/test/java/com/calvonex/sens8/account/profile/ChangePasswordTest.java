package com.calvonex.sens8.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.login.LoginActivity;
import com.calvonex.sens8.account.reset.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;

/** Change password on the Account screen, which sends the user back to sign in. */
public class ChangePasswordTest extends UserRun {
    private Account ann;
    private ResetPasswordActivity reset;

    @Before
    public void openReset() throws Exception {
        ann = account("ann@example.com", "Secret123");
        // Signs ann in so AccountActivity and the reset screen act for her account.
        signedIn(ann);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(root(account), R.id.account_reset);
        reset = open(ResetPasswordActivity.class);
    }

    private void change(String current, String changed) {
        type(root(reset), R.id.cur_password, current);
        type(root(reset), R.id.new_password, changed);
        type(root(reset), R.id.confirm_password, changed);
        // Save is a menu item, not a button, so it is clicked through the activity's shadow.
        shadowOf(reset).clickMenuItem(R.id.item_save);
    }

    @Test
    public void changedPasswordSignsOutThenSignsIn() throws Exception {
        change("Secret123", "Changed123");
        // open() requires LoginActivity to have been started, showing the change sent the user
        // back to sign in.
        LoginActivity login = open(LoginActivity.class);
        assertEquals(md5("Changed123"), ann.password);
        // The app empties its stored token and the server drops every token.
        assertEquals("", prefs().getHeaderToken());
        assertTrue(server.tokens.isEmpty());
        signIn(login, "ann@example.com", "Changed123");
        started(MainActivity.class);
    }

    @Test
    public void wrongOrSameCurrentPasswordIsRefused() throws Exception {
        change("Secret123", "Secret123");
        // Same password is caught on the screen and shown inline in error_text, not as a toast, so
        // no wait is needed.
        assertEquals(reset.getString(R.string.password_cannot_same_original), text(root(reset), R.id.error_text));
        change("Wrong1234", "Changed123");
        // A wrong current password is refused by the server, whose answer arrives asynchronously
        // as a toast.
        StandIn.waitFor(() -> reset.getString(R.string.account_reset_pwd_old_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(md5("Secret123"), ann.password);
    }
}
