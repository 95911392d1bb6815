// Stand-in for the maker's page-URL parser library (com.belravex.videoParser), which cannot be had.
// A URL marked "&flag=.moretv" is a page of this service's own sources: the page is read over HTTP
// and its HLS master playlist gives one playable URL per definition (the variant's NAME); a page
// that is a plain playlist gives one SD URL. Other URLs play as they are; a URL that is no URL
// ("null...") fails. Results of pre-parsed pages are kept and answered from that cache.
package com.belravex.videoParser;

import com.belravex.videoParser.callback.IParseCallback;
import com.belravex.videoParser.result.ParsedUrlItem;
import com.belravex.videoParser.result.UrlElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoParser {
    public static final String VERSION = "1.0";
    private static final String FLAG = "&flag=.moretv";
    private static final Pattern NAME = Pattern.compile("NAME=\"([^\"]+)\"");
    private static final VideoParser INSTANCE = new VideoParser();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "http-parser");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ArrayList<UrlElement>> mCache = new ConcurrentHashMap<>();

    public static VideoParser getInstance() {
        return INSTANCE;
    }

    /** Resolves a page URL on the worker thread and hands the result to the callback there. */
    public void parse(final String pageUrl, final IParseCallback callback) {
        mWorker.execute(() -> {
            ArrayList<UrlElement> cached = mCache.get(pageUrl);
            if (cached != null) {
                callback.onParseResult(pageUrl, IParseCallback.ParseStatus.SUCCESS, 200, cached);
                return;
            }
            resolve(pageUrl, callback);
        });
    }

    /** Resolves a page URL ahead of its play, keeping a good result for the later parse. */
    public void preParse(final String pageUrl) {
        parse(pageUrl, (url, status, code, elements) -> {
            if (status == IParseCallback.ParseStatus.SUCCESS && elements != null) {
                ArrayList<UrlElement> copy = new ArrayList<>();
                for (UrlElement element : elements) {
                    UrlElement cached = new UrlElement();
                    cached.bittype = element.bittype;
                    cached.dullist = element.dullist;
                    cached.isCached = true;
                    copy.add(cached);
                }
                mCache.put(url, copy);
            }
        });
    }

    private void resolve(String pageUrl, IParseCallback callback) {
        if (!pageUrl.contains("://") || pageUrl.startsWith("null")) {
            callback.onParseResult(pageUrl, IParseCallback.ParseStatus.FAILED, -1, null);
            return;
        }
        if (!pageUrl.contains(FLAG)) {
            callback.onParseResult(pageUrl, IParseCallback.ParseStatus.SUCCESS, 200, null);
            return;
        }
        String page = pageUrl.replace(FLAG, "");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                callback.onParseResult(pageUrl, IParseCallback.ParseStatus.FAILED, status, null);
                return;
            }
            String body = read(connection.getInputStream());
            ArrayList<UrlElement> elements = new ArrayList<>();
            String[] lines = body.split("\n");
            for (int i = 0; i + 1 < lines.length; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    Matcher name = NAME.matcher(lines[i]);
                    elements.add(element(name.find() ? name.group(1) : "SD", new URL(new URL(page), lines[i + 1].trim()).toString()));
                }
            }
            if (elements.isEmpty()) {
                elements.add(element("SD", page));
            }
            callback.onParseResult(pageUrl, IParseCallback.ParseStatus.SUCCESS, status, elements);
        } catch (IOException | RuntimeException e) {
            callback.onParseResult(pageUrl, IParseCallback.ParseStatus.FAILED, -1, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static UrlElement element(String definition, String url) {
        UrlElement element = new UrlElement();
        element.bittype = definition;
        ParsedUrlItem item = new ParsedUrlItem();
        item.url = url;
        element.dullist.add(item);
        return element;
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
}
