/*
 * Handles the fine location permission for ModeActivity. If the permission is already held it
 * calls startLocationService at once; otherwise it shows the rationale or asks the system. The
 * activity passes the system reply back through onRequestPermissionsResult, which matches it by
 * request code 4.
 */
package com.calvonex.sens8.device.devicemode;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ModeActivityPermissionsDispatcher {
    /**
     * Request code checked in onRequestPermissionsResult; any other code is ignored.
     */
    private static final int REQUEST_STARTLOCATIONSERVICE = 4;
    private static final String[] PERMISSION_STARTLOCATIONSERVICE = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    private ModeActivityPermissionsDispatcher() {
    }

    static void startLocationServiceWithPermissionCheck(ModeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATIONSERVICE)) {
            target.startLocationService();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
            target.showRationaleForCamera(new ModeActivityStartLocationServicePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
        }
    }

    static void onRequestPermissionsResult(ModeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTLOCATIONSERVICE:
                // A grant goes straight on to startLocationService.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocationService();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONSERVICE)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Given to the rationale dialog. It holds the activity weakly and does nothing once the
     * activity is gone.
     */
    private static final class ModeActivityStartLocationServicePermissionRequest implements PermissionRequest {
        private final WeakReference<ModeActivity> weakTarget;

        private ModeActivityStartLocationServicePermissionRequest(ModeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ModeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONSERVICE, REQUEST_STARTLOCATIONSERVICE);
        }

        @Override
        public void cancel() {
            ModeActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
