/*
 * Holds a net live channel's title and streams, and hands the streams out in the form that a
 * channel's source list takes.
 */
package com.quadarix.basefunction.detail;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail data of a net live channel.
 */
public class NetDetailDefine {

    /** The detail of a net live channel: its title and its streams. */
    public static class NetDetailDataDefine {
        public String title;
        /** The streams; null when the channel has none to play now. */
        public List<LiveDefine.INFO_CHANNELSOURCE> streams;

        /** The streams as the channel's source list (empty when there are none). */
        public ArrayList<LiveDefine.INFO_CHANNELSOURCE> getSourceList() {
            // A new list is built on every call, so callers may reorder it or add to it without
            // touching streams; the stream objects themselves are shared.
            ArrayList<LiveDefine.INFO_CHANNELSOURCE> list = new ArrayList<LiveDefine.INFO_CHANNELSOURCE>();
            if (streams != null) {
                list.addAll(streams);
            }
            return list;
        }
    }
}
