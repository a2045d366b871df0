// Stand-in for the TUTK IOTC camera SDK (a device): the callbacks a camera makes to the app.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isKeyFrame);

    /** The app's screens implement one of the two forms; the camera calls the nine-argument one. */
    default void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat,
                                               byte[] info, boolean isKeyFrame, int frameFlag) {
    }

    default void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int width,
                                               int height, byte[] info, boolean isKeyFrame, int frameFlag) {
        receiveFrameDataForMediaCodec(camera, avChannel, buf, length, width, info, isKeyFrame, frameFlag);
    }

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                          int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

    void retStartChannel(Camera camera, int avChannel, int result);

    void retStartListen(Camera camera, int avChannel, Boolean success);

    void debugSessionInfo(Camera camera, int resultCode);

    void debugChannelInfo(Camera camera, int avChannel, int resultCode);

    void debugIOCtrlData(Camera camera, int avChannel, int resultCode, int type, byte[] data);
}
