/*
 * Lets the user pick a device's location on a map and saves it through AddDeviceMapPresenter.
 * Location updates from the best enabled provider, requested in onResume and removed in onStop, go
 * to RefreshLatlon, which places a marker and centres the map on the first fix. Each camera move
 * stores the map centre as latitude and longitude and asks the presenter for its address.
 * RefreshAddress shows that address and enables continue only when it is non-empty. DoContinue
 * sends the coordinates and address, and the UpdateLocation callbacks either report success and go
 * back or show a failure dialog.
 */
package com.calvonex.sens8.device.devicesetting.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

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
import com.calvonex.sens8.device.AddDeviceMapPresenter;
import com.calvonex.sens8.device.AddDeviceMapView;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.GPSUtil;
import com.calvonex.sens8.util.RxBusUtil;

public class DeviceLocationActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter> implements AddDeviceMapView {

    private GoogleMap mMap;

    private String addressStr;

    /**
     * latitude and longitude hold the camera centre after gcj02_To_Gps84 and are what gets saved;
     * showLat and showLon hold the last device fix as drawn on the map.
     */
    private double latitude, longitude, showLat, showLon;

    /**
     * Whether the position marker has been added since the map was last cleared.
     */
    private boolean hasAddMark;

    @BindView(R.id.map_address_text)
    TextView addressText;

    @BindView(R.id.map_continue_btn)
    Button confirmBtn;

    private locationListener locationListener = new locationListener();

    private LocationManager locationManager;

    private LoadingDialog loadingDialog;

    private ConfirmDialog mapInfoDialog,faildDialog;

    private DeviceModel deviceModel;

    /**
     * Last shown device position; both values zero means no fix yet, which makes the next fix move
     * the camera and makes BackToLL do nothing.
     */
    private double backLa,backLn;

    @OnClick(R.id.map_info_title_text)
    void ShowMapInfo(){
        if(mapInfoDialog!=null&&!mapInfoDialog.isShowing()){
            mapInfoDialog.showOneButton(false);
        }
    }

