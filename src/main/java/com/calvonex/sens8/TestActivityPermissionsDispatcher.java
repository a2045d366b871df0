/*
 * Routes the camera permission for TestActivity through one of three outcomes. If the permission
 * is already held, showCamera runs at once. If a rationale is due, the activity receives a request
 * object. Otherwise the system dialog is opened. The activity must pass its permission result to
 * onRequestPermissionsResult, which calls showCamera, onCameraNeverAskAgain or onCameraDenied.
 * Request code 9 is used both when asking and when matching the result, so the two stay tied
 * together.
 */
package com.calvonex.sens8;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TestActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 9;
    private static final String[] PERMISSION_SHOWCAMERA = {"android.permission.CAMERA"};

    private TestActivityPermissionsDispatcher() {
    }

    /**
     * Checks run in order: a held permission runs the action immediately, a needed rationale hands
     * control to the activity, and only otherwise is the system asked directly.
     */
    static void showCameraWithPermissionCheck(TestActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new TestActivityShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, 9);
        }
    }

    static void onRequestPermissionsResult(TestActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // After a denial, a false rationale flag means the user chose not to be asked
                // again, so that case goes to onCameraNeverAskAgain instead of onCameraDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                        PERMISSION_SHOWCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
            default:
        }
    }

    private static final class TestActivityShowCameraPermissionRequest
            implements PermissionRequest {
        /**
         * Holds the activity weakly so a pending rationale request does not keep a destroyed
         * activity alive.
         */
        private final WeakReference<TestActivity> weakTarget;

        private TestActivityShowCameraPermissionRequest(TestActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            TestActivity target = (TestActivity) this.weakTarget.get();
            // If the activity was already collected, proceeding does nothing.
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target,
                    TestActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, 9);
        }

        public void cancel() {
            TestActivity target = (TestActivity) this.weakTarget.get();
            // Cancelling the rationale is reported to the activity as an ordinary denial.
            if (target == null) {
                return;
            }
            target.onCameraDenied();
        }
    }
}
