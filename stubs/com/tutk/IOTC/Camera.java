// Stand-in for the TUTK IOTC camera SDK (a device): a camera that is always reachable. It reports connecting and
// connected, opens channels, answers IO-control commands, shows one still frame per startShow and saves snapshots.
// Callbacks are posted to the main looper (the app hands each of them to its own Handler).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {
    private static int nextSid = 0;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MediaCodecMonitor> monitors = new ArrayList<>();
    private final Set<Integer> channels = new HashSet<>();
    private final Set<Integer> showing = new HashSet<>();
    private final SparseArray<Bitmap> frames = new SparseArray<>();
    private final SparseIntArray audioCodec = new SparseIntArray();
    private CameraListener cameraListener;
    private int sid = -1;
    protected String mName;
    protected String mUID;
    public boolean mEnableDither = false;

    public void connect(String uid) {
        mUID = uid;
        later(0, () -> {
            for (IRegisterIOTCListener l : listeners) l.receiveSessionInfo(this, 1);
        });
        later(0, () -> {
            sid = nextSid++;
            for (IRegisterIOTCListener l : listeners) l.receiveSessionInfo(this, 2);
        });
    }

    public void disconnect() {
        main.removeCallbacksAndMessages(this);
        sid = -1;
        channels.clear();
        showing.clear();
        frames.clear();
    }

    public boolean isSessionConnected() {
        return sid >= 0;
    }

    public boolean isChannelConnected(int ch) {
        return channels.contains(ch);
    }

    /** Any view account and password open the channel. */
    public void start(int ch, String viewAccount, String viewPassword) {
        later(0, () -> {
            if (sid < 0) return;
            channels.add(ch);
            for (IRegisterIOTCListener l : listeners) l.retStartChannel(this, ch, 0);
            for (IRegisterIOTCListener l : listeners) l.receiveChannelInfo(this, ch, 2);
        });
    }

    public void stop(int ch) {
        channels.remove(ch);
        showing.remove(ch);
    }

    /** IO-control commands are answered at once, so none wait in a queue to be removed. */
    public void removeAllCmd(int ch) {
    }

    public void startShow(int ch, boolean receiveAudio, boolean runSoftwareDecode, boolean isPlayback) {
        showing.add(ch);
        later(0, () -> {
            if (!showing.contains(ch) || !channels.contains(ch)) return;
            Bitmap bmp = frame(ch);
            frames.put(ch, bmp);
            for (MediaCodecMonitor m : new ArrayList<>(monitors)) if (m.channel == ch) m.show(bmp);
            byte[] jpeg = jpeg(bmp);
            for (IRegisterIOTCListener l : listeners) {
                if (runSoftwareDecode) {
                    l.receiveFrameData(this, ch, bmp, true);
                } else {
                    l.receiveFrameDataForMediaCodec(this, ch, jpeg, jpeg.length, bmp.getWidth(), bmp.getHeight(),
                            new byte[0], true, 0);
                }
                l.receiveFrameInfo(this, ch, jpeg.length * 8L, 1, 1, 1, 0);
            }
        });
    }

    public void stopShow(int ch) {
        showing.remove(ch);
    }

    public void startListening(int ch, boolean recordAudio) {
        later(0, () -> {
            for (IRegisterIOTCListener l : listeners) l.retStartListen(this, ch, channels.contains(ch));
        });
    }

    /** The stand-in has no audio device: listening and speaking carry no sound. */
    public void stopListening(int ch) {
    }

    public void startSpeaking(int ch) {
    }

    public void stopSpeaking(int ch) {
    }

    public int getAudioInputCodecId(int ch) {
        return audioCodec.get(ch);
    }

    public void setAudioInputCodecId(int ch, int codec) {
        audioCodec.put(ch, codec);
    }

    /** Saves the channel's last frame as a JPEG at filePath; nothing is saved while the channel has shown none. */
    public void setSnapshot(Context context, int ch, String filePath) {
        Bitmap bmp = frames.get(ch);
        if (bmp == null || filePath == null) return;
        later(0, () -> {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg(bmp));
            } catch (IOException e) {
                return;
            }
            if (cameraListener != null) cameraListener.OnSnapshotComplete();
        });
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public String getUID() {
        return mUID;
    }

    public int getMSID() {
        return sid;
    }

    /** Sends an IO-control reply whose payload is the given ints, little-endian, if the session is still open. */
    protected void replyIOCtrl(int ch, int type, int... values) {
        byte[] data = new byte[values.length * 4];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (values[i / 4] >> (8 * (i % 4)));
        later(0, () -> {
            if (sid < 0) return;
            for (IRegisterIOTCListener l : listeners) l.receiveIOCtrlData(this, ch, type, data);
        });
    }

    /** Runs r on the main looper after delayMs; disconnect() drops what has not run yet. */
    protected void later(long delayMs, Runnable r) {
        main.postAtTime(r, this, SystemClock.uptimeMillis() + delayMs);
    }

    void attach(MediaCodecMonitor monitor) {
        monitors.add(monitor);
        Bitmap bmp = frames.get(monitor.channel);
        if (bmp != null) monitor.show(bmp);
    }

    void detach(MediaCodecMonitor monitor) {
        monitors.remove(monitor);
    }

    /** The picture: a plain grey frame with the camera's name and the channel's use. */
    private Bitmap frame(int ch) {
        Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mName + (ch == 0 ? " live" : " playback"), 320, 190, paint);
        return bmp;
    }

    private static byte[] jpeg(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
