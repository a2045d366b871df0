/*
 * Shows a progress layout in a fresh AlertDialog, with optional message text set beforehand
 * through setContent.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class ProgressDialog {
    private static final String TAG = "ConfirmDialog ";
    private AlertDialog mDialog;
    private String mContent;
    private TextView mContentTV;
    private Context mContext;

    public ProgressDialog(Context context){
        mContext=context;
    }

    public boolean isShowing()
    {
        return mDialog!=null&&mDialog.isShowing();
    }
    public void dismiss(){

        if(isShowing())
            mDialog.dismiss();
    }

    public ProgressDialog setContent(int strId)
    {
        mContent=mContext.getString(strId);
        return this;
    }
    /**
     * Builds a new dialog on every call; isCancel only governs touches outside the dialog.
     */
    public void show(boolean isCancel) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(isCancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        // The layout is set after show() so that it replaces the content the AlertDialog installs
        // when first shown.
        window.setContentView(R.layout.dialog_progress);
        TextView msgTV = (TextView) window.findViewById(R.id.content);
        // With no content set, the message view keeps the text from the layout.
        if(!TextUtils.isEmpty(mContent))
        {
            msgTV.setText(mContent);
        }
    }
}
