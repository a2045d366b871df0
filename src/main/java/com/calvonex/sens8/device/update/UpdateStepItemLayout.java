/*
 * Draws one step of a step indicator: a number badge, a content label and connector images on its
 * left and right, styled for one of four statuses. There are two ways to paint it.
 * RefreshView(int) turns a status ordinal into badge text, badge background, connector colour and
 * text colour, using the per-status values read from XML. RefreshView() paints whatever the
 * setters last stored. The setters only store values, so nothing changes on screen until one of
 * the RefreshView methods is called.
 */
package com.calvonex.sens8.device.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class UpdateStepItemLayout extends LinearLayout {
    /**
     * Status order matters: RefreshView(int) looks statuses up by ordinal, so 0 is Undo, 1 Doing,
     * 2 Success and 3 Failed.
     */
    enum StepStatu{
        Undo,
        Doing,
        Success,
        Failed
    };
    /**
     * These are the values currently painted. RefreshView(int) overwrites them from the per-status
     * fields below, while RefreshView() and the setters use them directly.
     */
    private String numStr = "";
    private String contentStr = "";
    private int stepBkg = R.mipmap.setup_doing_img;
    private int imgBkgColor = Color.parseColor("#489BFF");
    private int contentTextColor = Color.parseColor("#454C56");;
    private boolean showLeftImg = true;
    private boolean showRightImg = true;

    /**
     * Per-status appearance, read only by RefreshView(int). With the one-argument constructor
     * these all stay 0.
     */
    private int contentText_defaultcolor;
    private int contentText_highlightcolor;
    private int lineImg_defColor;
    private int lineImg_undoColor;
    private int lineImg_failColor;
    private int numText_befBkg;
    private int numText_undoBkg;
    private int numText_successBkg;
    private int numText_failedBkg;
    /**
     * Starting status from XML, defaulting to the Undo ordinal. With the one-argument constructor
     * it stays 0, which also maps to Undo.
     */
    private int statu;

    private TextView numText;
    private TextView contentText;
    private ImageView leftImg;
    private ImageView rightImg;

    public UpdateStepItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public UpdateStepItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index within SetUpItemLayout, so each index must keep
        // matching its position in that styleable declaration.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.SetUpItemLayout);
        numStr = ta.getString(6);
        contentStr = ta.getString(0);
        contentText_defaultcolor = ta.getColor(1, Color.parseColor("#969EA9"));
        contentText_highlightcolor = ta.getColor(2,Color.parseColor("#454C56"));
        lineImg_defColor = ta.getColor(3,Color.parseColor("#489BFF"));
        lineImg_undoColor = ta.getColor(5,Color.parseColor("#EAEAEA"));
        lineImg_failColor = ta.getColor(4,Color.parseColor("#FF6B6B"));
        numText_befBkg = ta.getResourceId(7, R.mipmap.setup_doing_img);
        numText_undoBkg = ta.getResourceId(10, R.mipmap.setup_undo_img);
        numText_successBkg = ta.getResourceId(9, R.mipmap.setup_success_img);
        numText_failedBkg = ta.getResourceId(8, R.mipmap.setup_failed_img);
        showLeftImg = ta.getBoolean(12,true);
        showRightImg = ta.getBoolean(13,true);
        statu = ta.getInt(11,StepStatu.Undo.ordinal());
        // Every value has been copied into fields by now, so the array can be recycled before the
        // views are built.
        ta.recycle();
        initView(context);
    }

    private void initView(Context context)
    {
        //加载View
        inflate(context, R.layout.setup_layout, this);
        // The child views are looked up only after inflation, and RefreshView needs these four
        // references to be non-null.
        numText = (TextView)findViewById(R.id.setup_text);
        contentText = (TextView)findViewById(R.id.setup_content_text);
        leftImg = (ImageView)findViewById(R.id.setup_left_img);
        rightImg = (ImageView)findViewById(R.id.setup_right_img);
        // This paints the XML status right away. For items built in code, it paints Undo with the
        // zero-valued per-status fields, which the owner then overrides through the setters and
        // RefreshView().
        RefreshView(statu);
    }

    public void RefreshView(int statu)
    {
        // INVISIBLE, unlike GONE, keeps the connector's space, so items with a hidden end still
        // take the same width.
        leftImg.setVisibility(showLeftImg ? VISIBLE : INVISIBLE);
        rightImg.setVisibility(showRightImg ? VISIBLE : INVISIBLE);

        // A status outside 0..3 throws ArrayIndexOutOfBoundsException here. For example, 2 selects
        // Success: the badge text is cleared and the success background is used with the default
        // connector colour.
        switch (StepStatu.values()[statu])
        {
            case Undo:
                numText.setText(numStr);
                contentTextColor = contentText_defaultcolor;
                stepBkg = numText_undoBkg;
                imgBkgColor = lineImg_undoColor;
                break;
            case Doing:
                numText.setText(numStr);
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_befBkg;
                imgBkgColor = lineImg_defColor;
                break;
            case Success:
                numText.setText("");
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_successBkg;
                imgBkgColor = lineImg_defColor;
                break;
            case Failed:
                numText.setText("");
                contentTextColor = contentText_highlightcolor;
                stepBkg = numText_failedBkg;
                imgBkgColor = lineImg_failColor;
                break;
        }
        // The shared assignments come after the switch, so each branch only has to pick values.
        contentText.setText(contentStr);
        numText.setBackgroundResource(stepBkg);
        leftImg.setBackground(new ColorDrawable(imgBkgColor));
        rightImg.setBackground(new ColorDrawable(imgBkgColor));
        contentText.setTextColor(contentTextColor);
    }

    /**
     * Repaints from the stored fields without touching the status. This is the path
     * UpdateStepLayout uses after setting values through the setters.
     */
    public void RefreshView()
    {
        leftImg.setVisibility(showLeftImg ? VISIBLE : INVISIBLE);
        rightImg.setVisibility(showRightImg ? VISIBLE : INVISIBLE);
        numText.setText(numStr);
        contentText.setText(contentStr);
        numText.setBackgroundResource(stepBkg);
        leftImg.setBackground(new ColorDrawable(imgBkgColor));
        rightImg.setBackground(new ColorDrawable(imgBkgColor));
        contentText.setTextColor(contentTextColor);
    }

    public String getNumStr() {
        return numStr;
    }

    public void setNumStr(String numStr) {
        this.numStr = numStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public int getStepBkg() {
        return stepBkg;
    }

    public void setStepBkg(int stepBkg) {
        this.stepBkg = stepBkg;
    }

    public int getImgBkgColor() {
        return imgBkgColor;
    }

    public void setImgBkgColor(int imgBkgColor) {
        this.imgBkgColor = imgBkgColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public boolean isShowLeftImg() {
        return showLeftImg;
    }

    public void setShowLeftImg(boolean showLeftImg) {
        this.showLeftImg = showLeftImg;
    }

    public boolean isShowRightImg() {
        return showRightImg;
    }

    public void setShowRightImg(boolean showRightImg) {
        this.showRightImg = showRightImg;
    }

}
