// Stand-in for mcxtzhang SwipeDelMenuLayout: the first child is the row's content, the others are menu buttons
// laid out to its right; a left swipe reveals them, and it snaps open or closed on release.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private int menuWidth;
    private float downX, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        // XML attributes go only to ViewGroup; the library's swipe-enable and direction attributes
        // are not read.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the menu at once. */
    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        boolean content = true;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (content) {
                content = false;
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at once at the half-way mark, with no animation and no regard for swipe
                // speed, unlike the library, which animates and also opens on a fast fling.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                dragging = false;
                break;
        }
        return true;
    }
}
