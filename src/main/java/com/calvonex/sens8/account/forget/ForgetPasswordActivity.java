/*
 * Hosts the password-recovery steps in fragment_wrap, starting with ForgetFirstFragment, and holds
 * the email and code the steps share. Both values are saved in onSaveInstanceState and read back
 * in onCreate. The first step is added only on a fresh start, because on recreation the fragment
 * manager restores the current step itself. The close menu item ends the whole flow. ShowErrorMsg
 * gives the steps a banner that hides after three seconds.
 */
package com.calvonex.sens8.account.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

    private String email;
    private String code;

    public String getEmail() {
        // Turns null into an empty string, so callers never need a null check.
        return TextUtils.isEmpty(email) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        // Same rule as getEmail: a missing code reads back as an empty string.
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @BindView(R.id.error_layout)
    LinearLayout errorMsgLayout;
    @BindView(R.id.error_text)
    TextView errorMsgText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before the steps are, as ForgetThirdFragment reads both in its onCreate.
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email");
            code = savedInstanceState.getString("code");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(R.string.forget_password);
        // The fragment is created every time but is attached only when there is no saved state.
        ForgetFirstFragment forgetFirstFragment = new ForgetFirstFragment();
        // On recreation the current step and its back stack come back automatically, so adding the
        // first step again would stack a duplicate over them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, forgetFirstFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are saved as they are. They come back as null from getString, which the
        // getters then turn into empty strings.
        outState.putString("email", email);
        outState.putString("code", code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.forget_menu, menu);
        // Keeps the close item visible as an action button instead of moving it into the overflow
        // menu.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_close), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_close:
                finish();
                break;
        }
        // After finishing, the result from super is still returned for every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The intent carries no extras, so the flow starts with no email or code.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The text is replaced on every call, but the hide timer starts only when the banner goes from
     * gone to visible. A later message can therefore vanish before its full three seconds.
     */
    public void ShowErrorMsg(String s) {
        this.errorMsgText.setText(s);
        if (this.errorMsgLayout.getVisibility() == View.GONE) {
            this.errorMsgLayout.setVisibility(View.VISIBLE);
            this.errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ForgetPasswordActivity.this.errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }
}
