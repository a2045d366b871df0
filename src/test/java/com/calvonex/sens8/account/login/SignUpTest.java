package com.calvonex.sens8.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign up, then the e-mail verification polling ends once the mail's link was followed. */
public class SignUpTest extends UserRun {
    private LoginActivity login;

    @Before
    public void openSignUp() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.sign_up);
    }

    private void signUp(String email, String password, String confirm) {
        type(root(login), R.id.sign_up_email, email);
        type(root(login), R.id.sign_up_password, password);
        type(root(login), R.id.sign_up_confirm_password, confirm);
        click(root(login), R.id.sign_up_button);
    }

    @Test
    public void signUpIsVerifiedByTheMailLink() throws Exception {
        signUp("cat@example.com", "Secret123", "Secret123");
        // The mail shows the server accepted the sign-up; the account exists but stays unverified
        // until the link is used.
        StandIn.waitFor(() -> server.lastMailTo("cat@example.com") != null);
        assertFalse(server.accounts.get("cat@example.com").verified);
        assertEquals(md5("Secret123"), server.accounts.get("cat@example.com").password);
        // Takes the first text from "http" up to whitespace as the verification link.
        Matcher link = Pattern.compile("http\\S+").matcher(server.lastMailTo("cat@example.com").body);
        assertTrue(link.find());
        // Follows the link outside the app, as a mail reader would; close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(link.group()).build()).execute().close();
        // The app checks again every 6 s.
        StandIn.waitFor(() -> {
            // Each poll moves the main looper's clock on one second, so the app's six-second check
            // runs after a few polls without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The sign-in button showing means the polling saw the verification and left the
            // sign-up form.
            return login.findViewById(R.id.sign_in_button).isShown();
        });
        // The verified address is carried over into the sign-in e-mail field.
        assertEquals("cat@example.com", text(root(login), R.id.sign_in_email));
        assertEquals(login.getString(R.string.verify_email_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalsShowTheirReason() throws Exception {
        signUp("cat@example.com", "Secret123", "Secret124");
        // A mismatched confirmation is caught by the app, so the toast is there at once.
        assertEquals(login.getString(R.string.account_pwd_confirm_not_match), ShadowToast.getTextOfLatestToast());
        account("dan@example.com", "Secret123");
        signUp("dan@example.com", "Other1234", "Other1234");
        StandIn.waitFor(() -> "An account with this e-mail already exists.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused sign-up may make the server send mail, and the form stays on sign-up.
        assertNull(server.lastMailTo("cat@example.com"));
        assertTrue(login.findViewById(R.id.sign_up_button).isShown());
    }
}
