/*
 * Walks the picker's view tree and sets equal left and right margins on each NumberPicker it
 * finds, so the wheels can sit closer together or further apart.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

/**
 * DatePicker whose year, month and day wheels can be set closer together.
 */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the left and right margin, in pixels, of every wheel.
     */
    public void setPickerMargin(int margin) {
        setPickerMargin(this, margin);
    }

    private void setPickerMargin(ViewGroup group, int margin) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A NumberPicker is itself a ViewGroup, so this branch must come first; the walk then
            // never descends into a wheel's own children.
            if (child instanceof NumberPicker) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // A wheel whose params carry no margins is left unchanged.
                if (lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).leftMargin = margin;
                    ((MarginLayoutParams) lp).rightMargin = margin;
                    // Setting the params again makes the change take effect by requesting a new
                    // layout.
                    child.setLayoutParams(lp);
                }
            } else if (child instanceof ViewGroup) {
                setPickerMargin((ViewGroup) child, margin);
            }
        }
    }
}
