/*
 * Rewrites service hosts and full URLs to one optional override server held in a static volatile
 * field. setBaseUrl writes that field, and getDomain and resolveUrl read it. Each reader copies it
 * once into a local, so a change made at the same moment cannot mix two values into one result.
 * The instance has no state of its own; getInstance only returns the shared object.
 */
package com.quadarix.helper;

import android.text.TextUtils;

/**
 * Where the content hosts are. The res values name one host per service (DOMAIN_VOD,
 * DOMAIN_SEARCH, DOMAIN_EAGLE_DATA ...); the one setting here, the base URL, points every one of
 * them, and the Retrofit base URL, at a single server. With no base URL set the hosts are used as
 * the res values give them.
 */
public class DomainPool {
    private static final DomainPool sInstance = new DomainPool();

    /** "scheme://host[:port]" every host is sent to, or null to use the hosts as they are. */
    private static volatile String sBaseUrl;

    private DomainPool() {
    }

    public static DomainPool getInstance() {
        return sInstance;
    }

    /**
     * Points every host at baseUrl ("http://127.0.0.1:8080"; a trailing "/" is dropped). Null or
     * empty goes back to the hosts of the res values.
     */
    public static void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            sBaseUrl = null;
        } else {
            sBaseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        }
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    /** The address to use for a host ("http://vod.example.invalid"): the base URL when one is set. */
    public String getDomain(String host) {
        String baseUrl = sBaseUrl;
        // The host argument is ignored whenever an override is set, so every service reaches the
        // same server.
        return baseUrl != null ? baseUrl : host;
    }

    /**
     * A full URL with its "scheme://host[:port]" replaced by the base URL when one is set, so that
     * URLs written out in full reach the same server as the ones built from the res hosts.
     */
    public String resolveUrl(String url) {
        String baseUrl = sBaseUrl;
        if (baseUrl == null || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // A URL without "://" (a relative path) is returned untouched.
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        int queryStart = url.indexOf('?', schemeEnd + 3);
        int end = pathStart < 0 ? queryStart : (queryStart < 0 ? pathStart : Math.min(pathStart, queryStart));
        String rest = end < 0 ? "" : url.substring(end);
        if (rest.startsWith("?")) {
            rest = "/" + rest;
        }
        return baseUrl + rest;
    }
}
