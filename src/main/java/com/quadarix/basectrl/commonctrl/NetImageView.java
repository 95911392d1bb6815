/*
 * Loads pictures from HTTP URLs on a shared pool of three daemon threads and keeps decoded bitmaps
 * in a process-wide LRU cache of 8 MiB. setSrc clears the picture or sets a default one, then
 * calls load. load serves a cache hit at once; otherwise it downloads, caches a success and posts
 * the result back to the view. mUrl holds the last URL asked for, so an answer for an earlier URL
 * is dropped once the view has been rebound.
 */
package com.quadarix.basectrl.commonctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import com.quadarix.basectrl.MImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image view that shows a picture from a URL: the default picture is shown at once, the URL is
 * loaded off the main thread and its picture replaces the default when it arrives.
 */
public class NetImageView extends MImageView {
    /**
     * Milliseconds to connect and between reads; a stalled server ends as a failed load.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * Shared by all views, so at most three downloads run at once and the rest wait in the queue;
     * daemon threads do not keep the process alive.
     */
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetImageView");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Decoded pictures by URL, bounded by byte size, so recycled posters do not load again. */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts bytes, so the 8 MiB bound limits memory rather than the number of pictures.
            return value.getByteCount();
        }
    };

    private String mUrl;
    private ImageLoadCallback mCallback;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoadCallback(ImageLoadCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows the URL's picture; the view is empty until it arrives, and stays empty for an empty
     * URL.
     */
    public void setSrc(String url) {
        // Clears the old picture first, so a reused view does not show the previous item's poster
        // while loading.
        setImageDrawable(null);
        load(url);
    }

    /**
     * Shows defaultRes at once and the URL's picture once loaded; an empty or failing URL keeps
     * the default.
     */
    public void setSrc(String url, int defaultRes) {
        setImageResource(defaultRes);
        load(url);
    }

    private void load(final String url) {
        // Set before the empty check, so an empty URL also makes any answer still in flight be
        // ignored.
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = sCache.get(url);
        // A cache hit is shown and reported in the calling thread, with no download.
        if (cached != null) {
            setImageBitmap(cached);
            if (mCallback != null) {
                mCallback.loadSuccess();
            }
            return;
        }
        sLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // Failures are not cached, so the next setSrc with this URL tries again.
                if (bitmap != null) {
                    sCache.put(url, bitmap);
                }
                // Runs on the main thread (once the view is attached, if it is not yet).
                post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(url, bitmap);
                    }
                });
            }
        });
    }

    private void onLoaded(String url, Bitmap bitmap) {
        // A later setSrc (the view was rebound to another item) wins over this answer.
        if (!url.equals(mUrl)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
            if (mCallback != null) {
                mCallback.loadSuccess();
            }
        } else if (mCallback != null) {
            mCallback.loadFaild();
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            // Any status other than 200 counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode, and that is reported as a
                // failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Told on the main thread whether the URL's picture could be shown.
     */
    public interface ImageLoadCallback {
        void loadSuccess();

        void loadFaild();
    }
}
