/*
 * Base activity for Mosby MVP screens: it wraps each layout under a shared toolbar and gives
 * presenters toast and progress-dialog calls through BaseMvpView. setContentView(int) sends the
 * inflated layout through deliverySetContentView, which uses ToolBarHelper to nest it inside the
 * toolbar layout, installs the toolbar as action bar and binds ButterKnife views. It then builds
 * the exit dialog from flags read from PrefUtil. Subclasses turn on the menu item and the exit
 * dialog with setShowMenu and setShowExitDialog. Selecting an options item then shows that dialog,
 * whose yes button clears the flags and returns to a screen chosen by them.
 */
package com.calvonex.sens8.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.ProgressDialog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

/**
 * 快速构建你的Mosby的MvpActivity baseActivity
 * Activity基本框架
 *
 */

public abstract class BaseMvpActivity<V extends BaseMvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> implements BaseMvpView {

    /**
     * Set from ToolBarHelper in deliverySetContentView; null until one of the setContentView
     * overloads has run.
     */
    protected Toolbar mToolbar;
    /**
     * One toast shared by t and both tWithColor variants, so a new message reuses it instead of
     * queueing another toast; its duration is fixed by whichever method created it first.
     */
    private Toast mToast;
    private ProgressDialog progressDialog;
    /**
     * Built only by initExitDialog, which only setContentView(int) calls; after the View overload
     * it stays null, and onOptionsItemSelected and SetCuntomExitClicle then skip it.
     */
    private ConfirmDialog exitDialog;
    /**
     * Read on every options item selection, so it can be switched at any time after the dialog
     * exists.
     */
    private boolean showExitDialog = false;
    private boolean showMenu = false;
    /**
     * Snapshots of the PrefUtil flags taken when the dialog is built; later pref changes are not
     * seen by the dialog or its listener until initExitDialog runs again.
     */
    private boolean isWifiUpdate;
    private boolean isResetInfo;
    private boolean isResetSet;

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public void setShowExitDialog(boolean show) {
        this.showExitDialog = show;
    }

