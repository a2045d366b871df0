/*
 * Shows a screen whose title and body text both come from the intent. launch fills those extras
 * from its title and text arguments.
 */
package com.calvonex.sens8.account.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;

public class EmailContentActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TEXT = "extra_text";
    @BindView(R.id.email_content)
    TextView nickNameTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_content);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // Relies on nickNameTV having been bound to R.id.email_content after setContentView. A
        // missing text extra yields null, which TextView shows as empty text.
        nickNameTV.setText(getIntent().getStringExtra(EXTRA_TEXT));
    }

    public static void launch(Context context, String title, String text) {
        Intent intent = new Intent();
        intent.setClass(context, EmailContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
