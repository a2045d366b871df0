// Stand-in for android-gif-drawable's GifDrawable (its decoder is native): draws nothing, decodes no frame.
// It reads only the GIF's size and frame delays, plays one loop of that length on the main looper from
// creation, and then calls its listeners.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Runnable complete = this::onLoopCompleted;
    private int width = -1, height = -1;
    private long duration;
    private long position;
    private long startedAt;
    private boolean running;
    private boolean recycled;

    public GifDrawable(Resources res, int id) {
        // Read failures are swallowed here, leaving width and height at -1 and the duration at
        // what was summed so far; the library's constructor throws IOException or
        // Resources.NotFoundException instead.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(res.openRawResource(id)))) {
            readHeader(in);
        } catch (IOException | Resources.NotFoundException e) {
            // not a GIF, or cut short: it plays as long as the delays read so far
        }
        start();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Plays on from where it stopped. */
    @Override
    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, Math.max(0, duration - position));
    }

    /** Pauses, keeping the position. */
    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        position += SystemClock.uptimeMillis() - startedAt;
        handler.removeCallbacks(complete);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        stop();
        recycled = true;
    }

    private void onLoopCompleted() {
        running = false;
        position = duration;
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            // The loop number is always 0 and only one loop plays, whereas the library repeats as
            // the GIF's loop count says and passes each loop's number.
            listener.onAnimationCompleted(0);
        }
    }

    /** Reads the logical screen size and adds up the frame delays (hundredths of a second). */
    private void readHeader(DataInputStream in) throws IOException {
        byte[] head = new byte[13];
        in.readFully(head);
        if (head[0] != 'G' || head[1] != 'I' || head[2] != 'F') {
            return;
        }
        width = (head[6] & 0xff) | (head[7] & 0xff) << 8;
        height = (head[8] & 0xff) | (head[9] & 0xff) << 8;
        skipColorTable(in, head[10]);
        for (int b = in.read(); b == 0x21 || b == 0x2C; b = in.read()) {
            if (b == 0x21 && in.read() == 0xF9) {
                int size = in.read();
                in.read();
                duration += ((in.read() & 0xff) | (in.read() & 0xff) << 8) * 10L;
                skip(in, size - 3);
            } else if (b == 0x2C) {
                byte[] descriptor = new byte[9];
                in.readFully(descriptor);
                skipColorTable(in, descriptor[8]);
                in.read();
            }
            for (int n = in.read(); n > 0; n = in.read()) {
                skip(in, n);
            }
        }
    }

    private static void skipColorTable(InputStream in, byte flags) throws IOException {
        if ((flags & 0x80) != 0) {
            skip(in, 3 << ((flags & 7) + 1));
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0 && in.read() >= 0) {
            n--;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Alpha is ignored here; the library applies it to the frames it draws.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
