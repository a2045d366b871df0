package com.calvonex.sens8.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.PrefUtil;
import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.CloudServer;

/**
 * Base of the account tests: the server stand-in for each test, and what a user does: type, click, follow the
 * screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserRun {
    protected CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.server();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        StandIn.newProcess();
    }

    /** A verified account, as a finished sign-up leaves it; the password as the app sends it (MD5). */
    public static Account account(CloudServer server, String email, String password) {
        Account account = new Account(server.nextId(), email, md5(password));
        account.verified = true;
        server.accounts.put(email, account);
        return account;
    }

    protected Account account(String email, String password) {
        return account(server, email, password);
    }

    protected void signedIn(Account account) {
        signedIn(server, account);
    }

    /** The state a sign-in leaves: a token the server issued, stored where the app keeps it. */
    public static void signedIn(CloudServer server, Account account) {
        String token = "token-" + server.nextId();
        server.tokens.put(token, account);
        prefs().setHeaderToken(token);
    }

    public static String md5(String text) {
        return HexUtil.encodeHexStr(MD5Util.md5(text));
    }

    public static PrefUtil prefs() {
        return PrefUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** ButterKnife's listeners ignore a click until a posted reset has run, so the looper runs after each. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for the app to start an activity of this class, takes its intent off the queue and returns it. */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        StandIn.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the app started with this class. */
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The app's home screen (tabs Home, Events, Me) once it has fetched the signed-in user's profile. */
    public static MainActivity home() throws Exception {
        ManagerProvider.providerAccountManager().clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> ManagerProvider.providerAccountManager().getLoginUserInfo() != null);
        return main;
    }

    /** Signs in on the login screen with the e-mail form. */
    public static void signIn(Activity login, String email, String password) {
        type(root(login), R.id.sign_in_email, email);
        type(root(login), R.id.sign_in_password, password);
        click(root(login), R.id.sign_in_button);
    }

    /** Whether some view under root shows this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first view under root whose text holds this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
