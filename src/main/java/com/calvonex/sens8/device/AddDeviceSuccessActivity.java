/*
 * Final screen after devices are added, where the user names the new devices before a firmware
 * check routes them onward. In Wi-Fi update mode OkClick clears preference flags and leaves.
 * Otherwise it names every device in currentDevicelist and asks the presenter to rename them and
 * fetch the firmware list. setFirewareVersion gets that list, or null on error. It copies the new
 * names into the DeviceManager cache, posts a sync event, and either opens the update flow for
 * devices needing an upgrade or calls jumpMain. jumpMain picks its destination from flags read
 * from preferences in onCreate.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.RxBeanListDevice;
import com.calvonex.sens8.model.RxUpdateListBean;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceSuccessActivity extends BaseMvpActivity<AddDevieSuccessView, AddDevieSuccessPresenter> implements AddDevieSuccessView {

    @BindView(R.id.imageView2)
    ImageView imgView;
    @BindView(R.id.devicename_edt)
    ClearableEditText nameEdt;
    @BindView(R.id.textView)
    TextView noticeText;
    @BindView(R.id.add_success_scrollview)
    ScrollView scrollView;
    @BindView(R.id.success_content_layout)
    ConstraintLayout successContentLayout;
    /**
     * Devices from the intent extra "extra_model_list"; stays null if that extra or its list is
     * missing.
     */
    private List<DeviceModel> currentDevicelist;
    /**
     * The same model objects after renaming, rebuilt on each OkClick and later copied into the
     * DeviceManager cache.
     */
    private List<DeviceModel> renameDevicelist;
    /**
     * Models that need an upgrade, collected in setFirewareVersion and passed to the update
     * screen.
     */
    private List<DeviceModel> pushDevicelist;
    private RxUpdateListBean mRxUpdateListBean;
    private boolean isResetInfo;
    private boolean isResetSet;
    private boolean isWifiUpdate;
    /**
     * A value of 1 selects the success image, and any other value the outdoor image.
     */
    private int deviceProduct;
    private boolean needUpdate = false;

    /**
     * Tapping one of the six preset labels copies its text into the name field and puts the cursor
     * after the trimmed text.
     */
    @OnClick({R.id.textView16, R.id.textView15, R.id.textView7, R.id.textView10, R.id.textView11, R.id.textView14})
    void OnClick(View view) {
        nameEdt.setText(((TextView) view).getText());
        nameEdt.setSelection(nameEdt.getText().toString().trim().length());
    }

    @OnClick(R.id.adddevice_next_btn)
    void OkClick() {

        // jumpMain reads the isResetSet and isResetInfo fields captured in onCreate, so the
        // destination still follows the values from before these preferences are cleared here.
        if (isWifiUpdate) {
            PrefUtil.getInstance(this).setIsresetSet(false);
            PrefUtil.getInstance(this).setIsresetInfo(false);
            PrefUtil.getInstance(this).setIsWifiUpdate(false);
            PrefUtil.getInstance(this).setAddmodeiswifi(false);
            jumpMain();
        } else {
            String defaultName = nameEdt.getText().toString().trim();
            // A blank or whitespace-only name falls back to "Device".
            if (TextUtils.isEmpty(defaultName)) {
                defaultName = "Device";
            }
            renameDevicelist.clear();
            int size = currentDevicelist.size();
            // One device keeps the name as typed, and several get 1-based suffixes: "Kitchen" with
            // three devices gives Kitchen1, Kitchen2, Kitchen3. The models are the same objects as
            // in currentDevicelist, so both lists see the new names.
            if (size == 1) {
                DeviceModel model1 = currentDevicelist.get(0);
                model1.setDeviceName(defaultName);
                renameDevicelist.add(model1);
            } else {
                for (int i = 0; i < size; i++) {
                    DeviceModel model = currentDevicelist.get(i);
                    model.setDeviceName(defaultName + (String.valueOf(i + 1)));
                    renameDevicelist.add(model);
                }
            }
            // The response arrives later in setFirewareVersion.
            presenter.addDeviceRenameAndGetFirewareList(renameDevicelist);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_success_act_layout);
        setShowMenu(true);
        // Without a navigation icon, leaving goes through the menu handler (jumpMain) or the
        // custom exit handler (OkClick).
        mToolbar.setNavigationIcon(null);

        isWifiUpdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);
        isResetInfo = PrefUtil.getInstance(this).getIsresetInfo(false);
        isResetSet = PrefUtil.getInstance(this).getIsresetSet(false);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        if (deviceProduct == 1) {
            imgView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.success));
        } else {
            imgView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.outdoor_success));
        }
        // Wi-Fi update mode hides the naming controls with INVISIBLE, which keeps their layout
        // space, and shows a different notice.
        if (isWifiUpdate) {
            setTitle(R.string.success);
            successContentLayout.setVisibility(View.INVISIBLE);
            noticeText.setText(R.string.set_up_succeeded_content_wifi_update);
        } else {
            setTitle(R.string.adddevice_success);
            successContentLayout.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.set_up_succeeded_content);
        }
        // Created before getInitData, which only fills currentDevicelist.
        renameDevicelist = new ArrayList<>();
        pushDevicelist = new ArrayList<>();
        getInitData();

        // The custom exit control behaves like the next button, so leaving this way still saves
        // names or clears the Wi-Fi flags.
        SetCuntomExitClicle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkClick();
            }
        });
        // post waits until layout has run, so fullScroll measures the real content height before
        // scrolling to the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item leaves the screen through jumpMain.
        jumpMain();
        return super.onOptionsItemSelected(item);
    }


    @Override
    @NonNull
    public AddDevieSuccessPresenter createPresenter() {
        return new AddDevieSuccessPresenter(ManagerProvider.providerDeviceManager());
    }


    @Override
    public void setFirewareVersion(List<DeviceUpdateListBean> beanList) {
        // null means the combined rename and firmware request failed; names are not copied to the
        // cache and the screen moves on.
        if (beanList == null) {
            jumpMain();
            return;
        }
        pushDevicelist.clear();
        needUpdate = false;
        int size = beanList.size();
        // An empty list skips the name copy and the sync event, and needUpdate stays false, so
        // jumpMain follows.
        if (size > 0) {
            RefreshRenameDeviceList();
            RxBusUtil.post("bus_tag_sync_device", "");
            mRxUpdateListBean = new RxUpdateListBean();
            List<DeviceUpdateListBean> updateList = new ArrayList<>();
            for (int i = 0; i < size; i++) {

                DeviceUpdateListBean bean = beanList.get(i);
                // Only entries with needUpgrade 1 are used. Each is matched by device id against
                // the devices added here, which then receive the new firmware version.
                if (bean.getNeedUpgrade() == 1) {
                    int currentSize = currentDevicelist.size();
                    for (int j = 0; j < currentSize; j++) {
                        DeviceModel model = currentDevicelist.get(j);
                        if (model.getId() == bean.getDeviceId()) {
                            model.setFirmwareVersion(bean.getFirmwareBean().getVersion());
                            needUpdate = true;
                            updateList.add(bean);
                            pushDevicelist.add(model);
                        }
                    }
                }
            }
            mRxUpdateListBean.setDeviceUpdateListBeanList(updateList);
        }
        // True only if at least one upgradable entry matched an added device.
        if (needUpdate) {
            //go to update
            RxBeanListDevice mRxBeanListDevice = new RxBeanListDevice();
            mRxBeanListDevice.setModelList(pushDevicelist);
            UpdateDeviceStepOneActivity.launchForAddSuccess(this, mRxBeanListDevice, mRxUpdateListBean, true);
        } else {
            jumpMain();
        }
    }

    private void getInitData() {
        // The intent must carry a serialized RxBeanListDevice under this key for the renaming to
        // work.
        RxBeanListDevice mRxBeanListDevice = (RxBeanListDevice) getIntent().getSerializableExtra("extra_model_list");

        if (mRxBeanListDevice != null && mRxBeanListDevice.getModelList() != null) {
            currentDevicelist = mRxBeanListDevice.getModelList();
        }
    }

    /**
     * Compares every cached device with every renamed one by serial number and copies the new name
     * into the DeviceManager cache.
     */
    private void RefreshRenameDeviceList() {
        for (int i = 0; i < presenter.getDeviceModels().size(); i++) {
            for (int j = 0; j < renameDevicelist.size(); j++) {
                if (presenter.getDeviceModels().get(i).getSerialNumber().equals(renameDevicelist.get(j).getSerialNumber())) {
                    presenter.getDeviceModels().get(i).setDeviceName(renameDevicelist.get(j).getDeviceName());
                }
            }
        }
    }

    /**
     * isResetSet wins over isResetInfo, and MainActivity is the default. CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance in the task and removes the activities above it.
     */
    private void jumpMain() {
        DebugLog.d("---------------jumpMain send-------------" + renameDevicelist.size());
        if (isResetSet) {
            startActivity(new Intent(this, DeviceSettingActivity.class).addFlags(Intent
                    .FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (isResetInfo) {
            startActivity(new Intent(this, DeviceWifiSetActivity.class).addFlags(Intent
                    .FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent
                    .FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

}
