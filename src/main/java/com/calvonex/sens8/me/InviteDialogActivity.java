/*
 * Shows an invitation as a two-button confirm dialog inside an otherwise bare activity and reports
 * the user's answer. launch packs a NotificationModel under "invite_model", and onCreate reads it
 * back and fills the dialog with its alert text. Each button dismisses the dialog and posts the
 * same model to MyJpushReceiver.postInvist with a choice code. Any dismissal also finishes the
 * activity, so the activity lives only as long as its dialog.
 */
package com.calvonex.sens8.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.model.NotificationModel;
import com.calvonex.sens8.receiver.MyJpushReceiver;
import com.calvonex.sens8.ui.view.ConfirmDialog;

public class InviteDialogActivity  extends BaseActivity {
    public static String TAG = "InviteDialogActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // The extra must be present, because a missing model makes getAlert() below throw.
        final NotificationModel model = (NotificationModel) getIntent().getSerializableExtra("invite_model");

        final ConfirmDialog confirmDialog = new ConfirmDialog(this);

        confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.tip).
                setContent(model.getAlert());

        confirmDialog.setOKText(R.string.reject);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The first button is labelled reject and posts code 3; the second button,
                // labelled accept, posts code 2.
                MyJpushReceiver.postInvist(SensApp.getContext(), model, 3);
            }
        });
        confirmDialog.setOK2Text(R.string.accept);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                MyJpushReceiver.postInvist(SensApp.getContext(), model, 2);
            }
        });
        confirmDialog.showTwoButton(false);

        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The isFinishing guard stops a second finish call when the activity is already
                // closing.
                if (!InviteDialogActivity.this.isFinishing()) {
                    InviteDialogActivity.this.finish();
                }
            }
        });
    }
    @Override
    public boolean showToolBar() {
        return false;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // This only passes through, so the dialog keeps the model read in onCreate and the new
        // intent's extra is never read.
        super.onNewIntent(intent);
    }

    /**
     * The context is cast to Activity only after startActivity, so a non-Activity context starts
     * the screen and then throws ClassCastException.
     */
    public static void launch(Context context, NotificationModel model) {

        Intent intent = new Intent();
        intent.setClass(context, InviteDialogActivity.class);
        intent.putExtra("invite_model", model);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
