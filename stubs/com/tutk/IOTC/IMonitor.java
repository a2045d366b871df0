// Stand-in for the TUTK IOTC camera SDK (a device): a view that shows a camera channel.
package com.tutk.IOTC;

public interface IMonitor {
    void setMediaCodecListener(MediaCodecListener listener);

    void setMaxZoom(float zoom);

    void setMonitorBackgroundColor(int color);

    void enableDither(boolean dither);

    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void cleanFrameQueue();
}
