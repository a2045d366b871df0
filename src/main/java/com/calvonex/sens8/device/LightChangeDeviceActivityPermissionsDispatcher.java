/*
 * Handles the fine-location check for LightChangeDeviceActivity. If the permission is granted it
 * calls showAccessFineLocation directly. If a rationale is advised it passes a request object to
 * the rationale callback; otherwise it asks the system. The answer comes back through
 * onRequestPermissionsResult, matched by request code 2, and is sent to the granted, denied or
 * never-ask method.
 */
package com.calvonex.sens8.device;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LightChangeDeviceActivityPermissionsDispatcher {
  /**
   * Used to recognise this request in onRequestPermissionsResult; any other code reaches default
   * and is ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 2;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private LightChangeDeviceActivityPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(LightChangeDeviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showRationaleForAccessFineLocation(new LightChangeDeviceActivityShowAccessFineLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }
  }

  static void onRequestPermissionsResult(LightChangeDeviceActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
      // If the grant results pass verifyPermissions, the flow goes straight on to
      // showAccessFineLocation.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showAccessFineLocation();
      } else {
        // After a refusal, if no rationale is advised, the user is treated as having chosen never
        // ask again; if one is advised, it counts as a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
          target.showNeverAskForAccessFineLocation();
        } else {
          target.showDeniedForAccessFineLocation();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class LightChangeDeviceActivityShowAccessFineLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive; proceed and cancel
     * do nothing once it has been collected.
     */
    private final WeakReference<LightChangeDeviceActivity> weakTarget;

    private LightChangeDeviceActivityShowAccessFineLocationPermissionRequest(LightChangeDeviceActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LightChangeDeviceActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      LightChangeDeviceActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
