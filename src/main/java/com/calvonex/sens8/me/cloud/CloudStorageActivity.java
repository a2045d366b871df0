/*
 * Hosts the cloud storage screens, starting with CloudStorageSelectFragment in fragment_wrap. It
 * caches the link status of each device in deviceLinkStatus. The presenter loads statuses in two
 * ways. A silent load happens when setMenuItemVisible(true) is called. A dialog load happens when
 * the toolbar's link-status item is tapped. Either way, getDeviceList replaces the cached
 * contents. Fragments read the cache through isCanLink and isCanUnlink to decide whether linking
 * or unlinking may go ahead.
 */
package com.calvonex.sens8.me.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.adapter.CloudstorageLinkStatusAdapter;
import com.calvonex.sens8.ui.view.MyNormalListDialog;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageActivity extends BaseMvpActivity<CloudStorageView, CloudStoragePresenter> implements CloudStorageView {
    /**
     * getDeviceList fills this list in place, while setDeviceLinkStatus swaps the instance. It is
     * empty until a load completes, so both checks below return false before then.
     */
    private ArrayList<LinkDeviceStatusEntity> deviceLinkStatus = new ArrayList<>();//所有设备的链接状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage);
        CloudStorageSelectFragment cloudSelectFragment = new CloudStorageSelectFragment();
        // Only on first creation. After recreation the fragment manager restores the current
        // fragment, and replacing it again would reset the screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, cloudSelectFragment).commit();
        }
    }

    public ArrayList<LinkDeviceStatusEntity> getDeviceLinkStatus() {
        return deviceLinkStatus;
    }

    @NonNull
    @Override
    public CloudStoragePresenter createPresenter() {
        CloudStoragePresenter p = new CloudStoragePresenter(ManagerProvider.providerDeviceManager());
        return p;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.storage_menu, menu);
        MenuItem item = menu.findItem(R.id.item_show_link);
        // Keeps the link-status item in the toolbar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_show_link) {
            // true asks the presenter to show the loaded statuses in a dialog.
            presenter.loadCloudStorageList(true);
        }
        return super.onOptionsItemSelected(item);
    }

    public void setMenuItemVisible(boolean visible) {
        // The size guard avoids an index error before the menu is inflated. getItem(0) assumes the
        // link-status item comes first.
        if (mToolbar != null && mToolbar.getMenu().size() > 0) {
            MenuItem item = mToolbar.getMenu().getItem(0);
            item.setVisible(visible);
        }
        // Becoming visible also triggers a silent status reload, with no dialog.
        if (visible) {//如果切换到这个fragment显示，则拉取设备列表
            presenter.loadCloudStorageList(false);
        }
    }

    @Override
    public void getDeviceList(List<LinkDeviceStatusEntity> linkStatus, boolean isShowDialog) {
        // Clearing and refilling keeps the same list instance that callers obtained from
        // getDeviceLinkStatus.
        deviceLinkStatus.clear();
        deviceLinkStatus.addAll(linkStatus);
        if (isShowDialog) {
            // The dialog lists the cached statuses, and tapping any row dismisses it.
            MyNormalListDialog dialog = new MyNormalListDialog(this, new CloudstorageLinkStatusAdapter(SensApp.getContext(), deviceLinkStatus));
            dialog.title(getResources().getString(R.string.link_status))
                    .titleBgColor(Color.parseColor("#FFECF5FE"))
                    .titleTextColor(Color.parseColor("#FF489BFF"))
                    .show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void setDeviceLinkStatus(ArrayList<LinkDeviceStatusEntity> deviceLinkStatus) {
        this.deviceLinkStatus = deviceLinkStatus;
    }

    /**
     * 存在为拥有者、未链接云存储且在线的设备时，可以链接
     */
    public boolean isCanLink() {
        // For example, an owned offline device with state 0 and an owned online device with state
        // 4 both fail, so the result is false. An owned online device with state 0 returns true.
        for (LinkDeviceStatusEntity entity : deviceLinkStatus) {
            if (entity.isOwner() && entity.getState() != 4 && entity.isOnline()) {//是拥有者 ，并且没有存在云存储 ，并且设备在线
                return true;
            }
        }
        return false;
    }

    /**
     * 存在为拥有者、云存储状态为4且在线的设备时，可以取消链接
     */
    public boolean isCanUnlink() {
        // Mirrors isCanLink, but requires state 4. An owned online device with state 4 returns
        // true. Offline devices and devices not owned by the user never count.
        for (LinkDeviceStatusEntity entity : deviceLinkStatus) {
            if (entity.isOwner() && entity.getState() == 4 && entity.isOnline()) {//是拥有者  ，并且已链接云存储 ，并且设备在线
                return true;
            }
        }
        return false;
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CloudStorageActivity.class);
        context.startActivity(intent);
    }
}
