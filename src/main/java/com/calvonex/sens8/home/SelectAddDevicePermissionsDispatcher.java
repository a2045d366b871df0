/*
 * Applies the same permission gate as the home fragment's dispatcher, but to the SelectAddDevice
 * activity. The check runs against the activity itself, and requests go through ActivityCompat.
 * The answer is routed by request code to the activity's granted, never-ask or denied callback.
 */
package com.calvonex.sens8.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectAddDevicePermissionsDispatcher {
  /**
   * The request call and the switch below both use this code. The activity forwards every
   * permission result here, and codes other than 6 are ignored.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 6;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private SelectAddDevicePermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(SelectAddDevice target) {
    // For example, when the permission is already granted, a card click goes straight to
    // showAccessFineLocation and no system prompt appears.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        // The activity's rationale callback proceeds immediately, so this branch ends in the same
        // system request as the else branch.
        target.showRationaleForAccessFineLocation(new SelectAddDeviceShowAccessFineLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(SelectAddDevice target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
        // An empty grantResults, as from an interrupted request, counts as not granted and falls
        // to the rationale check.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAccessFineLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
          target.showNeverAskForAccessFineLocation();
        } else {
          target.showDeniedForAccessFineLocation();
        }
        break;
      default:
        break;
    }
  }

  private static final class SelectAddDeviceShowAccessFineLocationPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so that a pending rationale does not keep a finished activity alive.
     * Once the activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<SelectAddDevice> weakTarget;

    private SelectAddDeviceShowAccessFineLocationPermissionRequest(SelectAddDevice target) {
      this.weakTarget = new WeakReference<SelectAddDevice>(target);
    }

    @Override
    public void proceed() {
      SelectAddDevice target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      SelectAddDevice target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
