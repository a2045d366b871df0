/*
 * Screen that shows the app name and the installed version. The static launch method starts it,
 * and onCreate writes the package's versionName into the bound versionText label.
 */
package com.calvonex.sens8.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.litesuits.common.utils.PackageUtil;

/**
 * Shows the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.about_version)
    TextView versionText;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_us);
        setContentView(R.layout.activity_about_us);
        // Reads this app's own package info. The versionName fills the about_version format
        // string; for example, versionName 1.2 yields that string with 1.2 in place of its
        // argument.
        versionText.setText(getString(R.string.about_version,
                PackageUtil.getPackageInfo(this, getPackageName()).versionName));
    }
}
