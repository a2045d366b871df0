/*
 * Builds a row of UpdateStepItemLayout children, one per update step, labelled from the
 * update_device_step string array. The step count is the larger of that array's length and the XML
 * step count. RefreshStepStatu changes one item's stored badge, colours and number for a status.
 * It only calls setters, so the item's RefreshView() must be called before the change shows.
 */
package com.calvonex.sens8.device.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvonex.sens8.R;

public class UpdateStepLayout extends LinearLayout {

    enum StepStatu{
        Undo,
        Doing,
        Success,
        Failed
    };

    /**
     * Step count and per-status images and colours, handed to each item through its setters.
     */
    private int stepNum = 0;
    private int doingImgRes = R.mipmap.setup_doing_img;
    private int unDoImgRes = R.mipmap.setup_undo_img;
    private int successImgRes = R.mipmap.setup_success_img;
    private int failedImgRes = R.mipmap.setup_failed_img;
    private int defaultColor = Color.parseColor("#489BFF");
    private int undoColor = Color.parseColor("#EAEAEA");
    private int failedColor = Color.parseColor("#FF6B6B");
    private int default_ContentTextColor = Color.parseColor("#969EA9");
    private int hightLight_ContentTextColro = Color.parseColor("#454C56");

    private String[] stepContents;

    public UpdateStepLayout(Context context) {
        super(context);
        initView(context);
    }

    public UpdateStepLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StepLayout);
        stepNum = ta.getInt(7, 0);
        doingImgRes = ta.getResourceId(4, R.mipmap.setup_doing_img);
        unDoImgRes = ta.getResourceId(10, R.mipmap.setup_undo_img);
        successImgRes = ta.getResourceId(8, R.mipmap.setup_success_img);
        failedImgRes = ta.getResourceId(6, R.mipmap.setup_failed_img);
        defaultColor = ta.getColor(3, Color.parseColor("#489BFF"));
        undoColor = ta.getColor(9, Color.parseColor("#EAEAEA"));
        failedColor = ta.getColor(5, Color.parseColor("#FF6B6B"));
        // The step labels come from a string resource, not from an attribute. With the
        // one-argument constructor this stays null.
        stepContents = context.getResources().getStringArray(R.array.update_device_step);
        default_ContentTextColor = ta.getColor(1, Color.parseColor("#969EA9"));
        hightLight_ContentTextColro = ta.getColor(2,Color.parseColor("#454C56"));
        ta.recycle();
        initView(context);
    }

    private void initView(Context context)
    {
        //加载View
        inflate(context, R.layout.update_step_layout, this);

        // Takes the larger of the array length and the XML count. An attribute of 3 with 5 labels
        // gives 5 items; 7 with 5 labels gives 7, and items 6 and 7 get an empty label. With no
        // array and a count of 0, no items are added.
        stepNum = (stepContents != null && stepContents.length > stepNum ? stepContents.length : stepNum);

        for (int i = 0 ; i < stepNum; i++)
        {
            UpdateStepItemLayout item_layout = new UpdateStepItemLayout(context);
            // Badge numbers start at 1 while the loop index starts at 0.
            item_layout.setNumStr(String.valueOf(i+1));
            item_layout.setContentStr(stepContents != null && i < stepContents.length ? stepContents[i] : "");
            item_layout.setContentTextColor(default_ContentTextColor);
            item_layout.setStepBkg(doingImgRes);
            item_layout.setImgBkgColor(defaultColor);
            // The first item hides its left connector and the last hides its right one, so the
            // line runs only between steps. With a single step the first branch wins, leaving its
            // right connector shown.
            if (i == 0)
            {
                item_layout.setShowLeftImg(false);
                item_layout.setShowRightImg(true);
            }else if (i == stepNum - 1)
            {
                item_layout.setShowLeftImg(true);
                item_layout.setShowRightImg(false);
            }else {
                item_layout.setShowLeftImg(true);
                item_layout.setShowRightImg(true);
            }
            // The setters only store values, so this call paints them before the item is added.
            item_layout.RefreshView();
            addView(item_layout);
        }
    }

    public void RefreshStepStatu(int index, int statu)
    {
        // The index must be a valid child position; otherwise getChildAt returns null and the
        // first setter call throws.
        UpdateStepItemLayout item_layout = (UpdateStepItemLayout) getChildAt(index);

        switch (StepStatu.values()[statu])
        {
            case Undo:
                item_layout.setStepBkg(unDoImgRes);
                item_layout.setContentTextColor(default_ContentTextColor);
                item_layout.setImgBkgColor(undoColor);
                break;
            case Doing:
                item_layout.setStepBkg(doingImgRes);
                item_layout.setContentTextColor(hightLight_ContentTextColro);
                item_layout.setImgBkgColor(defaultColor);
                break;
            case Success:
                // Success and Failed clear the number so the badge shows only its image.
                item_layout.setNumStr("");
                item_layout.setStepBkg(successImgRes);
                item_layout.setContentTextColor(hightLight_ContentTextColro);
                item_layout.setImgBkgColor(defaultColor);
                break;
            case Failed:
                item_layout.setNumStr("");
                item_layout.setStepBkg(failedImgRes);
                item_layout.setContentTextColor(hightLight_ContentTextColro);
                item_layout.setImgBkgColor(failedColor);
                break;
        }
    }

    public int getStepNum() {
        return stepNum;
    }

}
