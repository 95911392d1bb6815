// Stand-in for the maker's page-URL parser library (com.belravex.videoParser): one definition of a parsed page.
package com.belravex.videoParser.result;

import java.util.ArrayList;
import java.util.List;

public class UrlElement {
    /** The definition code ("SD", "HD" ...). */
    public String bittype;
    /** Whether the result came from the pre-parse cache. */
    public boolean isCached;
    /** The playable URLs (ParsedUrlItem) of this definition, in play order. */
    @SuppressWarnings("rawtypes")
    public List dullist = new ArrayList<ParsedUrlItem>();
}