    /**
     * The message comes from the Wi-Fi flag alone, and the two reset flags choose where the yes
     * button leads; only the yes button gets a listener here.
     */
    private void initExitDialog() {
        isWifiUpdate = PrefUtil.getInstance(BaseMvpActivity.this).getIsWifiUpdate(false);
        isResetInfo = PrefUtil.getInstance(BaseMvpActivity.this).getIsresetInfo(false);
        isResetSet = PrefUtil.getInstance(BaseMvpActivity.this).getIsresetSet(false);
        // With the Wi-Fi flag set the text reads "Are you sure you want to quit Wi-Fi update
        // process?", otherwise "...quit the set-up process?".
        String typeString = isWifiUpdate ? "Wi-Fi update" : "the set-up";
        String msg = String.format("Are you sure you want to quit %1$s process?", typeString);
        exitDialog = new ConfirmDialog(BaseMvpActivity.this);
        exitDialog.setContent(msg);
        exitDialog.setTitle(R.string.notice);
        exitDialog.setIcon(R.mipmap.dialog_error_icon);
        exitDialog.setOKText(R.string.cancel);
        exitDialog.setOK2Text(R.string.yes);
        exitDialog.setOK2Listener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                exitDialog.dismiss();
                // The reset-info flag is checked before reset-set, so with both true the Wi-Fi
                // setup screen wins. Both branches clear the same four prefs first, so a dialog
                // built later starts from false. CLEAR_TOP with SINGLE_TOP returns to an existing
                // instance of the target, finishing the activities above it.
                if (isResetInfo) {
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setAddmodeiswifi(false);
                    startActivity(new Intent(BaseMvpActivity.this, DeviceWifiSetActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else if (isResetSet) {
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseMvpActivity.this).setAddmodeiswifi(false);
                    startActivity(new Intent(BaseMvpActivity.this, DeviceSettingActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    // With neither reset flag set the prefs are left untouched and only CLEAR_TOP
                    // is used to clear activities above MainActivity.
                    startActivity(new Intent(BaseMvpActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics crash reporting through Fabric each time a subclass is created.
        Fabric.with(this, new Crashlytics());
    }

    @Override public void setContentView(int layoutResID) {
        // Inflated with no parent because ToolBarHelper re-parents the view into its frame; the
        // exit dialog is built only after the content and toolbar exist.
        deliverySetContentView(getLayoutInflater().inflate(layoutResID, null));
        initExitDialog();
    }

    @Override public void setContentView(View view) {
        // Unlike the resource overload, this path builds no exit dialog.
        deliverySetContentView(view);
    }

    /**
     * Order matters: the wrapped view must be set before setSupportActionBar can use the toolbar,
     * getSupportActionBar is only non-null after that, and ButterKnife binds last so both the
     * toolbar layout and the screen's own views can be found.
     */
    private void deliverySetContentView(View v) {
        ToolBarHelper toolBarHelper = new ToolBarHelper(this, v);
        mToolbar = toolBarHelper.getToolBar();
        super.setContentView(toolBarHelper.getContentView());
        /*把 toolbar 设置到Activity 中*/
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShowNavigation());
        }
        // The navigation icon goes straight to onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                BaseMvpActivity.this.onBackPressed();
            }
        });
        /*自定义的一些操作*/
        onCreateCustomToolBar(mToolbar);
        // Hiding happens after onCreateCustomToolBar, so subclasses get the hook even when the
        // toolbar is gone.
        if (!showToolBar()) {
            mToolbar.setVisibility(View.GONE);
        }
        ButterKnife.bind(this);
    }

    /**
     * 是否显示返回
     *
     * @return
     */
    protected boolean isShowNavigation() {
        // Read once while the content view is set; override to return false to hide the up arrow.
        return true;
    }


    /**
     * Override to return false to hide the toolbar; the layout wrapping still happens.
     */
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Hook called with the installed toolbar before it may be hidden; empty by default.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {

    }


    /**
     * With an existing toast the text is replaced, and show is called only when its view is not
     * visible in a window, so a message arriving while the toast is up just changes its text. The
     * first call creates a long toast.
     */
    protected void t(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * Builds the text with UtilSens8.getColoredString, colouring targetString inside msg in a
     * fixed colour, and writes it into the toast's message TextView. Unlike t, an existing toast
     * is only changed when it is not on screen; the first toast made here is short.
     */
    protected void tWithColor(String msg, String targetString) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(UtilSens8.getColoredString(msg, targetString, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(UtilSens8.getColoredString(msg, targetString, Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }

    /**
     * Same flow as the String variant, but the caller supplies the styled text ready made.
     */
    protected void tWithColor(SpannableStringBuilder ssb) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(ssb);
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, ssb, Toast.LENGTH_SHORT);
            ((TextView) mToast.getView().findViewById(android.R.id.message)).setText(ssb);
            mToast.show();
        }
    }

    /**
     * The resource id is resolved to a string and shown through t.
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
        tWithColor(ssb);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override public void showProgressDialog(int messageId, boolean cancelable) {
        // Every call closes any dialog still showing, then builds a new one in the field, so
        // only one is on screen at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setContent(messageId);
        progressDialog.show(cancelable);
    }

    /**
     * The field is cleared only if the dialog was showing; one already closed stays referenced
     * until the next showProgressDialog replaces it.
     */
    @Override public void dissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }


    /**
     * showMenu is read only when the menu is built, so it must be set before then. The single item
     * is added with no id, showing the close icon and the title Save as an action.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu) {
            MenuItem menuItem = menu.add("");
            menuItem.setIcon(R.mipmap.forget_close);
            menuItem.setTitle("Save");
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every selected item opens the exit dialog when showExitDialog is set and the dialog exists,
     * unless it is already showing; the event is still passed to super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (showExitDialog) {
            if (exitDialog != null) {
                if (!exitDialog.isShowing()) {
                    exitDialog.showTwoButton(true);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the yes-button listener set in initExitDialog; it only takes effect once
     * setContentView(int) has built the dialog.
     */
    public void SetCuntomExitClicle(View.OnClickListener listener) {
        if (exitDialog != null)
            exitDialog.setOK2Listener(listener);
    }

    /**
     * Dialogs still showing are dismissed before super so their windows are not left attached to
     * the finishing activity.
     */
    @Override protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity reachable.
     * Messages that arrive after it is collected are dropped; the rest go to callback on the
     * handler's thread.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseMvpActivity> mActivity;

        public PushHandler(BaseMvpActivity activity) {
            mActivity = new WeakReference<BaseMvpActivity>(activity);
        }

        @Override public void handleMessage(Message msg) {
            BaseMvpActivity activity = null;
            activity = mActivity.get();
            if (activity != null) {
                activity.callback(msg);
            }
        }
    }

    /**
     * No-op by default; subclasses override it to receive PushHandler messages.
     */
    public void callback(Message msg) {
    }


}
