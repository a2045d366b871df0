/*
 * Builds and shows a custom dialog that offers a choice between a 4K and a 16K voice rate through
 * two radio buttons, with one or two text buttons below. The setters only store values and return
 * this for chaining; showTwoButton then creates the AlertDialog, shows it, swaps in the
 * dialog_voice_freq layout and applies what was stored. Two boolean fields mirror the radio
 * buttons. setIs16KVoice seeds them before showing, and the check listeners keep them in step and
 * keep the buttons mutually exclusive. showOneButton reuses the two-button build and hides the
 * second button.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class VoiceFreqDialog
{
    private static final String TAG = "VoiceFreqDialog ";
    private AlertDialog mDialog;
    private Context mContext;
    private String mTitle;
    private String mContent;
    private SpannableStringBuilder mContentBuilder;
    private int mIconTitle;
    private String mOK;
    /**
     * The default action for the first button only closes the dialog. setOKListener can replace
     * it.
     */
    private View.OnClickListener mOKListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mDialog.dismiss();
        }
    };
    private String mOK2;
    /**
     * The second button has the same default as the first: it closes the dialog unless
     * setOK2Listener replaces it.
     */
    private View.OnClickListener mOK2Listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mDialog.dismiss();
        }
    };
    DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        this.mDialog.setOnDismissListener(listener);
    }

    public VoiceFreqDialog(Context context)
    {
        this.mContext = context;
    }

    public VoiceFreqDialog setTitle(int titleId)
    {
        this.mTitle = mContext.getString(titleId);
        return this;
    }

    public VoiceFreqDialog setContent(int contentId)
    {
        this.mContent = mContext.getString(contentId);
        return this;
    }

    public VoiceFreqDialog setContent(SpannableStringBuilder builder)
    {
        this.mContentBuilder = builder;
        return this;
    }

    public VoiceFreqDialog setContent(String content)
    {
        this.mContent = content;
        return this;
    }

    public VoiceFreqDialog setIcon(int iconId)
    {
        this.mIconTitle = iconId;
        return this;
    }

    public VoiceFreqDialog setOKText(int OKRId)
    {
        this.mOK = mContext.getString(OKRId);
        return this;
    }

    public VoiceFreqDialog setOKListener(View.OnClickListener l)
    {
        // A null argument is ignored, so the default dismiss-only listener stays in place.
        if (l != null)
        {
            this.mOKListener = l;
        }
        return this;
    }

    public VoiceFreqDialog setOK2Text(int OK2RId)
    {
        this.mOK2 = mContext.getString(OK2RId);
        return this;
    }

    public VoiceFreqDialog setOK2Listener(View.OnClickListener l)
    {
        if (l != null)
        {
            this.mOK2Listener = l;
        }
        return this;
    }

    public boolean isShowing()
    {
        // Returns false until a show method has run, because mDialog is created only in
        // showTwoButton.
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss()
    {
        if (isShowing())
        {
            mDialog.dismiss();
        }
    }

    /**
     * Each call creates a new AlertDialog and replaces mDialog. Stored texts, icon, listeners and
     * radio flags are applied at this point, so set them before calling.
     */
    public void showTwoButton(boolean cancelable)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(cancelable);
        // The custom layout is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_voice_freq);
        TextView title = (TextView) window.findViewById(R.id.title);
        // A null or empty title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(mTitle))
        {
            title.setText(mTitle);
        }
        else
        {
            title.setVisibility(View.GONE);
        }

        radio4KBtn = (RadioButton) window.findViewById(R.id.voice_4_btn);
        // The initial checks come from the flags. Both are false unless setIs16KVoice ran, so
        // neither button starts checked.
        radio4KBtn.setChecked(radio4kisCheck);
        radio16KButton = (RadioButton) window.findViewById(R.id.voice_16_btn);
        radio16KButton.setChecked(radio16kisCheck);
        // Checking one button clears the other. For example, if 4K is checked and the user picks
        // 16K, the 16K listener sets radio16kisCheck true, clears radio4kisCheck and unchecks 4K.
        // The 4K listener then fires with false and only stores false, so the calls do not loop.
        // Unchecking a button never checks the other one.
        radio4KBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                radio4kisCheck = b;
                if (b){
                    radio16kisCheck = false;
                    radio16KButton.setChecked(false);
                }
            }
        });
        radio16KButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                radio16kisCheck = b;
                if (b){
                    radio4kisCheck = false;
                    radio4KBtn.setChecked(false);
                }
            }
        });

        ImageView titleIcon = (ImageView) window.findViewById(R.id.title_icon);
        // An icon id of 0 means none was set, so the layout's default is kept.
        if (mIconTitle != 0)
        {
            titleIcon.setBackgroundResource(mIconTitle);
        }
        TextView textOk = (TextView) window.findViewById(R.id.ok);
        // An empty label leaves the layout's own button text. The listener is attached either way.
        if (!TextUtils.isEmpty(mOK))
        {
            textOk.setText(mOK);
        }
        textOk.setOnClickListener(mOKListener);
        TextView textOk2 = (TextView) window.findViewById(R.id.ok2);
        if (!TextUtils.isEmpty(mOK2))
        {
            textOk2.setText(mOK2);
        }
        textOk2.setOnClickListener(mOK2Listener);
    }


    /**
     * Builds the full two-button dialog first, then hides the second button and its divider.
     * mOK2Listener stays attached but can no longer be reached.
     */
    public void showOneButton(boolean cancelable)
    {
        showTwoButton(cancelable);
        Window window = mDialog.getWindow();
        window.findViewById(R.id.divider_two_btn).setVisibility(View.GONE);
        ((TextView) window.findViewById(R.id.ok2)).setVisibility(View.GONE);
    }

    private RadioButton radio16KButton;
    private boolean radio16kisCheck;
    private RadioButton radio4KBtn;
    private boolean radio4kisCheck;

    /**
     * Only seeds the flags, leaving exactly one of them true. The change takes effect on the next
     * show call.
     */
    public void setIs16KVoice(boolean is16K){
        radio4kisCheck = !is16K;
        radio16kisCheck = is16K;
    }

    /**
     * Reads the live button rather than the flag, so it needs showTwoButton to have run first.
     */
    public boolean is16KVoice(){
        return radio16KButton.isChecked();
    }
}
