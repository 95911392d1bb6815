/*
 * Holds the channel list of one net live sub tag together with its load state. The list starts
 * empty and is changed in place: addFirst puts a channel in front, and hasChannel scans for one by
 * sid.
 */
package com.dalrerio.live.data.netchannel;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;

/**
 * Net live channel data: the channels of each sub tag.
 */
public class NetChannelDataMoretv {

    /** A sub tag (category) of net live channels with the channels loaded for it. */
    public static class NetChannelSubTagMoretv {
        /**
         * Key under which NetChannelDataManager stores the tag.
         */
        public String code;
        /**
         * NetChannelDataManager sets this to the same value as code when it builds the tags.
         */
        public String subTagCode;
        public String name;
        /** The page the channels were loaded up to. */
        public int pageIndex;
        /** True once channels were loaded for the tag. */
        public boolean hasData;
        /** True when the server has a newer channel list than the one loaded. */
        public boolean hasNewVer;
        /**
         * Created with the object, so the list is not null unless it is replaced.
         */
        public ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channelList =
                new ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>();

        /** Puts a channel at the head of the list. */
        public void addFirst(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item) {
            // Shifts every other channel back by one, so the earlier head moves to index 1.
            channelList.add(0, item);
        }

        /** Whether the list holds a channel with the sid. */
        public boolean hasChannel(String sid) {
            if (sid == null) {
                return false;
            }
            // Linear scan that stops at the first match.
            for (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item : channelList) {
                if (sid.equals(item.sid)) {
                    return true;
                }
            }
            return false;
        }
    }
}
