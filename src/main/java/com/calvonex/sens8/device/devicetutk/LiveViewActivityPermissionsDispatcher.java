/*
 * Runs LiveViewActivity's audio recording only under the Android RECORD_AUDIO runtime permission.
 * recordAudioWithPermissionCheck records at once if the permission is already granted, and
 * otherwise asks the system with request code 3. The activity must forward its permission result
 * to onRequestPermissionsResult, which matches that code and then either records or shows one of
 * two denial messages.
 */
package com.calvonex.sens8.device.devicetutk;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LiveViewActivityPermissionsDispatcher {
    private static final int REQUEST_RECORDAUDIO = 3;

    private static final String[] PERMISSION_RECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private LiveViewActivityPermissionsDispatcher() {
    }

    static void recordAudioWithPermissionCheck(LiveViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO)) {
            target.recordAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, REQUEST_RECORDAUDIO);
        }
    }

    static void onRequestPermissionsResult(LiveViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordAudio();
                } else {
                    // After a denial, no rationale means the user chose not to be asked again, so
                    // the never-ask message is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }
}
