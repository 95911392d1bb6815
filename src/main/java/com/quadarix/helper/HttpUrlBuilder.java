/*
 * Adds encoded name=value pairs to one buffer; the static buildUrl joins a host and a path and
 * appends that buffer after "?" or "&". Each add appends, so adding a name twice sends it twice.
 */
package com.quadarix.helper;

import com.quadarix.basefunction.StaticFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a request URL from a host, a path and query parameters. Names and values are
 * URL-encoded (UTF-8), so a value is sent exactly as given, "&" and "=" included.
 */
public class HttpUrlBuilder {
    private final StringBuilder mQuery = new StringBuilder();

    public HttpUrlBuilder add(String name, String value) {
        // "&" goes only between pairs, so the query never starts or ends with one.
        if (mQuery.length() > 0) {
            mQuery.append('&');
        }
        mQuery.append(encode(name)).append('=').append(encode(value));
        return this;
    }

    public HttpUrlBuilder add(String name, int value) {
        return add(name, String.valueOf(value));
    }

    /** The encoded query, without "?"; "" when nothing was added. */
    public String getQuery() {
        return mQuery.toString();
    }

    /** domain + path, then "?" (or "&" when the path already has a query) and the parameters. */
    public static String buildUrl(String domain, String path, HttpUrlBuilder params) {
        String url = join(domain, path);
        // A null or empty builder adds nothing, not even "?".
        if (params != null && params.mQuery.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + params.mQuery;
        }
        return url;
    }

    /** As buildUrl(String, String, HttpUrlBuilder) with the path read from a string resource. */
    public static String buildUrl(String domain, int pathResId, HttpUrlBuilder params) {
        return buildUrl(domain, StaticFunction.getString(pathResId), params);
    }

    /** Joins host and path with exactly one "/" between them (a path that is only a query gets one too). */
    static String join(String domain, String path) {
        String host = domain == null ? "" : domain;
        String rest = path == null ? "" : path;
        if (rest.length() == 0) {
            return host;
        }
        if (host.endsWith("/") && rest.startsWith("/")) {
            return host + rest.substring(1);
        }
        if (!host.endsWith("/") && !rest.startsWith("/")) {
            return host + "/" + rest;
        }
        return host + rest;
    }

    private static String encode(String text) {
        try {
            // Null becomes empty, so add("k", null) yields "k="; spaces are encoded as "+".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
