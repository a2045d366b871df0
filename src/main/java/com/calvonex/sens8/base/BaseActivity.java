/*
 * Serves as the base for the app's activities. onCreate starts Crashlytics through Fabric, reads
 * three flags from PrefUtil, and builds an exit-confirmation dialog whose wording and destination
 * depend on those flags. Both setContentView overloads go through ToolBarHelper, which wraps the
 * subclass layout with a Toolbar that then becomes the support action bar; ButterKnife binds after
 * that wrapping. Subclasses adjust behaviour through overridable hooks and through setShowMenu and
 * setShowExitDialog, which together make selecting an options item open the exit dialog. The toast
 * helpers reuse a single Toast per activity.
 */
package com.calvonex.sens8.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.UtilSens8;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

/**
 * 类描述：所有Activity的基类</p>
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Created by ToolBarHelper in deliverySetContentView; null until a content view has been set.
     */
    protected Toolbar mToolbar;
    /**
     * One Toast shared by t and tWithColor, so repeated messages replace the text instead of
     * queueing new toasts.
     */
    private Toast mToast;
    /**
     * Read only when the options menu is built, so changing it later has no effect until the menu
     * is recreated.
     */
    private boolean showMenu = false;
    private boolean showExitDialog = false;
    private ConfirmDialog exitDialog;
    /**
     * These three flags are snapshots taken in onCreate; later preference changes are not seen by
     * this instance.
     */
    private boolean isResetInfo;
    private boolean isResetSet;
    private boolean isWifiupdate;

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
     * it is collected are dropped.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseActivity> mActivity;

        public PushHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.callback(msg);
            }
        }
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public void setShowMenu(boolean show) {
        showMenu = show;
    }

    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }

    private void initExitDialog() {
        // The %1$s slot takes "Wi-Fi update" or "the set-up"; with isWifiupdate true the text
        // reads "Are you sure you want to quit Wi-Fi update process?".
        String content = "Are you sure you want to quit %1$s process?";
        String replace;
        if (isWifiupdate) {
            replace = "Wi-Fi update";
        } else {
            replace ="the set-up";
        }

        content = String.format(content, replace);
        exitDialog = new ConfirmDialog(this);
        exitDialog.setContent(content);
        exitDialog.setTitle(R.string.notice);
        // The OK slot carries the cancel label and OK2 carries yes; only OK2 is given a listener
        // here.
        exitDialog.setOKText(R.string.cancel);
        exitDialog.setIcon(R.mipmap.dialog_error_icon);
        exitDialog.setOK2Text(R.string.yes);
        exitDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // isResetInfo is checked first, so when both reset flags are set the user goes to
                // DeviceWifiSetActivity. Each reset branch clears all four preferences, so
                // activities created afterwards read them as false.
                if (isResetInfo) {
                    //clear
                    PrefUtil.getInstance(BaseActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseActivity.this).setAddmodeiswifi(false);

                    // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance
                    // of the target and reuses that instance through onNewIntent instead of
                    // recreating it.
                    startActivity(new Intent(BaseActivity.this, DeviceWifiSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else if (isResetSet) {
                    //clear
                    PrefUtil.getInstance(BaseActivity.this).setIsresetSet(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsresetInfo(false);
                    PrefUtil.getInstance(BaseActivity.this).setIsWifiUpdate(false);
                    PrefUtil.getInstance(BaseActivity.this).setAddmodeiswifi(false);

                    startActivity(new Intent(BaseActivity.this, DeviceSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    // With neither reset flag set, the preferences are left untouched and the
                    // stack is unwound to MainActivity.
                    startActivity(new Intent(BaseActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this,new Crashlytics());
        isWifiupdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);
        isResetInfo = PrefUtil.getInstance(this).getIsresetInfo(false);
        isResetSet = PrefUtil.getInstance(this).getIsresetSet(false);
        // The hook runs after the flags are loaded, and the dialog is built last so it uses the
        // values just read.
        injectDependencies();
        initExitDialog();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root's layout_ attributes are not applied; the
        // view is then wrapped by ToolBarHelper.
        View view = getLayoutInflater().inflate(layoutResID, null);
        deliverySetContentView(view);
    }

    @Override
    public void setContentView(View view) {
        deliverySetContentView(view);
    }

    /**
     * The order matters: the toolbar must be in the installed hierarchy before
     * setSupportActionBar, and ButterKnife binds last so that the subclass's view ids can be
     * found.
     */
    private void deliverySetContentView(View view) {
        ToolBarHelper helper = new ToolBarHelper(this, view);
        mToolbar = helper.getToolBar();
        super.setContentView(helper.getContentView());
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShowNavigation());
        }
        // The navigation icon calls onBackPressed, so the up arrow behaves like back rather than
        // navigating to a parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after the toolbar is the action bar, so subclasses can change title, menu or
        // colours on it.
        onCreateCustomToolBar(mToolbar);
        if (!showToolBar()) {
            // GONE removes the toolbar from layout, but it stays registered as the support action
            // bar.
            mToolbar.setVisibility(View.GONE);
        }
        ButterKnife.bind(this);
    }
    protected void injectDependencies() {

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
    }

    public boolean isShowNavigation() {
        return true;
    }

    protected boolean showToolBar() {
        return true;
    }

    /**
     * Called by PushHandler on the handler's thread; the default does nothing.
     */
    public void callback(Message msg) {
        //由子类实现
    }

    protected void t(String info) {
        // A reused toast takes the new text at once. show() is called again only when its view is
        // not on screen; if it is showing, the visible toast simply updates.
        if (mToast != null) {
            mToast.setText(info);
            if (mToast.getView().getWindowVisibility( )!= View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, info, Toast.LENGTH_LONG);
            mToast.show();
        }
    }
    /**
     * Unlike t, when the toast is already visible the new text is not applied at all. A reused
     * toast also keeps the duration it was created with, which may be LONG if t made it first.
     */
    protected void tWithColor(SpannableStringBuilder sb) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility( )!= View.VISIBLE) {
                TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
                textView.setText(sb);
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(this, sb, Toast.LENGTH_SHORT);
            TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
            textView.setText(sb);
            mToast.show();
        }
    }
    protected void tWithColor(String replaceName, String online) {
        if (mToast != null) {
            if (mToast.getView().getWindowVisibility( )!= View.VISIBLE) {
                TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
                textView.setText(UtilSens8.getColoredString(replaceName, online, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            // Created with the plain name, then its message view is overwritten with the coloured
            // string from UtilSens8.
            mToast = Toast.makeText(this, replaceName, Toast.LENGTH_LONG);
            TextView textView = (TextView) mToast.getView().findViewById(android.R.id.message);
            textView.setText(UtilSens8.getColoredString(replaceName, online, Color.parseColor("#FFD57C")));
            mToast.show();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu) {
            // Adds an item with an empty title and the close icon, always shown in the toolbar.
            MenuItem edit = menu.add("");
            edit.setIcon(R.mipmap.forget_close);
            MenuItemCompat.setShowAsAction(edit, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When enabled, selecting any options item opens the dialog; the isShowing check stops a
        // second show while it is already open.
        if (showExitDialog) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.showTwoButton(true);
            }
        }

        return super.onOptionsItemSelected(item);

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
