/*
 * Shows a device and the phone's own position on a Google map, along with the device's arm state
 * and its auto-arm distance. The device is looked up through the presenter by the id passed to
 * launch. When the map is ready, its callback centres the camera on the last known location. Later
 * positions arrive as Location events on the bus tag that AutoMapService posts to. Each position
 * redraws both markers and refreshes the distance text, with camera and marker state shared
 * through fields.
 */
package com.calvonex.sens8.device.devicemode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.GPSUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

public class AutoMapActivity extends BaseMvpActivity<AutoMapView, AutoMapPresenter> implements AutoMapView {

    /**
     * Intent extra key holding the device id as a long; when it is absent, onCreate reads -1 and
     * looks that id up like any other.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    private GoogleMap mMap;
    private LocationManager locationManager;

    @BindView(R.id.map_distance_tv)
    TextView mapDistanceTV;
    @BindView(R.id.distance_icon)
    ImageView distanceIcon;
    @BindView(R.id.device_name)
    TextView deviceName;

    private long deviceId;

    public static final int DISTANCE = 500;
    public static final int DISTANCE_PROTECT = 50;

    /**
     * Only one marker of each kind is kept; addMarker removes the old one before adding its
     * replacement.
     */
    private Marker mLocMarker;
    private Marker mDevMarker;
    /**
     * True when the map opened without a last known location, so that the first bus location moves
     * the camera; setTarget clears it after that one move.
     */
    private boolean isNeedAnimate;
    /**
     * Coordinates last written by addMarker, after conversion through GPSUtil whenever outOfChina
     * returns false for the device position.
     */
    private double currentLon;
    private double currentLat;

