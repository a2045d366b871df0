/*
 * Permission flow for SplashActivity's two steps, one permission each. A check method calls the
 * step directly when the permission is held. Otherwise it hands the activity a PermissionRequest
 * for a rationale dialog, or requests the permission with code 7 (storage) or 8 (phone state).
 * onRequestPermissionsResult routes the result by that code to the step, the denied handler or the
 * never-ask handler. The request objects hold the activity weakly, so a pending rationale does not
 * keep a destroyed activity alive.
 */
package com.calvonex.sens8;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  /**
   * Request codes tie each ActivityCompat.requestPermissions call to its branch in
   * onRequestPermissionsResult; they must stay distinct.
   */
  private static final int REQUEST_TOLOGINSTEPONE = 7;
  private static final int REQUEST_TOLOGINSTEPTWO = 8;
  private static final String[] PERMISSION_TOLOGINSTEPONE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TOLOGINSTEPTWO = {"android.permission.READ_PHONE_STATE"};
  private SplashActivityPermissionsDispatcher() {
  }
  static void toLoginStepOneWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOLOGINSTEPONE)) {
      target.toLoginStepOne();
    } else {
      // A rationale is wanted after an earlier plain denial; the request is then made only if the
      // user proceeds.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPONE)) {
        target.showRationaleForStorage(new SplashActivityToLoginStepOnePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPONE, REQUEST_TOLOGINSTEPONE);
      }
    }
  }

  static void toLoginStepTwoWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOLOGINSTEPTWO)) {
      target.toLoginStepTwo();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPTWO)) {
        target.showRationaleForReadPhoneState(new SplashActivityToLoginStepTwoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPTWO, REQUEST_TOLOGINSTEPTWO);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SplashActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOLOGINSTEPONE:
      // Grants go straight to the step method and return, skipping the denial checks below.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toLoginStepOne();        return;
      }

      // Once a request is refused and Android no longer asks for a rationale, the user chose
      // "never ask again", so that handler runs instead of the plain denial one.
      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPONE)) {
        target.onStorageNeverAskAgain();
      } else {
        target.onStorageDenied();
      }
      break;
      case REQUEST_TOLOGINSTEPTWO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toLoginStepTwo();        return;
      }

      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOLOGINSTEPTWO)) {
        target.onReadPhoneStateNeverAskAgain();
      } else {
        target.onReadPhoneStateDenied();
      }
      break;
      // Codes from other requests are ignored.
      default:
      break;
    }
  }

  private static final class SplashActivityToLoginStepOnePermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityToLoginStepOnePermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      // Does nothing if the activity has already been collected.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPONE, REQUEST_TOLOGINSTEPONE);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale is treated as a denial of storage permission.
      target.onStorageDenied();
    }
  }

  private static final class SplashActivityToLoginStepTwoPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityToLoginStepTwoPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOLOGINSTEPTWO, REQUEST_TOLOGINSTEPTWO);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the phone-state rationale reuses the denied handler, which shows the phone-state
      // notice.
      target.onReadPhoneStateDenied();
    }
  }
}
