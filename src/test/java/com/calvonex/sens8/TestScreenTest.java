package com.calvonex.sens8;

import static com.calvonex.sens8.account.UserRun.click;
import static com.calvonex.sens8.account.UserRun.root;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.CloudServer;

/** The developer test screen: its button registers the fixed test account; a second try is refused. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void testButtonRegistersTheTestAccount() throws Exception {
        CloudServer server = StandIn.server();
        try {
            TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
            click(root(test), R.id.test);
            StandIn.waitFor(() -> server.accounts.containsKey("tester@mail.example"));
            assertEquals("register begin", ShadowToast.getTextOfLatestToast());
            // The mail's link was followed: the address is taken now.
            server.accounts.get("tester@mail.example").verified = true;
            click(root(test), R.id.test);
            StandIn.waitFor(() -> ShadowToast.shownToastCount() == 3);
            // The screen's toast is shown again with its message view's new text.
            assertEquals("jordan", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
