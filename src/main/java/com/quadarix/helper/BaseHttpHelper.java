/*
 * Runs each request as one task on a shared pool of four daemon threads. In order, the task
 * downloads the body, checks whether a newer request with the same key replaced it, connects the
 * parser to the callback and then runs the parser or reports the failure. Two static maps are
 * shared by every helper: the start times that the cache freshness checks read, and the latest
 * token per key for execSingleHttp. The parser does its own result reporting, so this class sends
 * only STATE_HOSTERROR or STATE_ERROR itself.
 */
package com.quadarix.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrerio.live.base.R;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.module.parser.BaseDataParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the HTTP helpers: resolves hosts and paths from the res values through DomainPool,
 * fetches a URL off the main thread and runs the request's parser on the worker thread with the
 * response body. A failed fetch (no connection, an answer other than 200) is reported to the
 * callback as STATE_HOSTERROR on the main thread; everything else the parser reports itself.
 */
public abstract class BaseHttpHelper {
    private static final String TAG = "BaseHttpHelper";

    /** How long data whose start time was recorded with setValideDataStartTime counts as fresh. */
    private static final long CACHE_VALID_MILLIS = 30 * 60 * 1000L;
    /**
     * Limits for each request; going past either one throws IOException in download, which counts
     * as a failed fetch.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 15 * 1000;
    /**
     * The only call sign that getRequestUrl accepts.
     */
    private static final String CALL_SIGN_EAGLE_DATA = "eagleData";

    /**
     * Start times of cached data by key. Static, because the data is recorded through one helper
     * (GeneralHttpHelper, from the parsers) and checked through another (MoreTvHttpHelper).
     */
    private static final Map<SpecialDefine.KEY_APPDATA, Long> sValidStartTimes = new ConcurrentHashMap<>();

    /** For execSingleHttp: the latest request per helper and URL; an earlier one is dropped. */
    private static final Map<String, Object> sSingleRequests = new ConcurrentHashMap<>();

    /**
     * Four threads serve all helpers; further requests wait in the pool's queue. Daemon threads do
     * not keep the process alive.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int mCount = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            // synchronized because threads may be created from several submitting threads; the
            // names run http-1, http-2 and so on.
            Thread thread = new Thread(runnable, "http-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    protected BaseHttpHelper() {
    }

    /**
     * The string of a res value. A host ("http://...", the DOMAIN_* values) comes back as the
     * address DomainPool gives for it; a path comes back as it is.
     */
    public String getHostUrl(int resId) {
        String value = StaticFunction.getString(resId);
        if (value != null && (value.startsWith("http://") || value.startsWith("https://"))) {
            return DomainPool.getInstance().getDomain(value);
        }
        return value;
    }

    /** The address to send requests for a host to. */
    public String getPoorDomain(String host) {
        return DomainPool.getInstance().getDomain(host);
    }

    /**
     * The URL of a request to a service known by its call sign ("eagleData": the DOMAIN_EAGLE_DATA
     * host). The path is appended with one "/" between host and path.
     */
    public String getRequestUrl(String callSign, String path) {
        // Any other call sign, null included, throws, and no request is made.
        if (!CALL_SIGN_EAGLE_DATA.equals(callSign)) {
            throw new IllegalArgumentException("unknown call sign " + callSign);
        }
        String host = DomainPool.getInstance().getDomain(StaticFunction.getString(R.string.DOMAIN_EAGLE_DATA));
        return HttpUrlBuilder.join(host, path);
    }

    public void execHttp(String url, InterfaceDefine.HttpCallback callback, BaseDataParser parser) {
        // An empty param makes it a GET, with no fallback to the local cache.
        execHttp(url, "", false, callback, parser);
    }

    /**
     * Fetches url and hands the body to the parser on a worker thread.
     *
     * @param param        sent as the body of a POST when not empty; empty means a GET
     * @param useLocalData when the server cannot be reached, let the parser answer from its local
     *                     cache (parseLocalCache) before STATE_HOSTERROR is reported
     */
    public void execHttp(String url, String param, boolean useLocalData,
                         InterfaceDefine.HttpCallback callback, BaseDataParser parser) {
        submit(url, param, useLocalData, callback, parser, null, null);
    }

