/*
 * Builds a popup anchored to the bottom of the screen. Its vertical root holds a container for
 * rows the caller adds, followed by a fixed Cancel button. Rows are removed with clearView,
 * appended with add in display order, and shown with show. Each row is a white TextView made by
 * makeButton, and the grey root shows through a 1 px gap under each row as a divider.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvonex.sens8.R;

/**
 * A panel of buttons that rises from the bottom of the screen, with a Cancel button last. The
 * buttons' listeners dismiss the board themselves.
 */
public class BottomButtonBoard {
    private final Context context;
    private final View decorView;
    private final LinearLayout buttons;
    private final PopupWindow popupWindow;

    public BottomButtonBoard(Context context, View decorView) {
        this.context = context;
        this.decorView = decorView;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.colorgray));
        // Only this inner layout is emptied by clearView, so Cancel, which is added straight to
        // root, survives every rebuild.
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        TextView cancel = makeButton(context.getString(R.string.cancel), 0);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        // The popup's width fills the screen and its height wraps the rows; the last argument
        // makes it focusable.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void clearView() {
        buttons.removeAllViews();
    }

    /**
     * @param textColor a colour for the label, or 0 for the default one
     */
    public void add(String text, int textColor, View.OnClickListener listener) {
        TextView button = makeButton(text, textColor);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public void show() {
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private TextView makeButton(String text, int textColor) {
        TextView button = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        // This margin is one pixel, not one dp, so the divider stays a hairline at any density.
        lp.bottomMargin = 1;
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(context.getResources().getColor(R.color.white));
        button.setTextSize(16);
        button.setTextColor(textColor != 0 ? textColor : context.getResources().getColor(R.color.colorBtn));
        button.setText(text);
        return button;
    }

    private int dp(int value) {
        // The result is truncated: 52 dp at density 2.75 gives 143 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
