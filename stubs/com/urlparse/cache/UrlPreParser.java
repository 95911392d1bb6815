// Stand-in for the URL pre-parse cache library (com.urlparse.cache): resolves page URLs ahead of
// their play through the parser library, which keeps the results.
package com.urlparse.cache;

import com.belravex.videoParser.VideoParser;

import java.util.List;

public class UrlPreParser {
    private static final UrlPreParser INSTANCE = new UrlPreParser();

    public static UrlPreParser getInstance() {
        return INSTANCE;
    }

    public void preParse(List<String> urls) {
        for (String url : urls) {
            VideoParser.getInstance().preParse(url);
        }
    }
}
