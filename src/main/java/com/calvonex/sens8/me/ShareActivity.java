/*
 * Screen where the user invites another account by email. A tap on the share button checks the
 * input and passes the address to SharePresenter.searchEmail. The checks are: the user owns a
 * device, the field is not empty, the format is valid, and the address is not the user's own. The
 * presenter answers through one of two callbacks. onSharedSuccess shows a one-button confirmation
 * that closes the screen. onGetEmailTemp opens a mail app chooser with a prefilled invitation.
 */
package com.calvonex.sens8.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.R;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.InviteMailModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.FilterHtml;
import com.calvonex.sens8.util.UtilSens8;

public class ShareActivity extends BaseMvpActivity<ShareView, SharePresenter> implements ShareView {

    /**
     * Bound in ShareActivity_ViewBinding and read only when the share button is tapped.
     */
    @BindView(R.id.email_share_edit)
    ClearableEditText emailET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(R.string.share_title);
    }

    @NonNull
    @Override
    public SharePresenter createPresenter() {
        // The device manager serves the ownership check; the account manager serves lookup, invite
        // and template requests.
        return new SharePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    @OnClick({R.id.share_email_btn})
    void shareBtn() {
        // Runs before any check, so it applies to every tap, including taps that validation later
        // rejects.
        UtilSens8.limitButtonClickForAwhile(findViewById(R.id.share_email_btn));

        String email = emailET.getText().toString();
        // The presenter has already shown the reason as a toast, so this only stops. For example,
        // an empty device list toasts device_is_empty and returns false.
        if (!presenter.checkShareDeviceAndShow(this)) {
            return;
        }
        if (TextUtils.isEmpty(email)) {
            t(getString(R.string.share_content));
        } else {
            if (!UtilSens8.isEmail(email)) {
                t(getResources().getString(R.string.account_email_not_valid));
            } else if (ManagerProvider.providerAccountManager().getLoginUserInfo().getEmail().equals(email)) {
                t(getResources().getString(R.string.not_share_for_yourself));
            } else {
                UtilSens8.closeSoftKeyboard(this);
                AnalyticsManager.getInstance().onEvent("邀请他人观看设备");
                presenter.searchEmail(email);
            }
        }
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSharedSuccess(String email) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_success_icon)
                .setTitle(R.string.dialog_succee)
                .setContent(String.format(getString(R.string.invite_success), email));
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Confirming closes the screen once the invite has gone through.
                finish();
            }
        });
        confirmDialog.setOKText(R.string.ok);
        confirmDialog.showOneButton(false);
    }

    @Override
    public void onGetEmailTemp(String email, InviteMailModel inviteMailModel) {
        // The message/rfc822 type limits the handlers to email apps. EXTRA_EMAIL expects a String
        // array, even for one recipient.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, inviteMailModel.getSubject());
        // The body first has its HTML tags removed by FilterHtml.delHTMLTag. Html.fromHtml then
        // turns the rest, such as entities like &amp;, into styled text.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(FilterHtml.delHTMLTag(inviteMailModel.getMailContent())));

        //首先验证该意图有没有应用可以处理它，如果有则启动
        if (getPackageManager().queryIntentActivities(emailIntent, 0).size() != 0) {
            //防止ActivityNotFoundException导致崩溃
            try {
                //不用FLAG_ACTIVITY_NEW_TASK，当用户离开邮件编辑,按BACK键返回时, 系统会返回您的应用。
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.app_crash_send_mail)));
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the chooser cannot be started even though a handler was found. The
                // user gets a toast instead.
                t(getResources().getString(R.string.app_crash_not_find_any_application));
            }
        } else {
            t(getResources().getString(R.string.app_not_find_any_application));
        }
    }
}
