/*
 * Shows a text banner across the top of the screen by adding an inflated view straight to the
 * WindowManager as a toast-type window that takes no touch or focus. One static instance is
 * reused: the first MakeText call fixes its context, display time and listener, and later calls
 * only change the text. show adds the view and schedules timerRunnable, which calls removeView
 * after the display time; show while visible restarts that countdown. The listener gets onStart
 * 300 ms after each show and onEnd on removal.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class ToastTop {

    /**
     * Display time in milliseconds, as passed to postDelayed.
     */
    public static final int LENGTH_SHORT = 3000;

    private Context mContext;
    private View mToastView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private boolean mIsShow;
    private int mShowTime;
    private OnToastListener mToastListener;
    private Handler mHandler;
    /**
     * Shared by all callers; it keeps the Context given to the first MakeText call.
     */
    private static ToastTop toastTop;

    /**
     * The time and listener arguments take effect only when the instance is first created.
     */
    public static ToastTop MakeText(Context context, int resId, int time, OnToastListener toastListener){
        if (toastTop==null){
            toastTop=new ToastTop(context,context.getString(resId),time,toastListener);
        }else {
            toastTop.setText(context.getString(resId));
        }
        return toastTop;
    }

    private ToastTop(Context context, String content, int time, OnToastListener toastListener) {
        this.mContext = context;
        this.mShowTime = time;
        this.mIsShow = false;
        this.mToastListener = toastListener;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mToastView = LayoutInflater.from(context).inflate(R.layout.toast_top, null);
        setText(content);
        setParams();
    }

    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.anim_toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // KEEP_SCREEN_ON keeps the screen lit while the banner is attached; the other two flags
        // pass touches and key focus to the window below.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.alpha = 1.0f;
        mParams.setTitle("Toast");
        mParams.packageName = mContext.getPackageName();
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.y = 0;
    }

    public void setText(String text) {
        TextView textView = (TextView) mToastView.findViewById(R.id.content);
        textView.setText(text);
    }

    public void show() {
        // mIsShow keeps the view from being added twice; a repeat show only moves the removal
        // deadline.
        if (!mIsShow) {
            mIsShow = true;
            mWindowManager.addView(mToastView, mParams);
            if (mHandler == null) {
                // new Handler() binds to the calling thread's Looper, so show must be called on a
                // thread that has one, normally the main thread.
                mHandler = new Handler();
            }
            mHandler.postDelayed(timerRunnable, mShowTime);
        } else {
            mHandler.removeCallbacks(timerRunnable);
            mHandler.postDelayed(timerRunnable, mShowTime);
        }
        // Posted on every show, repeats included, so onStart can fire more than once during one
        // visible period.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToastListener != null) {
                    mToastListener.onStart();
                }
            }
        },300);
    }

    public void removeView() {
        // getParent is non-null only while the view is attached, so a second removal, such as the
        // timer after a manual removeView, does nothing; mHandler is set by then because only show
        // attaches the view.
        if (mToastView != null && mToastView.getParent() != null) {
            mWindowManager.removeView(mToastView);
            mHandler.removeCallbacks(timerRunnable);
            mIsShow = false;
            if (mToastListener != null) {
                mToastListener.onEnd();
            }
        }
    }

    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            removeView();
        }
    };

    public interface OnToastListener {
        void onStart();

        void onEnd();
    }
}
