// Stand-in for the TUTK IOTC camera SDK (a device): callbacks of a video monitor.
package com.tutk.IOTC;

public interface MediaCodecListener {
    void Unavailable();

    void monitorIsReady();

    void zoomSurface(float factor);
}