    /**
     * As execHttp, but only the latest request of this helper for the URL is answered: when the
     * same URL is requested again before the earlier answer is in, the earlier answer is dropped
     * (its parser does not run and its callback is not told).
     */
    public void execSingleHttp(String url, String param, boolean useLocalData,
                               InterfaceDefine.HttpCallback callback, BaseDataParser parser) {
        // The helper's class name is part of the key, so two helper classes that request the same
        // URL don't drop each other's answers.
        String key = getClass().getName() + " " + url;
        // Each call gets a new token. put replaces the earlier request's token, and that is how
        // the earlier worker later finds out it was replaced.
        Object token = new Object();
        sSingleRequests.put(key, token);
        submit(url, param, useLocalData, callback, parser, key, token);
    }

    /** True when the data of key was recorded as fresh less than the valid period ago. */
    public boolean isCachedDataValide(SpecialDefine.KEY_APPDATA key) {
        Long start = sValidStartTimes.get(key);
        // elapsedRealtime keeps counting during sleep and doesn't move with the wall clock. Data
        // recorded 29 minutes ago counts as fresh; data recorded 30 minutes ago doesn't.
        return start != null && SystemClock.elapsedRealtime() - start < CACHE_VALID_MILLIS;
    }

    /** Records that the data of key was just loaded; isCachedDataValide counts from now. */
    public void setValideDataStartTime(SpecialDefine.KEY_APPDATA key) {
        sValidStartTimes.put(key, SystemClock.elapsedRealtime());
    }

    private void submit(final String url, final String param, final boolean useLocalData,
                        final InterfaceDefine.HttpCallback callback, final BaseDataParser parser,
                        final String singleKey, final Object token) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = download(url, param);
                } catch (IOException e) {
                    LogHelper.releaseError(TAG, "request failed: " + url + " " + e);
                }
                // The check comes after the download, so the later of two requests with one key
                // wins even if the earlier download ends first. A failed fetch that was replaced
                // is dropped in the same way, without STATE_HOSTERROR.
                if (singleKey != null) {
                    if (sSingleRequests.get(singleKey) != token) {
                        LogHelper.debugLog(TAG, "dropped, requested again: " + url);
                        return;
                    }
                    // The two-argument remove clears the entry only while it still holds this
                    // token, so a newer request's token stays in place.
                    sSingleRequests.remove(singleKey, token);
                }
                // Set before any sendMessage, so a host error also reaches the callback.
                parser.setCallback(callback);
                if (body == null) {
                    // parseLocalCache is tried only when useLocalData is set; if it returns false,
                    // STATE_HOSTERROR follows.
                    if (!(useLocalData && parser.parseLocalCache())) {
                        parser.sendMessage(CommonDefine.HTTP_STATE.STATE_HOSTERROR);
                    }
                    return;
                }
                parser.setParseData(body);
                try {
                    // A RuntimeException in parsing is reported as STATE_ERROR, which keeps it
                    // apart from the STATE_HOSTERROR of a failed fetch.
                    parser.run();
                } catch (RuntimeException e) {
                    LogHelper.releaseError(TAG, "parser failed on " + url + ": " + e);
                    parser.sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                }
            }
        });
    }

    /** The body of a 200 answer; any other answer or a connection failure throws. */
    private static String download(String url, String param) throws IOException {
        // DomainPool resolves the URL first, and then the characters that can't stand in a URL are
        // percent-encoded.
        String target = toAsciiUrl(DomainPool.getInstance().resolveUrl(url));
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            if (!TextUtils.isEmpty(param)) {
                byte[] data = param.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // The body is written before getResponseCode, which is the call that sends the
                // request and waits for the answer.
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Any code but 200, another 2xx code included, throws and counts as a failed fetch.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int count;
                while ((count = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, count);
                }
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // server names.
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // In finally, so the connection is also released after a timeout or an error code.
            connection.disconnect();
        }
    }

    /**
     * Percent-encodes what may not stand in a URL as it is (spaces, non-ASCII text, a few
     * symbols), e.g. a search keyword that a helper put into the path; "%XX" already there stays.
     */
    private static String toAsciiUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Printable ASCII except the space and the listed symbols is copied as it is. '%' is
            // copied too, which is why escapes already in the URL are kept.
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append(c);
                continue;
            }
            int end = i + 1;
            // A surrogate pair is encoded as one code point, so a character outside the basic
            // plane gives four %XX bytes.
            if (Character.isHighSurrogate(c) && end < url.length()) {
                end++;
            }
            for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                // For example, a space becomes %20 and "é" becomes %C3%A9.
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
            // Skips the low surrogate that was just encoded; the loop's i++ then moves past end −
            // 1.
            i = end - 1;
        }
        return sb.toString();
    }
}
