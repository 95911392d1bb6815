// Stand-in for the maker's video player library (com.belravex.player), a device renderer that cannot
// be had. It draws no picture: it opens the stream's HLS playlist over HTTP (following the first
// variant of a master playlist), reports buffering, the start, errors and the end of a finite
// playlist through its MediaEventCallback, and counts play time by the clock while playing.
package com.belravex.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.belravex.player.core.MediaEventCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreTvPlayer {
    /** The decoder: the device's own or the downloaded third-party one. */
    public enum PlayerType {
        SYSTEM,
        THIRD_PARTY
    }

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "http-player");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaEventCallback mCallback;
    private final FrameLayout mLayout;
    private final View mSurface;
    private PlayerType mType;
    /** Counts openings, so the answer of a stream opened before the last one is dropped. */
    private int mOpening;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Seconds: 0 for a live stream (a playlist without an end). */
    private int mDuration;
    private int mPosition;
    private long mResumedAt;
    private long mSpeed;

    MoreTvPlayer(PlayerType type, Context context, FrameLayout layout, MediaEventCallback callback, Rect rect) {
        mType = type;
        mCallback = callback;
        mLayout = layout;
        mSurface = new View(context);
        mSurface.setBackgroundColor(Color.BLACK);
        layout.addView(mSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (rect != null) {
            setDisplayRect(rect.left, rect.top, rect.width(), rect.height());
        }
    }

    public void switchType(PlayerType type) {
        mType = type;
    }

    public PlayerType getType() {
        return mType;
    }

    /** Opens a stream and plays it from startSeconds. */
    public void open(final String url, final int startSeconds) {
        stop();
        final int opening = ++mOpening;
        event(MediaEventCallback.EVENT_BUFFERING_START, null);
        LOADER.execute(() -> {
            long begin = SystemClock.elapsedRealtime();
            int status;
            String playlist = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                if (status / 100 == 2) {
                    playlist = read(connection.getInputStream());
                    String variant = firstVariant(playlist);
                    if (variant != null) {
                        HttpURLConnection media = (HttpURLConnection) new URL(new URL(url), variant).openConnection();
                        status = media.getResponseCode();
                        playlist = status / 100 == 2 ? read(media.getInputStream()) : null;
                    }
                }
            } catch (IOException | RuntimeException e) {
                status = -1;
            }
            final int code = status;
            final String media = playlist;
            final long millis = Math.max(1, SystemClock.elapsedRealtime() - begin);
            mHandler.post(() -> {
                if (opening != mOpening) {
                    return;
                }
                if (media == null || !media.startsWith("#EXTM3U")) {
                    Bundle extra = new Bundle();
                    extra.putInt("type", code);
                    event(MediaEventCallback.EVENT_ERROR, extra);
                    return;
                }
                mSpeed = media.length() * 1000L / 1024 / millis;
                mDuration = media.contains("#EXT-X-ENDLIST") ? duration(media) : 0;
                mPosition = mDuration > 0 ? Math.min(Math.max(startSeconds, 0), mDuration) : 0;
                mPrepared = true;
                // Playing when the start is reported, as a player is at its first frame.
                start();
                event(MediaEventCallback.EVENT_STARTED, null);
                event(MediaEventCallback.EVENT_BUFFERING_END, null);
            });
        });
    }

    public void start() {
        if (mPrepared && !mPlaying) {
            mPlaying = true;
            mResumedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mEnd);
        }
    }

    public void seekTo(int seconds) {
        if (mPrepared && mDuration > 0) {
            mPosition = Math.min(Math.max(seconds, 0), mDuration);
            mResumedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    /** Seconds played. */
    public int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        int position = mPosition + (int) ((SystemClock.uptimeMillis() - mResumedAt) / 1000);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    /** Seconds; 0 for live. */
    public int getDuration() {
        return mDuration;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** KB/s of the last stream read. */
    public long getSpeed() {
        return mSpeed;
    }

    public void stop() {
        mOpening++;
        mHandler.removeCallbacks(mEnd);
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
    }

    public void release() {
        stop();
        mLayout.removeView(mSurface);
    }

    /** Where the picture shows; -1 for every value fills the layout. */
    public void setDisplayRect(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = width < 0 || height < 0
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(width, height);
        params.leftMargin = Math.max(left, 0);
        params.topMargin = Math.max(top, 0);
        mSurface.setLayoutParams(params);
    }

    private final Runnable mEnd = () -> {
        mPosition = mDuration;
        mPlaying = false;
        event(MediaEventCallback.EVENT_COMPLETED, null);
    };

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        if (mPlaying && mDuration > 0) {
            mHandler.postDelayed(mEnd, (mDuration - mPosition) * 1000L);
        }
    }

    private void event(int event, Bundle extra) {
        if (mCallback != null) {
            mCallback.onMediaEvent(event, extra);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** The URI after the first #EXT-X-STREAM-INF line of a master playlist, or null. */
    static String firstVariant(String playlist) {
        String[] lines = playlist.split("\n");
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                return lines[i + 1].trim();
            }
        }
        return null;
    }

    /** The sum of the segment lengths (#EXTINF:seconds,) of a media playlist, whole seconds. */
    private static int duration(String playlist) {
        double total = 0;
        for (String line : playlist.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                total += Double.parseDouble(line.substring(8, line.indexOf(',') < 0 ? line.length() : line.indexOf(',')).trim());
            }
        }
        return (int) total;
    }
}
