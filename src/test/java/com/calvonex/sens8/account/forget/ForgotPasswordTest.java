package com.calvonex.sens8.account.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.login.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;

/** Forgot password: mail, the code from the mail, a new password; then sign in with it. */
public class ForgotPasswordTest extends UserRun {
    private Account ann;
    private LoginActivity login;
    /**
     * The controller is kept so a test can recreate() the screen, as a rotation would.
     */
    private ActivityController<ForgetPasswordActivity> screen;
    private ForgetPasswordActivity forget;

    @Before
    public void openForget() throws Exception {
        ann = account("ann@example.com", "Secret123");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.forget_password);
        // Building from the intent the login tap started gives the screen the extras it would get
        // in the app.
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class)).setup();
        forget = screen.get();
    }

    private void step(int field, String value, int button) {
        type(root(forget), field, value);
        click(root(forget), button);
    }

    @Test
    public void newPasswordFromTheMailedCode() throws Exception {
        step(R.id.view_username_edit, "ann@example.com", R.id.verify);
        // forget_txt leaving the screen marks the move from the e-mail step to the code step.
        StandIn.waitFor(() -> forget.findViewById(R.id.forget_txt) == null);
        // Takes the first run of six digits in the mail body, e.g. "Your code is 123456" gives
        // 123456; assertTrue fails the test when there is none.
        Matcher code = Pattern.compile("\\d{6}").matcher(server.lastMailTo("ann@example.com").body);
        assertTrue(code.find());
        step(R.id.view_username_edit, code.group(), R.id.verify);
        StandIn.waitFor(() -> forget.findViewById(R.id.change) != null);
        // The phone turns: the screen is made anew on the same step.
        forget = screen.recreate().get();
        // After recreation the screen must still be on the change step, not back at the e-mail
        // step.
        assertNotNull(forget.findViewById(R.id.change));
        // The first password field is typed here; step() types the confirmation and taps change.
        type(root(forget), R.id.sign_up_password_edit, "Newpass123");
        step(R.id.sign_up_confirm_password_edit, "Newpass123", R.id.change);
        // The screen finishing is the sign that the server accepted the new password.
        StandIn.waitFor(forget::isFinishing);
        // The server keeps the MD5 of the password, so the hash is compared.
        assertEquals(md5("Newpass123"), ann.password);
        signIn(login, "ann@example.com", "Newpass123");
        started(MainActivity.class);
    }

    @Test
    public void unknownMailAndWrongCodeShowTheServersReason() throws Exception {
        step(R.id.view_username_edit, "nobody@example.com", R.id.verify);
        StandIn.waitFor(() -> "There is no account with this e-mail address.".equals(ShadowToast.getTextOfLatestToast()));
        step(R.id.view_username_edit, "ann@example.com", R.id.verify);
        StandIn.waitFor(() -> forget.findViewById(R.id.forget_txt) == null);
        // Sends a code sure to differ from the one the server issued: 111111 when that code is
        // 000000, otherwise 000000.
        step(R.id.view_username_edit, "000000".equals(ann.resetCode) ? "111111" : "000000", R.id.verify);
        StandIn.waitFor(() -> "The verification code is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may have changed the stored password.
        assertEquals(md5("Secret123"), ann.password);
    }
}