    @OnClick(R.id.map_back_ll_img)
    void BackToLL(){
        // A zero on either coordinate is treated as no fix.
        if(mMap!=null&&backLa!=0&&backLn!=0){
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(backLa, backLn)));
        }
    }

    @OnClick(R.id.map_continue_btn)
    void DoContinue(){
        loadingDialog.ShowLoading(false);
        // Locale.US keeps '.' as the decimal separator in the "lat,lon" string; for example, 1.5
        // and 2.25 become "1.500000,2.250000".
        presenter.UpdateDeviceLocation(deviceModel, String.format(Locale.US, "%f,%f", latitude, longitude), addressStr);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unregistered in onDestroy.
        RxBusUtil.register(this);

        setContentView(R.layout.device_location_map);
        setTitle(R.string.device_location_update);

        deviceModel= (DeviceModel) getIntent().getSerializableExtra("device");
        locationManager = (LocationManager) this.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        // Continue stays disabled until RefreshAddress receives a non-empty address.
        confirmBtn.setBackgroundColor(Color.GRAY);
        confirmBtn.setClickable(false);

        initMap();

        loadingDialog=new LoadingDialog(this);

        initMapInfoDialog();

        initFailedDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String bestProvider = getBestProvider(locationManager);
            // When no provider is enabled, no updates are requested and the map simply has no
            // device fix.
            if (bestProvider != null) {
                // Updates at most every 5000 ms, with no minimum distance between them.
                locationManager.requestLocationUpdates(bestProvider, 5000, 0,
                        locationListener);
            }
        }catch (SecurityException e){
            // The SecurityException that comes without location permission is only logged, so the
            // screen still works without a fix.
            DebugLog.e("DeviceLocationActivity ERROR in onResume ---> "+e.getMessage());
        }

    }

    /**
     * Asks for an enabled provider with coarse accuracy, low power, no altitude or bearing, and
     * cost allowed; LocationManager returns null when none matches.
     */
    private String getBestProvider(LocationManager locationManager) {
        String result = null;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String bestProvider = locationManager.getBestProvider(criteria, true);
        result = bestProvider;
        return result;
    }

    @Override
    public void RefreshAddress(String str) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        addressStr=str;
        // An empty or null address shows a placeholder and disables continue, so a location
        // without an address cannot be sent.
        if (TextUtils.isEmpty(str)) {
            addressText.setText("The current position");
            addressText.setGravity(Gravity.CENTER_HORIZONTAL);
            confirmBtn.setBackgroundColor(Color.GRAY);
            confirmBtn.setClickable(false);
        } else {
            addressText.setText(str);
            addressText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            confirmBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
            confirmBtn.setClickable(true);
        }
    }

    @Override
    public void RefreshLatlon(LatLng latlon) {
        if (mMap == null) {
            return;
        }
        // A null fix, or one at exactly 0,0, is ignored.
        if (latlon != null && (latlon.latitude != 0 || latlon.longitude != 0)) {
            double mLatitude = latlon.latitude;
            double mLongitude = latlon.longitude;
            // When GPSUtil.outOfChina returns false, the fix is converted with gps84_To_Gcj02
            // before display; otherwise it is used as reported.
            if (!GPSUtil.outOfChina(mLatitude, mLongitude)) {
                double[] position = GPSUtil.gps84_To_Gcj02(mLatitude, mLongitude);
                showLat = position[0];
                showLon = position[1];
            } else {
                showLat = mLatitude;
                showLon = mLongitude;
            }
            // Only the first fix moves the camera and requests an address; later fixes only move
            // the marker, so the user's panning is kept.
            if(backLn==0&&backLa==0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(showLat, showLon)));
                presenter.GetAddressByLocation(new LatLng(showLat, showLon));
            }
            backLa=showLat;
            backLn=showLon;
            if (mMap != null) {
                mMap.clear();
            }
            // Clearing the map and resetting this flag make RefreshMapLocation draw exactly one
            // marker at the new fix.
            hasAddMark = false;
            RefreshMapLocation(new LatLng(showLat, showLon));
        }
    }

    private void initFailedDialog(){
        faildDialog=new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    private void RefreshMapLocation(LatLng latLng) {
        if (mMap == null) {
            return;
        }
        if (!hasAddMark) {
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon))
                    .position(new LatLng(backLa, backLn));
            mMap.addMarker(markerOptions);
            hasAddMark = true;
        }
    }

    @NonNull
    @Override
    public AddDeviceMapPresenter createPresenter() {
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts the screen without expecting a result; onCreate reads the device back under the key
     * "device".
     */
    public static void Launch(Context context, DeviceModel model) {
        Intent intent = new Intent(context, DeviceLocationActivity.class);
        intent.putExtra("device",model);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationManager != null) {
            // Stops updates while the screen is hidden; onResume requests them again.
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBusUtil.unRegister(this);

        locationListener = null;
    }

    private void initMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // Registered only once the map is ready, so camera moves before then are not
                // tracked.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        LatLng latLng = cameraPosition.target;
                        double mLatitude = latLng.latitude;
                        double mLongitude = latLng.longitude;
                        // The map centre is converted with gcj02_To_Gps84 before being stored for
                        // saving, while the unconverted point is used for the address lookup.
                        double[] position = GPSUtil.gcj02_To_Gps84(mLatitude, mLongitude);
                        latitude = position[0];
                        longitude = position[1];
                        presenter.GetAddressByLocation(latLng);
                    }
                });
            }
        });
    }

    private class locationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            RefreshLatlon(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            DebugLog.d("in onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            DebugLog.d("in onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            DebugLog.d("in onProviderDisabled");
        }
    }

    private void initMapInfoDialog(){
        mapInfoDialog=new ConfirmDialog(this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    public void UpdateLocationSuccess() {
        if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
        presenter.updateDeviceLocation(deviceModel,String.format("%f,%f", latitude, longitude), addressStr);
        // Posts the bus_tag_sync_device event before the screen goes back.
        RxBusUtil.post("bus_tag_sync_device","");
        t("Location update Successful");
        onBackPressed();
    }

    @Override
    public void UpdateLocationFailed() {
        if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
        faildDialog.showOneButton(true);
    }
}
