/*
 * Gates the fragment's location action behind the fine-location runtime permission.
 * showAccessFineLocationWithPermissionCheck runs the action at once when the permission is held,
 * and otherwise offers a rationale or asks the system. onRequestPermissionsResult sends the
 * system's answer to the fragment's granted, never-ask or denied callback. The fragment has to
 * forward its permission results here, or the answer to its request is never acted on.
 */
package com.calvonex.sens8.home;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
  /**
   * This is the request code the fragment gets back in its result callback.
   * onRequestPermissionsResult acts only on this value, and any other code falls through
   * untouched.
   */
  private static final int REQUEST_SHOWACCESSFINELOCATION = 1;

  private static final String[] PERMISSION_SHOWACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private HomeFragmentPermissionsDispatcher() {
  }

  static void showAccessFineLocationWithPermissionCheck(HomeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWACCESSFINELOCATION)) {
      target.showAccessFineLocation();
    } else {
      // When the system says a rationale is due, the fragment receives a request object and
      // decides whether to proceed or cancel, instead of the system being asked directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWACCESSFINELOCATION)) {
        target.showRationaleForAccessFineLocation(new HomeFragmentShowAccessFineLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWACCESSFINELOCATION:
        // An empty grantResults, as from an interrupted request, counts as not granted.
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

  private static final class HomeFragmentShowAccessFineLocationPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so that a pending rationale does not keep the fragment alive. Once the
     * fragment is collected, proceed and cancel do nothing.
     */
    private final WeakReference<HomeFragment> weakTarget;

    private HomeFragmentShowAccessFineLocationPermissionRequest(HomeFragment target) {
      this.weakTarget = new WeakReference<HomeFragment>(target);
    }

    @Override
    public void proceed() {
      HomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWACCESSFINELOCATION, REQUEST_SHOWACCESSFINELOCATION);
    }

    @Override
    public void cancel() {
      HomeFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForAccessFineLocation();
    }
  }
}
