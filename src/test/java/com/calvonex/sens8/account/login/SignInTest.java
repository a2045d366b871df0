package com.calvonex.sens8.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;
import standin.server.CloudServer;

/** Sign in with e-mail and password, and the hidden server chooser. */
public class SignInTest extends UserRun {
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signInOpensMainWithTheServersToken() throws Exception {
        Account ann = account("ann@example.com", "Secret123");
        signIn(login, "ann@example.com", "Secret123");
        started(MainActivity.class);
        assertSame(ann, server.tokens.get(prefs().getHeaderToken()));
        // "System" marks e-mail sign-in, as "Facebook" marks the Facebook path.
        assertEquals("System", prefs().getLoginType());
    }

    @Test
    public void refusalsShowTheirReason() throws Exception {
        account("ann@example.com", "Secret123").verified = false;
        // "ann@example" has no dot after the @, so the app refuses it itself; no request is made,
        // and the toast is checked without waiting.
        signIn(login, "ann@example", "Secret123");
        assertEquals(login.getString(R.string.toast_email_error), ShadowToast.getTextOfLatestToast());
        signIn(login, "ann@example.com", "Wrong1234");
        StandIn.waitFor(() -> "The e-mail address or the password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        signIn(login, "ann@example.com", "Secret123");
        // With verified set false above, the server refuses even the right password; only the
        // start of its longer message is matched.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Please verify your e-mail address first"));
        // None of the three refusals may have handed out a token.
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void serverChooserSendsRequestsToTheChosenServer() throws Exception {
        // Port 0 lets the system pick a free port, so this server runs beside UserRun's.
        CloudServer other = CloudServer.start(0);
        account(other, "bob@example.com", "Secret123");
        // A long press on the logo reveals the hidden chooser panel.
        assertTrue(login.findViewById(R.id.login_logo).performLongClick());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_test).getVisibility());
        // REST and web socket addresses are set separately, each with its own button.
        type(root(login), R.id.login_text, other.restUrl());
        click(root(login), R.id.choose_button);
        type(root(login), R.id.login_websocket, other.webSocketUrl());
        click(root(login), R.id.choose_button_websocket);
        signIn(login, "bob@example.com", "Secret123");
        started(MainActivity.class);
        assertEquals(other.webSocketUrl(), prefs().getWebSocketUrl());
        // bob exists only on the other server, so his token there shows the sign-in went to the
        // chosen address.
        assertSame(other.accounts.get("bob@example.com"), other.tokens.get(prefs().getHeaderToken()));
        other.stop();
    }
}
