/*
 * Gates DeviceSettingActivity.showAccessFineLocation behind the fine-location runtime permission.
 * The check call runs the action at once if the permission is held, hands the activity a
 * proceed/cancel request when a rationale should be shown, or otherwise asks the system. The
 * activity must forward its permission result to onRequestPermissionsResult, which maps grant,
 * permanent denial and plain denial to the matching activity method, using the same request code
 * and permission array as the request.
 */
package com.calvonex.sens8.device.devicesetting;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class DeviceSettingActivityPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_SHOWACCESSFINELOCATION = 0;
    private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private DeviceSettingActivityPermissionsDispatcher() {
    }

    static void showAccessFineLocationWithPermissionCheck(DeviceSettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showAccessFineLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
                PERMISSION_SHOWACCESSFINELOCATION)) {
            target.showRationaleForAccessFineLocation(
                    new DeviceSettingActivityShowAccessFineLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION,
                    REQUEST_SHOWACCESSFINELOCATION);
        }
    }

    static void onRequestPermissionsResult(DeviceSettingActivity target, int requestCode, int[]
            grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAccessFineLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                        PERMISSION_SHOWACCESSFINELOCATION)) {
                    target.showNeverAskForAccessFineLocation();
                } else {
                    target.showDeniedForAccessFineLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Given to showRationaleForAccessFineLocation; holds the activity weakly so a pending
     * rationale dialog does not keep it alive, and proceed and cancel both do nothing once it is
     * gone.
     */
    private static final class DeviceSettingActivityShowAccessFineLocationPermissionRequest
            implements PermissionRequest {
        private final WeakReference<DeviceSettingActivity> weakTarget;

        private DeviceSettingActivityShowAccessFineLocationPermissionRequest(DeviceSettingActivity target) {
            this.weakTarget = new WeakReference<DeviceSettingActivity>(target);
        }

        @Override
        public void proceed() {
            DeviceSettingActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION,
                    REQUEST_SHOWACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            DeviceSettingActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForAccessFineLocation();
        }
    }
}
