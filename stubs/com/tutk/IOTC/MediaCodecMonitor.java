// Stand-in for the TUTK IOTC camera SDK (a device): the video view; it draws the attached channel's last frame.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Draws the latest bitmap that Camera pushes through show, stretched over the whole view on top of
 * the background colour. monitorIsReady fires on the first frame this view ever receives, and only
 * if a listener is set by then.
 */
public class MediaCodecMonitor extends SurfaceView implements IMonitor {
    private Camera camera;
    int channel = -1;
    private Bitmap frame;
    private int background = Color.BLACK;
    private MediaCodecListener listener;

    public MediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void setMediaCodecListener(MediaCodecListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no pinch zoom. */
    @Override
    public void setMaxZoom(float zoom) {
    }

    @Override
    public void setMonitorBackgroundColor(int color) {
        background = color;
        postInvalidate();
    }

    @Override
    public void enableDither(boolean dither) {
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        this.camera = camera;
        channel = avChannel;
        camera.attach(this);
    }

    @Override
    public void deattachCamera() {
        if (camera != null) camera.detach(this);
        camera = null;
    }

    /** Frames are drawn as they come, so no queue is kept. */
    @Override
    public void cleanFrameQueue() {
    }

    public int getVideoWidth() {
        return frame == null ? 0 : frame.getWidth();
    }

    public int getVideoHeight() {
        return frame == null ? 0 : frame.getHeight();
    }

    void show(Bitmap bmp) {
        boolean first = frame == null;
        frame = bmp;
        postInvalidate();
        if (first && listener != null) listener.monitorIsReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(background);
        if (frame != null) canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
