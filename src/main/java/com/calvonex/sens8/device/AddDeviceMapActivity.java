/*
 * Screen where the user pans a map to set the location of a new device before the power-up step.
 * Location updates from the best enabled provider feed RefreshLatlon, which shifts the fix for
 * display inside China, centres the camera on the first fix and redraws a marker for each one.
 * Every camera move converts the map centre with GPSUtil into latitude/longitude and asks the
 * presenter for an address, which comes back through RefreshAddress into addressStr. Continue
 * stores the coordinates and address in preferences and opens PowerDeviceActivity; with no
 * address, or after confirming Skip, it stores empty strings instead. Updates are requested in
 * onResume and removed in onStop.
 */
package com.calvonex.sens8.device;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.GPSUtil;
import com.calvonex.sens8.util.PrefUtil;

public class AddDeviceMapActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter> implements AddDeviceMapView {
    private GoogleMap mMap;
    /**
     * Set from the converted camera centre on each camera move and saved on Continue.
     */
    private double latitude;
    private double longitude;
    private LocationManager locationManager;
    private String addressStr;
    /**
     * Whether a marker has been drawn since the map was last cleared; RefreshLatlon resets it so
     * the next RefreshMapLocation draws again.
     */
    private boolean hasAddMark;
    /**
     * showLat/showLon are the latest fix in map coordinates; backLa/backLn keep the last fix, with
     * both 0 meaning no fix yet.
     */
    private double showLon,showLat,backLa,backLn;
    private ConfirmDialog confirmDialog,mapInfoDialog;

