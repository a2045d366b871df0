/*
 * Hosts the email step of a third-party sign-in. launch stores a ThridPardBean in the intent, and
 * onCreate reads it back into a field. Child fragments fetch that bean through getThridPardBean.
 * On first creation, R.id.fragment_wrap is filled with an EmailChooseFragment, from which the
 * other email fragments are reached.
 */
package com.calvonex.sens8.account.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.entity.ThridPardBean;

public class EmailChooseActivity extends BaseActivity {
    public static final String EXTRA_THIRD_PART_MODEL = "extra_third_part_model";
    private ThridPardBean thridPardBean;

    public ThridPardBean getThridPardBean() {
        return thridPardBean;
    }

    public void setThridPardBean(ThridPardBean thridPardBean) {
        this.thridPardBean = thridPardBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_email);
        // Returns null when the activity is started without this extra, for example other than
        // through launch.
        thridPardBean = (ThridPardBean) getIntent().getSerializableExtra(EXTRA_THIRD_PART_MODEL);
        EmailChooseFragment emailChooseFragment = new EmailChooseFragment();
        // After recreation the fragment manager restores the earlier fragments, so the first
        // fragment is added only on a fresh start to avoid stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, emailChooseFragment).commit();
        }
    }

    public static void launch(Context context, ThridPardBean thridPardBean) {
        Intent intent = new Intent();
        intent.setClass(context, EmailChooseActivity.class);
        // The bean travels as a Serializable extra, so the activity receives a deserialized
        // instance.
        intent.putExtra(EmailChooseActivity.EXTRA_THIRD_PART_MODEL, thridPardBean);
        context.startActivity(intent);
    }
}
