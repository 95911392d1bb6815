/*
 * Wraps the parser library for one listener at a time. parseUrl captures the listener set when it
 * is called, packs the library's answer into an INFO_PARSERESULT and posts it to the app handler.
 * The answer is delivered only if that same listener is still set at that moment, so setCallBack
 * or release drops any parse still running. getPlayUrlByParseResult then picks one URL element
 * from a result, by definition code.
 */
package com.quadarix.play.helper;

import com.belravex.videoParser.VideoParser;
import com.belravex.videoParser.callback.IParseCallback;
import com.belravex.videoParser.result.UrlElement;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;

/**
 * Resolves a source's page URL into playable URLs through the parser library, one parse at a
 * time for the controller that set the callback; the result comes on the main thread.
 */
public class UrlParseHelper {
    private static final UrlParseHelper INSTANCE = new UrlParseHelper();
    /**
     * Read on the handler's thread at delivery time as well as when a parse starts, so a replaced
     * listener misses earlier results.
     */
    private UrlParseCallBack mCallBack;

    /** Told of a parse result; the live and VOD controllers listen under different names. */
    public interface UrlParseCallBack {
        /**
         * Both methods have empty defaults, so a listener overrides only the name it uses; every
         * result is sent to both.
         */
        default void onUrlParsed(PlayDefine.INFO_PARSERESULT result) {
        }

        default void onParseResult(PlayDefine.INFO_PARSERESULT result) {
        }
    }

    /** The playable URLs of one parsed page, one element per definition. */
    private static class ParsedUrls implements PlayDefine.PARSED_URL_INFO<UrlElement> {
        private final ArrayList<UrlElement> mElements;

        ParsedUrls(ArrayList<UrlElement> elements) {
            mElements = elements;
        }

        @Override
        public ArrayList<UrlElement> getUrlElements() {
            return mElements;
        }

        /**
         * Both getters return the same list, not copies.
         */
        @Override
        public ArrayList<UrlElement> getUrlList() {
            return mElements;
        }
    }

    public static UrlParseHelper getInstance() {
        return INSTANCE;
    }

    public void setCallBack(UrlParseCallBack callBack) {
        mCallBack = callBack;
    }

    public String getLuaVersion() {
        return VideoParser.VERSION;
    }

    public void parseUrl(final String url) {
        final UrlParseCallBack callBack = mCallBack;
        VideoParser.getInstance().parse(url, new IParseCallback() {
            @Override
            public void onParseResult(String pageUrl, ParseStatus status, int code, ArrayList<UrlElement> elements) {
                final PlayDefine.INFO_PARSERESULT result = new PlayDefine.INFO_PARSERESULT();
                result.result = status;
                result.resultCode = code;
                // The URL the caller passed is reported as pageUrl, not the pageUrl the library
                // hands back.
                result.pageUrl = url;
                // Without elements, parsedResultInfo is null, so getPlayUrlByParseResult must not
                // be given such a result.
                result.parsedResultInfo = elements == null ? null : new ParsedUrls(elements);
                StaticFunction.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener at start, or a different one at delivery, means the
                        // result is dropped.
                        if (callBack != null && callBack == mCallBack) {
                            callBack.onUrlParsed(result);
                            callBack.onParseResult(result);
                        }
                    }
                });
            }
        });
    }

    /** The element of a definition code, else the first; null when the result has none. */
    public UrlElement getPlayUrlByParseResult(Object parsed, String definitionCode) {
        // parsed must be a PARSED_URL_INFO holding UrlElements, or the casts throw.
        ArrayList<?> elements = ((PlayDefine.PARSED_URL_INFO<?>) parsed).getUrlElements();
        if (elements == null || elements.isEmpty()) {
            return null;
        }
        for (Object element : elements) {
            // Each element's bittype must be non-null; a null definitionCode matches nothing and
            // the first element is returned.
            if (((UrlElement) element).bittype.equals(definitionCode)) {
                return (UrlElement) element;
            }
        }
        return (UrlElement) elements.get(0);
    }

    /** Drops the results of parses still running. */
    public void release() {
        mCallBack = null;
    }
}
