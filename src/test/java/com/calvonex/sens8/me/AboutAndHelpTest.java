/*
 * Opens About us and the help centre from the Me tab, then checks the version line built from the
 * installed versionName and the help screen's title and text.
 */
package com.calvonex.sens8.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.account.UserRun;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About us and help centre, opened from the Me tab. */
public class AboutAndHelpTest extends UserRun {

    @Test
    public void aboutUsAndHelpCentreOpenFromMe() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), R.id.me_aboutus);
        AboutUsActivity about = open(AboutUsActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The expected line passes the package's versionName into the about_version format string,
        // just as the screen should.
        assertEquals(about.getString(R.string.about_version, version), text(root(about), R.id.about_version));
        click(root(main), R.id.me_helpcenter);
        HelpCenterActivity help = open(HelpCenterActivity.class);
        assertEquals(help.getString(R.string.help_center), help.getTitle().toString());
        // Looks for only the first 20 characters of the help content among the views shown in the
        // help screen.
        assertTrue(shows(root(help), help.getString(R.string.help_center_content).substring(0, 20)));
    }
}
