// Stand-in for the camera SDK's play window (com.lechange.opensdk.media.LCOpenSDK_PlayWindow): a
// plain View put into the caller's layout that "shows" a camera's stream as a solid colour of that
// camera. A stream starts (onPlayBegan) only when the device cloud (DeviceCloud) accepts the token
// and the camera is online, and for playback has that recording; else onPlayerResult(type, reason,
// 99). Playback reports its position every second in epoch seconds (onPlayerTime). A snapshot is
// a JPEG of the shown frame, a recording a file naming the camera and its start and end. Touches
// become taps, swipes and pinches for the listener. Listener calls come on the main thread.
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.lechange.opensdk.api.client.DeviceCloud;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Fakes the stream without decoding anything. start bumps session, looks up the camera on a daemon
 * thread and posts the result to the main looper, which drops it if the session is stale. Playback
 * then ticks position once a second until playbackEnd or the next stop. Audio, scale and
 * translation are only stored, and snapshots and recordings are made from the camera's colour and
 * text.
 */
public class LCOpenSDK_PlayWindow {

    private static final int LIVE = 0;
    private static final int PLAYBACK = 1;
    private static final int FAILED = 99;

    private final Handler main = new Handler(Looper.getMainLooper());
    private View surface;
    private int index;
    private LCOpenSDK_EventListener listener = new LCOpenSDK_EventListener();

    /** Bumped by every start and stop, so the answers of an older stream are dropped. */
    private int session;
    /** The camera whose stream is shown; null while none is. */
    private DeviceCloud.Device shown;
    private boolean audio;
    private boolean paused;
    private long playbackBegin;
    private long playbackEnd;
    private long position;
    private String recordPath;
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        this.index = index;
        surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        parent.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    public void openTouchListener() {
        Context context = surface.getContext();
        final ScaleGestureDetector pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onZooming(index, scale * detector.getScaleFactor());
                return true;
            }
        });
        final GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            private Boolean slipping;

            @Override
            public boolean onDown(MotionEvent event) {
                slipping = null;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                listener.onControlClick(index, event.getX(), event.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
                if (start == null || pinch.isInProgress()) return false;
                float x = now.getX() - start.getX();
                float y = now.getY() - start.getY();
                LCOpenSDK_EventListener.Direction direction = Math.abs(x) > Math.abs(y)
                        ? (x > 0 ? LCOpenSDK_EventListener.Direction.Right : LCOpenSDK_EventListener.Direction.Left)
                        : (y > 0 ? LCOpenSDK_EventListener.Direction.Down : LCOpenSDK_EventListener.Direction.Up);
                if (slipping == null) {
                    slipping = listener.onSlipBegin(index, direction, start.getX(), start.getY());
                } else if (slipping) {
                    listener.onSlipping(index, direction, distanceX, distanceY, start.getX(), start.getY());
                }
                return true;
            }
        });
        surface.setOnTouchListener((view, event) -> {
            pinch.onTouchEvent(event);
            gestures.onTouchEvent(event);
            return true;
        });
    }

    /**
     * channel and quality are ignored, so every channel and quality of a camera shows the same
     * stream.
     */
    public void playRtspReal(String token, String deviceId, int channel, int quality) {
        start(LIVE, token, deviceId, null, 0, 0);
    }

    /**
     * key is ignored and only recordId has to match one of the camera's records; beginTime and
     * endTime only set the reported range.
     */
    public void playRtspPlayback(String token, String deviceId, int channel, String key, String recordId, long beginTime, long endTime) {
        start(PLAYBACK, token, deviceId, recordId, beginTime, endTime);
    }

    public void stopRtspReal() {
        stop();
    }

    public void stopRtspPlayback() {
        stop();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** seconds: from the start of the recording being played. */
    public void seek(int seconds) {
        position = playbackBegin + seconds;
    }

    /**
     * Only a flag: no sound is played and nothing reads audio back.
     */
    public void playAudio() {
        audio = true;
    }

    public void stopAudio() {
        audio = false;
    }

    /** Writes the shown frame as a JPEG; 0 when written, -1 when no stream is shown or it failed. */
    public int snapShot(String path) {
        if (shown == null) return -1;
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(colourOf(shown));
        try (FileOutputStream out = new FileOutputStream(path)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Records the shown stream into path until stopRecord; 0 when started, -1 otherwise. */
    public int startRecord(String path, int type, long maxSize) {
        if (shown == null || !write(path, false, "recording of camera " + shown.deviceId + "\nfrom " + new Date() + "\n")) return -1;
        recordPath = path;
        return 0;
    }

    public int stopRecord() {
        if (recordPath == null) return -1;
        boolean written = write(recordPath, true, "to " + new Date() + "\n");
        recordPath = null;
        return written ? 0 : -1;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Only stores the value that getScale returns and that pinch factors multiply; the view is not
     * zoomed.
     */
    public void doScale(float scale) {
        this.scale = scale;
    }

    /**
     * Only stores the offsets; the view does not move and nothing reads them back.
     */
    public void doTranslate(float x, float y) {
        translateX = x;
        translateY = y;
    }

    private void start(final int type, final String token, final String deviceId, final String recordId, final long beginTime, final long endTime) {
        stop();
        final int current = session;
        Thread connect = new Thread(() -> {
            DeviceCloud.Device device = null;
            String failure;
            try {
                device = DeviceCloud.get(token, deviceId, 10000);
                failure = !device.online ? "OFFLINE" : recordId != null && !hasRecord(device, recordId) ? "NO_RECORD" : null;
            } catch (DeviceCloud.Refused refused) {
                failure = String.valueOf(refused.status);
            } catch (Exception e) {
                failure = "NETWORK";
            }
            final DeviceCloud.Device camera = device;
            final String reason = failure;
            main.post(() -> {
                if (current != session) return;
                if (reason != null) {
                    listener.onPlayerResult(type, reason, FAILED);
                    return;
                }
                shown = camera;
                surface.setBackgroundColor(colourOf(camera));
                listener.onPlayBegan(index);
                if (type == PLAYBACK) {
                    playbackBegin = beginTime / 1000;
                    playbackEnd = endTime / 1000;
                    position = playbackBegin;
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (current != session) return;
                            if (!paused) {
                                listener.onPlayerTime(PLAYBACK, position);
                                if (position >= playbackEnd) return;
                                position++;
                            }
                            main.postDelayed(this, 1000);
                        }
                    }, 1000);
                }
            });
        });
        connect.setDaemon(true);
        connect.start();
    }

    private void stop() {
        session++;
        shown = null;
        paused = false;
        if (surface != null) surface.setBackgroundColor(Color.BLACK);
    }

    private static boolean hasRecord(DeviceCloud.Device device, String recordId) {
        for (DeviceCloud.Record record : device.records) {
            if (record.recordId.equals(recordId)) return true;
        }
        return false;
    }

    /** Each camera shows its own colour. */
    private static int colourOf(DeviceCloud.Device device) {
        return Color.HSVToColor(new float[]{Math.abs(device.deviceId.hashCode() % 360), 0.6f, 0.8f});
    }

    private static boolean write(String path, boolean append, String text) {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
