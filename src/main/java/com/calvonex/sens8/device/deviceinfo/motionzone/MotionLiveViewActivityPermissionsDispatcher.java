/*
 * Runs the activity's audio-recording action only once the record-audio permission is held. When
 * the permission is missing it asks for it first, and the answer comes back through
 * onRequestPermissionsResult, which reports a refusal as either a plain denial or a
 * never-ask-again.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MotionLiveViewActivityPermissionsDispatcher {
  private static final int REQUEST_RECORDAUDIO = 5;
  private static final String[] PERMISSION_RECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  private MotionLiveViewActivityPermissionsDispatcher() {
  }

  static void recordAudioWithPermissionCheck(@NonNull MotionLiveViewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO)) {
      target.recordAudio();
    } else {
      // The grant arrives later in onRequestPermissionsResult under this request code, which the
      // activity must forward.
      ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, REQUEST_RECORDAUDIO);
    }
  }

  static void onRequestPermissionsResult(@NonNull MotionLiveViewActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.recordAudio();
        } else {
          // After a refusal, no rationale being due means the user chose not to be asked again.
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
