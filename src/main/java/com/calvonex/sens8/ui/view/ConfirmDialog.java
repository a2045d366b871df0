/*
 * Builds a confirmation popup in two steps. Chained setters only record the title, body, icon,
 * button labels and click handlers. showTwoButton or showOneButton then creates a new AlertDialog
 * and fills the dialog_confirm layout from those values. Values never set leave the layout's own
 * text in place, and buttons without a custom handler just dismiss the dialog. The dismiss
 * listener is stored separately so it is applied both to the current dialog and to every one built
 * later.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class ConfirmDialog {
    private static final String TAG = "ConfirmDialog ";

    private Context mContext;
    private AlertDialog mDialog;
    private String mTitle;
    private String mContent;
    private String mOK;
    private String mOK2;
    private int mIconTitle;
    private SpannableStringBuilder mContentBuilder;
    /**
     * Kept so each dialog that showTwoButton builds gets it, even when it was set before the first
     * show.
     */
    DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * The default handler reads mDialog at click time, so it closes whichever dialog was built
     * last. A custom handler replaces it and must dismiss the dialog itself if that is wanted.
     */
    private View.OnClickListener mOKListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    private View.OnClickListener mOK2Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    public ConfirmDialog(Context context) {
        mContext = context;
    }

    public ConfirmDialog setTitle(int title) {
        mTitle = mContext.getString(title);
        return this;
    }

    public ConfirmDialog setContent(int content) {
        mContent = mContext.getString(content);
        return this;
    }

    public ConfirmDialog setContent(SpannableStringBuilder content) {
        mContentBuilder = content;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public ConfirmDialog setIcon(int iconResId) {
        mIconTitle = iconResId;
        return this;
    }

    public ConfirmDialog setOKText(int text) {
        mOK = mContext.getString(text);
        return this;
    }

    public ConfirmDialog setOKListener(View.OnClickListener listener) {
        // Null is ignored and keeps the current handler, so the button always has one.
        if (listener != null) {
            mOKListener = listener;
        }
        return this;
    }

    public ConfirmDialog setOK2Text(int text) {
        mOK2 = mContext.getString(text);
        return this;
    }

    public ConfirmDialog setOK2Listener(View.OnClickListener listener) {
        if (listener != null) {
            mOK2Listener = listener;
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showTwoButton(boolean cancel) {
        // Each call builds a fresh dialog, so setters called after showing take effect only on the
        // next show.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setOnDismissListener(dismissListener);
        mDialog.setCanceledOnTouchOutside(cancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        // Done after show(), once the dialog has been created, so this layout replaces the default
        // AlertDialog content.
        window.setContentView(R.layout.dialog_confirm);
        TextView tv = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            tv.setText(mTitle);
        } else {
            tv.setVisibility(View.GONE);
        }
        tv = (TextView) window.findViewById(R.id.content);
        if (!TextUtils.isEmpty(mContent)) {
            tv.setText(mContent);
        }
        // Runs after the plain text, so a styled body wins when both are set.
        if (mContentBuilder != null) {
            tv.setText(mContentBuilder);
        }
        ImageView iv = (ImageView) window.findViewById(R.id.title_icon);
        // 0 means no icon was set, so the layout's default background stays.
        if (mIconTitle != 0) {
            iv.setBackgroundResource(mIconTitle);
        }
        tv = (TextView) window.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(mOK)) {
            tv.setText(mOK);
        }
        tv.setOnClickListener(mOKListener);
        tv = (TextView) window.findViewById(R.id.ok2);
        if (!TextUtils.isEmpty(mOK2)) {
            tv.setText(mOK2);
        }
        tv.setOnClickListener(mOK2Listener);
    }

    /**
     * show one button and the button's OK Listener is mOKListener.
     */
    public void showOneButton(boolean cancel) {
        // Builds the full two-button dialog, then hides the second button and its divider, leaving
        // only ok with mOKListener.
        showTwoButton(cancel);
        Window window = mDialog.getWindow();
        window.findViewById(R.id.divider_two_btn).setVisibility(View.GONE);
        TextView tv = (TextView) window.findViewById(R.id.ok2);
        tv.setVisibility(View.GONE);
    }

}
