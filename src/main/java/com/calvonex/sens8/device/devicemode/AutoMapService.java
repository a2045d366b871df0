/*
 * Runs as a started, unbound service that streams fused location fixes to the map screen. onCreate
 * builds the Google API client, the high-accuracy request and the listener, and takes a partial
 * wake lock. Each start command connects the client, and once it is connected with a location
 * permission the service requests updates. Every fix is posted on the RxBus tag that
 * AutoMapActivity subscribes to. onDestroy removes the updates, disconnects, clears isStarted and
 * releases the lock.
 */
package com.calvonex.sens8.device.devicemode;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.RxBusUtil;

public class AutoMapService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    /**
     * Becomes true only when onConnected requests updates and returns to false in onDestroy;
     * because it is static, it can be read without a service instance.
     */
    public static boolean isStarted = false;
    public static final String TAG = "AutoMapService";
    private GoogleApiClient locationClient = null;
    private LocationListener listener;
    private LocationRequest mLocationRequest;
    PowerManager.WakeLock mWakeLock;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started and stopped, not bound.
        return null;
    }


    // 获取设备电源锁
    private void acquireWakeLock()
    {
        // The null guard means repeated calls hold at most one lock; a partial lock keeps the CPU
        // running while the screen is off, so fixes keep arriving.
        if (null == mWakeLock)
        {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "myService");
            if (null != mWakeLock)
            {
                mWakeLock.acquire();
            }
        }
    }

    // 释放设备电源锁
    private void releaseWakeLock()
    {
        // Clearing the field lets a later acquireWakeLock take a fresh lock.
        if (null != mWakeLock)
        {
            mWakeLock.release();
            mWakeLock = null;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d("AutoMapService===========onCreate");
        // The client, request and listener are all built before any connect, so onConnected always
        // has a request and a listener to pass.
        initGoogleApiClient();
        setDefaultOption();
        initDefaultListener();
        acquireWakeLock();
    }

    private void initGoogleApiClient() {
        if (locationClient == null) {
            locationClient = new GoogleApiClient.Builder(SensApp.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        }
    }
 
    private void setDefaultOption () {
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest.create();
            //设置高精度定位的时间间隔(单位是毫秒)
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Updates are wanted every 5 s but are accepted as often as every 1 s when other
            // requests drive the fused provider faster.
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(1000);
        }
    }

    private void initDefaultListener() {
        if (listener == null) {
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    DebugLog.d("AutoMapService===========onLocationChanged");
                    DebugLog.d("AutoMapService===========onLocationChanged=== lon  = " + location.getLongitude()+"; lat"+location.getLatitude());
                    // Hands each fix to the bus, where AutoMapActivity's onUpdateMap receives it
                    // on the main thread.
                    RxBusUtil.post("bus_tag_mode_map_auto", location);
                }
            };
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d("AutoMapService===========onStartCommand");
        // Connect is issued on every start command; the client ignores it while already connected
        // or connecting.
        if (locationClient != null) {
            locationClient.connect();
            DebugLog.d("AutoMapService===========connect");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d("AutoMapService===========onDestroy");
        if (locationClient != null) {
            // Removing updates needs a connected client, so a client that never connected goes
            // straight to disconnect.
            if (listener != null && locationClient != null && locationClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, listener);
            }
            listener = null;

            locationClient.unregisterConnectionCallbacks(this);
            locationClient.disconnect();

            locationClient = null;
        }
        isStarted = false;
        releaseWakeLock();
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, AutoMapService.class);
        context.startService(intent);
    }
    public static void stopService(Context context) {
        Intent intent = new Intent(context, AutoMapService.class);
        context.stopService(intent);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        DebugLog.d("AutoMapService===========onConnected");
        // Without fine or coarse permission, the client stays connected but requests nothing, and
        // isStarted stays false.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        isStarted = true;
        LocationServices.FusedLocationApi.requestLocationUpdates(locationClient,mLocationRequest,listener);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then requests updates again.
        locationClient.connect();
        DebugLog.d("AutoMapService===========onConnectionSuspended");
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        DebugLog.d("AutoMapService===========onConnectionFailed");
    }
}
