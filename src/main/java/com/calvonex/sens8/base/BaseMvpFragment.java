/*
 * Fragment counterpart of the base activity: it inflates the layout named by getLayoutRes, then in
 * onViewCreated runs injectDependencies and ButterKnife binding before Mosby's own super call. It
 * implements BaseMvpView with one reused toast built on SensApp's application context and one
 * progress dialog built on the host activity. PushHandler forwards messages to callback while the
 * fragment is still reachable.
 */
package com.calvonex.sens8.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.ui.view.ProgressDialog;
import com.calvonex.sens8.util.UtilSens8;

import java.lang.ref.WeakReference;

/**
 * 快速构建你的Mosby的MvpFragment
 */

public abstract class BaseMvpFragment<V extends BaseMvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements BaseMvpView {

    private Toast mToast;
    private ProgressDialog progressDialog;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the container only supplies layout params and the fragment
        // manager attaches the view.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injection and binding come before super, so fields are set when Mosby's onViewCreated
        // handling runs.
        injectDependencies();
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each subclass names the layout that onCreateView inflates.
     */
    protected abstract int getLayoutRes();

    /**
     * Hook for subclasses, run before view binding; empty by default.
     */
    protected void injectDependencies() {
    }

    /**
     * Same reuse rule as the activity: text is replaced, and show is called only when the toast is
     * not visible; the first toast is long.
     */
    protected void t(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), msg, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * Styled text is written only when the toast is not on screen; unlike the activity, a toast
     * created here is long.
     */
    protected void tWithColor(String msg, String targetString) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(UtilSens8.getColoredString(msg, targetString, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), msg, Toast.LENGTH_LONG);
            ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(UtilSens8.getColoredString(msg, targetString, Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }

    /**
     * getString needs the fragment attached to a context.
     */
    @Override public void toastMessage(@StringRes int resId) {
        t(getString(resId));
    }

    @Override public void toastMessage(String msg) {
        t(msg);
    }

    @Override public void toastMessage(String msg, String targetString) {
        tWithColor(msg, targetString);
    }

    @Override public void toastMessageWithColor(SpannableStringBuilder ssb) {
    }

    @Override public void showProgressDialog(int messageId, boolean cancelable) {
        // Needs an attached fragment; getActivity() is null otherwise. A dialog still showing is
        // closed first, so only one is on screen at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setContent(messageId);
        progressDialog.show(cancelable);
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    @Override public void dissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A dialog still showing is dismissed before super.
     */
    @Override public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly, despite the field name; messages after it is collected are
     * dropped.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseMvpFragment> mActivity;

        public PushHandler(BaseMvpFragment activity) {
            mActivity = new WeakReference<BaseMvpFragment>(activity);
        }

        @Override public void handleMessage(Message msg) {
            BaseMvpFragment activity = null;
            activity = mActivity.get();
            if (activity != null) {
                activity.callback(msg);
            }
        }
    }

    /**
     * No-op by default; subclasses override it to handle PushHandler messages.
     */
    public void callback(Message msg) {
    }
}
