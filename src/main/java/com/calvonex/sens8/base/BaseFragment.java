/*
 * Base fragment that inflates the layout id returned by getLayoutRes without attaching it and
 * binds ButterKnife to that view. It offers the same reused-Toast helpers as BaseActivity, built
 * from SensApp.getContext() rather than the fragment's activity. A nested PushHandler forwards
 * messages to callback through a weak reference.
 */
package com.calvonex.sens8.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.util.UtilSens8;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    private Toast mToast;

    /**
     * Subclasses return the layout resource to inflate in onCreateView.
     */
    protected abstract int getLayoutRes();

    public void callback(Message msg) {
        //由子类实现
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself; attaching it here would give the view a parent twice.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding happens before super.onViewCreated, so the bound fields are already set by the
        // time the superclass callback runs.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void t(String info) {
        if (mToast != null) {
            mToast.setText(info);
            // Same rule as BaseActivity.t: the text always updates, but show() is repeated only
            // when the toast is not on screen.
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), info, Toast.LENGTH_LONG);
            mToast.show();
        }
    }
    /**
     * When a toast is already visible, the coloured text is not applied; a new toast starts with
     * the plain name and is then recoloured.
     */
    protected void tWithColor(String replaceName, String online) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
                textView.setText(UtilSens8.getColoredString(replaceName, online, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), replaceName, Toast.LENGTH_LONG);
            TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
            textView.setText(UtilSens8.getColoredString(replaceName, online, Color.parseColor("#FFD57C")));
            mToast.show();
        }

    }

    /**
     * Only a collected fragment is skipped; a fragment that is still referenced but detached still
     * receives callback.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseFragment> mFragment;

        public PushHandler(BaseFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.callback(msg);
            }
        }
    }
}