    @BindView(R.id.map_address_text)TextView addressText;
    @OnClick(R.id.map_back_ll_img)
    void BackToLL() { //返回经纬度
        // Nothing happens until a fix has arrived; a fix with either coordinate exactly 0 is also
        // ignored here.
        if(mMap!=null && backLa !=0 && backLn !=0)
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(backLa, backLn)));
    }


    @OnClick(R.id.map_skip_btn)
    void  DoSkip() {
        // The isShowing check stops a second copy of the dialog from opening over the first.
        if(confirmDialog!=null && !confirmDialog.isShowing())
            confirmDialog.showTwoButton(true);
    }

    @OnClick(R.id.map_continue_btn)
    void  DoContinue() {
        // No address yet, or an empty one from the presenter, sends the user to the skip
        // confirmation instead of saving.
        if (TextUtils.isEmpty(addressStr)) {
            DoSkip();
        } else {
            // %s prints each double with Double.toString, latitude first, e.g. "31.2304,121.4737".
            // The Wi-Fi-update and both reset flags are cleared before the power step.
            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceLatLon(String.format("%s,%s", latitude, longitude));
            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceAdrress(addressStr);
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsWifiUpdate(false);
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsresetInfo(false);
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsresetSet(false);
            startActivity(new Intent(this, PowerDeviceActivity.class));
        }

    }



    @OnClick(R.id.map_info_title_text)
    void ShowMapInfo() {
        if(mapInfoDialog!=null && !mapInfoDialog.isShowing())
            mapInfoDialog.showOneButton(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_map);
        setShowMenu(true);
        setShowExitDialog(true);
        setTitle("Device location");
        hasAddMark = false;

        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        initMap();
        initConfirmDialog();
        initMapInfoDialog();

        // Both the network and GPS providers must be enabled to pass; with either off the message
        // is passed to t and setup still goes on.
        if(!isLocationAndEnabled())
            t("Do not get the appropriate permissions, please open and try again.");
    }

    private void initConfirmDialog(){
        confirmDialog =new ConfirmDialog(this);
        confirmDialog.setContent(R.string.empty_location_content);
        confirmDialog.setTitle(R.string.empty_location_title);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOK2Text(R.string.continue_str);
        // Only the second button gets a listener here; the first, labelled cancel, has none set by
        // this code.
        confirmDialog.setOK2Listener(confirmSkipContinueClick);
    }
    /**
     * Confirmed skip: stores empty coordinates and address, clears the same three flags as
     * Continue, then opens the power step.
     */
    private View.OnClickListener confirmSkipContinueClick  =  new View.OnClickListener() {
        public void onClick(View arg0) {

            confirmDialog.dismiss();
            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceLatLon("");
            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceAdrress("");
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsWifiUpdate(false);
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsresetInfo(false);
            PrefUtil.getInstance(AddDeviceMapActivity.this).setIsresetSet(false);
            startActivity(new Intent(AddDeviceMapActivity.this, PowerDeviceActivity.class));
        }

    };

    private void initMapInfoDialog(){
        mapInfoDialog =new ConfirmDialog(this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    private void initMap() {
        // Expects a MapFragment with id map in the layout; a missing fragment makes the next call
        // throw.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // Fires for user drags and for moveCamera alike, so the camera move on the first
                // fix also triggers an address lookup.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        DebugLog.e("do in onCameraChange");
                        //把国内坐标系→GPS坐标系
                        double[] gcj02_gps84 = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        latitude = gcj02_gps84[0];
                        longitude = gcj02_gps84[1];
                        DebugLog.d("request address location ---> (" + cameraPosition.target.latitude + "," + cameraPosition.target.longitude + ")");
                        // The lookup uses the raw camera target, while the stored
                        // latitude/longitude are the converted values.
                        presenter.GetAddressByLocation(cameraPosition.target);
                    }
                });

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Returns null when no enabled provider fits the criteria.
            String provider = getBestProvider(locationManager);
            // 没有可用的定位供应商时不请求更新
            if (provider != null)
                locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
        } catch (SecurityException e) {
            // Thrown when location permission is missing; it is logged and no updates are
            // requested.
            DebugLog.e("DeviceLocationActivity ERROR in onResume ---> " + e.getMessage());
        }
    }

    /**
     * Coarse accuracy, low power, cost allowed, no altitude or bearing; enabledOnly true limits
     * the choice to enabled providers.
     */
    private String getBestProvider(LocationManager locationManager){
        /* 设置Criteria对象**/
        Criteria criteria = new Criteria();
        /* 设置查询精度 */
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        /* 设置是否需要海拔和方位信息*/
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        /* 设置对电源的需求 **/
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        /* 获取最符合该查询条件且已启用的供应商 */
        String bestProvider = locationManager.getBestProvider(criteria, true);
        return bestProvider;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the request in onResume; a repeat request with the same listener replaces the
        // earlier one.
        if(locationManager!=null)
          locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop has already unregistered the listener before this runs.
        locationListener = null;
    }

    /**
     * The marker is drawn at backLa/backLn, not at the argument; hasAddMark keeps a second marker
     * from being added until the next clear.
     */
    private void RefreshMapLocation(LatLng latLng) {
        if (mMap != null && !hasAddMark) {

            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon)).position(new LatLng(backLa, backLn)));
            hasAddMark = true;
        }

    }


    @Override
    public void RefreshLatlon(LatLng arg1) {

        DebugLog.d("location ---> (" + arg1.latitude + "," + arg1.longitude + ")");

        // Fixes that arrive before the map is ready are dropped, marker included.
        if (mMap == null) {
            return;
        }

        // A fix at exactly 0,0 is treated as no fix and skips the update.
        if (arg1 != null && (arg1.latitude != 0 || arg1.longitude != 0)) {
        //把GPS坐标系→国内坐标系
            double lat = arg1.latitude;
           double lot = arg1.longitude;
            // Inside China the fix is shifted for display; outside it, the raw GPS values are
            // shown.
            if (!GPSUtil.outOfChina(lat, lot)) {

                double gcj02_gps84[] = GPSUtil.gps84_To_Gcj02(lat, lot);
                showLat = gcj02_gps84[0];
                showLon = gcj02_gps84[1];

            } else {
                showLat = lat;
                showLon = lot;
            }


            // Only the first fix moves the camera and requests an address; later fixes move the
            // marker but leave the camera where the user put it.
            if (backLa == 0 && backLn == 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(showLat, showLon)));
                presenter.GetAddressByLocation(new LatLng(showLat, showLon));
            }

                backLa = showLat;
                backLn = showLon;
                if (mMap != null) {
                    // clear removes every marker; with hasAddMark reset, each fix replaces the
                    // marker at its new spot.
                    mMap.clear();
                }


            hasAddMark = false;

        }
        RefreshMapLocation(new LatLng(showLat,showLon));
    }

    private LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            RefreshLatlon(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //如果位置提供器状态发生改变则调用此函数
            DebugLog.d("in onStatusChanged");
        }
        public void onProviderEnabled(String provider) {
            //当位置提供器开启时会被调用
            DebugLog.d("in onProviderEnabled");
        }

        public void onProviderDisabled(String provider) {
            DebugLog.d("in onProviderDisabled");
        }
    };

    @Override
    public void UpdateLocationSuccess() {

    }

    @Override
    public void UpdateLocationFailed() {

    }


    @NonNull
    @Override
    public AddDeviceMapPresenter createPresenter() {
        // The presenter gets this view and the device manager from ManagerProvider.
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    @Override
    public void RefreshAddress(String address) {
        this.addressStr = address;
        // An empty address shows a centred placeholder and leaves addressStr empty, so Continue
        // falls back to the skip dialog.
        if (TextUtils.isEmpty(address)) {
            addressText.setText("The current position");
            addressText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            addressText.setText(address);
            addressText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        }
    }

    private   boolean isLocationAndEnabled(){
        // Looks up the service again instead of using the field and needs both providers on;
        // either one off returns false.
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        String netProvider = LocationManager.NETWORK_PROVIDER;
        String gpsProvider = LocationManager.GPS_PROVIDER;
        boolean netWorkEnable = false;
        boolean gpsNetWorkEnable = false;
        if(lm.isProviderEnabled(netProvider))
            netWorkEnable = true;
        if(lm.isProviderEnabled(gpsProvider))
            gpsNetWorkEnable = true;
        if(netWorkEnable &&  gpsNetWorkEnable)
            return true;
        return false;
    }

}
