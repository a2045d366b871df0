/*
 * Shows a static help page. The static launch method starts it, and onCreate only sets the title
 * and the activity_help_center layout.
 */
package com.calvonex.sens8.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;

/**
 * A page of help text.
 */
public class HelpCenterActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HelpCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help_center);
        setContentView(R.layout.activity_help_center);
    }
}
