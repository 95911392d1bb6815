/*
 * A subclass that only renames HttpUrlBuilder methods and returns UrlParams, so chained calls keep
 * the subclass type. Pairs, encoding and URL joining all come from the parent.
 */
package com.quadarix.helper;

import com.quadarix.basefunction.StaticFunction;

/**
 * Query parameters of a request URL: the same builder as HttpUrlBuilder under the put names the
 * play and kids helpers use.
 */
public class UrlParams extends HttpUrlBuilder {

    public UrlParams put(String name, String value) {
        add(name, value);
        return this;
    }

    public UrlParams putInt(String name, int value) {
        add(name, value);
        return this;
    }

    public static String buildUrl(String domain, String path, UrlParams params) {
        return HttpUrlBuilder.buildUrl(domain, path, params);
    }

    /**
     * Gives the same result as HttpUrlBuilder.buildUrl(String, int, HttpUrlBuilder) under its own
     * name.
     */
    public static String buildUrlWithResId(String domain, int pathResId, UrlParams params) {
        return HttpUrlBuilder.buildUrl(domain, StaticFunction.getString(pathResId), params);
    }
}