    private double devicesLon;
    private double devicesLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_map);
        // Registration happens before the early finish below; onDestroy still runs after finish
        // and unregisters, so the pair stays matched.
        RxBusUtil.register(this);
        setTitle(R.string.map_auto_arm);
        // Reads -1 when the extra is missing; an unknown id makes the presenter return null and
        // the activity closes.
        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        if (deviceModel == null) {
            finish();
            return;
        }
        deviceName.setText(deviceModel.getDeviceName());
        // Only work mode 4 fills the distance panel at start; in other modes the panel first
        // appears when onUpdateMap runs.
        if (deviceModel.getDss().getWorkMode() == 4) {
            setInfoMap();
        }
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                //获取Location Provider  
                String provider = getBestProvider(locationManager);
                //获取Location  
                if (ActivityCompat.checkSelfPermission(AutoMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AutoMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without either location permission the callback stops here, leaving the
                    // camera where the map put it and isNeedAnimate at false.
                    return;
                }
                // getBestProvider can return null when no enabled provider matches, and that case
                // is handled like having no last known location.
                Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // A cached fix centres the camera at once, so later bus updates only move
                    // markers; without one, the first bus update does the centring.
                    setTarget(location.getLatitude(), location.getLongitude(), true);
                    isNeedAnimate = false;
                } else {
                    isNeedAnimate = true;
                }
            }
        });
    }
    
    /**
     * Builds a north-facing camera position at zoom 13.5 on the given point. The camera animates
     * only on the initial call or on the first update after a missing last location, but markers
     * are redrawn every time. Before the map is ready the method returns at once, so bus events
     * arriving then are dropped.
     */
    private void setTarget(double lat, double lon, boolean isInit) {
        if (mMap == null)
            return;
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(lat, lon))
                .zoom(13.5f)
                .bearing(0)
                .build();
        // 首次定位或尚未移动过镜头时才移动镜头
        if (isInit || isNeedAnimate) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            if (isNeedAnimate)
                isNeedAnimate = false;
        }
        addMarker(position);
    }

    /**
     * Receives each Location the service posts under this tag, on the main thread because it
     * updates the map and views; the tag must equal the one AutoMapService posts with.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_mode_map_auto")
            }
    )
    public void onUpdateMap(Location location) {
        DebugLog.d("AutoMapService===========AutoMapActivity=== lon  = " + location.getLongitude() + "; lat" + location.getLatitude());
        setTarget(location.getLatitude(), location.getLongitude(), false);
        setInfoMap();
    }
    
    /**
     * Re-reads the device on every call, so the icon and distance follow the manager's current
     * copy. The armed icon is used when getArm() is "on", otherwise the disarmed one. Then the
     * "<distance>m" substring is tinted: with distance 300, the formatted map_distance text is
     * searched for "300m" and that span is coloured #489BFF.
     */
    private void setInfoMap() {
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        if (deviceModel == null)
            return;
        int distance = deviceModel.getAutoDistance();
        if (deviceModel.getArm().equals("on")) {
            distanceIcon.setBackgroundResource(R.mipmap.map_armed);
        } else {
            distanceIcon.setBackgroundResource(R.mipmap.map_disarmed);
        }
        String txt = getString(R.string.map_distance, distance);
        // 设置spannable span
        SpannableConfModel mSpannable =  new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                distance + "m",txt.indexOf(String.valueOf(distance) + "m"),"#489BFF");
        SpannableStringBuilder mSpannableSb = UtilSens8.spanWithSourceString(txt,mSpannable);
        mapDistanceTV.setVisibility(View.VISIBLE);
        mapDistanceTV.setText(mSpannableSb);
    }
    
    /**
     * Places the phone at the camera target and the device at its stored coordinates, which are
     * parsed as "lat,lon", so "22.5,114.1" gives devicesLat 22.5 and devicesLon 114.1. An empty or
     * missing string leaves the existing markers untouched. The device coordinate alone decides
     * whether both points go through gps84_To_Gcj02, so the two markers always share one
     * coordinate system.
     */
    private void addMarker(CameraPosition position) {
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        String str = deviceModel == null ? null : deviceModel.getLatitudeAndLongitude();
        if (TextUtils.isEmpty(str)) {
            return;
        } else {
            String [] data = str.split(",");
            currentLat = position.target.latitude;
            currentLon = position.target.longitude;
            devicesLat = Double.parseDouble(data[0]);
            devicesLon = Double.parseDouble(data[1]);
            // 是否国外
            if (!GPSUtil.outOfChina(devicesLat,devicesLon)){
                double [] cur = GPSUtil.gps84_To_Gcj02(currentLat,currentLon);
                double [] devices = GPSUtil.gps84_To_Gcj02(devicesLat,devicesLon);
                currentLat = cur[0];
                currentLon = cur[1];
                devicesLat = devices[0];
                devicesLon = devices[1];
            }

            if (mLocMarker != null){
                mLocMarker.remove();
            }
            mLocMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(currentLat,currentLon)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location)));
            if (mDevMarker != null){
                mDevMarker.remove();
            }
            // Type 1 gets the indoor icon and type 2 the outdoor one; any other type leaves no
            // device marker once the old one has been removed.
            if (deviceModel.getDeviceType() == 1) {
                mDevMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(devicesLat,devicesLon)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_indoor)));
            } else if (deviceModel.getDeviceType() == 2){
                mDevMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(devicesLat,devicesLon)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_outdoor)));
            }


        }
    }

    /**
     * Asks for an enabled provider (second argument true) with coarse accuracy, low power and no
     * altitude or bearing, and returns null when none qualifies.
     */
    public String getBestProvider(LocationManager lm){
        //设置地理位置提供者的信息  
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); //精度要求-低  
        criteria.setAltitudeRequired(false); //设置是否要求海拔  
        criteria.setBearingRequired(false); //设置是否要求方位  
        criteria.setCostAllowed(true); //设置是否允许运营商收费  
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置对电源的要求  
        //获取满足以上标准的地理位置提供者  
        //(true 为获取可用的提供者，false 为获取所有提供者)  
        String provider = lm.getBestProvider(criteria, true);
        return provider;
    }

    @NonNull
    @Override
    public AutoMapPresenter createPresenter() {
        return new AutoMapPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Opens the map for one device; with SINGLE_TOP, an instance already at the top of the task is
     * reused instead of a second one being stacked.
     */
    public static void launch(Context context, long deviceID) {
        Intent i = new Intent();
        i.setClass(context, AutoMapActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(EXTRA_DEVICE_ID, deviceID);
        context.startActivity(i);
    }
}
