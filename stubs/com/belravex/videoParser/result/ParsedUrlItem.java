// Stand-in for the maker's page-URL parser library (com.belravex.videoParser): one playable URL.
package com.belravex.videoParser.result;

public class ParsedUrlItem {
    public String url;
}
