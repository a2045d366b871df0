/*
 * Shows a popup whose body is an editable text field, prefilled from setContent and capped at
 * editSize characters. Title, icon and one- or two-button handling work as in a plain confirm
 * popup. Chained setters only store values, and showTwoButton or showOneButton builds a new
 * AlertDialog from them. GetEditText reads the field of the dialog built last, so it needs a show
 * call first.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class ConfirmEditDialog {
    private static final String TAG = "ConfirmDialog ";

    private Context mContext;
    private AlertDialog mDialog;
    private String mTitle;
    private String mContent;
    private String mOK;
    private String mOK2;
    private int mIconTitle;
    private EditText contentEdit;
    /**
     * Maximum number of characters the field accepts. It is read only when a dialog is built, so
     * calling setEditSize after showing affects only the next show.
     */
    private int editSize = 32;

    public int getEditSize() {
        return editSize;
    }

    public void setEditSize(int editSize) {
        this.editSize = editSize;
    }

    /**
     * The default handler closes the dialog built last. A custom handler replaces it and must
     * dismiss the dialog itself if needed.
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

    public ConfirmEditDialog(Context context) {
        mContext = context;
    }

    public ConfirmEditDialog setTitle(int title) {
        mTitle = mContext.getString(title);
        return this;
    }

    public ConfirmEditDialog setContent(int content) {
        mContent = mContext.getString(content);
        return this;
    }

    public ConfirmEditDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public ConfirmEditDialog setIcon(int iconResId) {
        mIconTitle = iconResId;
        return this;
    }

    public ConfirmEditDialog setOKText(int text) {
        mOK = mContext.getString(text);
        return this;
    }

    /**
     * Null is ignored, keeping the current handler.
     */
    public ConfirmEditDialog setOKListener(View.OnClickListener listener) {
        if (listener != null) {
            mOKListener = listener;
        }
        return this;
    }

    public ConfirmEditDialog setOK2Text(int text) {
        mOK2 = mContext.getString(text);
        return this;
    }

    public ConfirmEditDialog setOK2Listener(View.OnClickListener listener) {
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
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(cancel);
        mDialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no editable view, which
        // keeps the soft keyboard from appearing. Clearing it lets the keyboard open for the text
        // field.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = mDialog.getWindow();
        // Set after show() so it replaces the default AlertDialog content.
        window.setContentView(R.layout.dialog_edit_confirm);
        TextView tv = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            tv.setText(mTitle);
        } else {
            tv.setVisibility(View.GONE);
        }
        contentEdit = (EditText) window.findViewById(R.id.content_edit);
        // Replaces any filters from the layout with a single length cap. With the default 32,
        // input beyond 32 characters is dropped.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editSize)});
        contentEdit.setFocusable(true);
        if (!TextUtils.isEmpty(mContent)) {
            contentEdit.setText(mContent);
            // Moves the cursor to the end of the prefilled text; for "abc" the selection goes to
            // index 3.
            contentEdit.setSelection(mContent.length());
        }

        ImageView iv = (ImageView) window.findViewById(R.id.title_icon);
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
        showTwoButton(cancel);
        Window window = mDialog.getWindow();
        window.findViewById(R.id.divider_two_btn).setVisibility(View.GONE);
        TextView tv = (TextView) window.findViewById(R.id.ok2);
        tv.setVisibility(View.GONE);
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed, e.g. "  Kitchen "
     * gives "Kitchen". An all-space entry gives "".
     */
    public String GetEditText() {
        return contentEdit.getText().toString().trim();
    }

}
