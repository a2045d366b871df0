// Stand-in for the TUTK IOTC camera SDK (a device): snapshot completion callback.
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
