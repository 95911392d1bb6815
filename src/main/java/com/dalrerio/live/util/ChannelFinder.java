/*
 * Looks up a channel by sid, in one group or across a list of groups. The list search calls the
 * single-group search on each group in order.
 */
package com.dalrerio.live.util;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.List;

/** Finds a channel by its sid in a channel group or in all groups. */
public class ChannelFinder {

    /**
     * Returns the first channel whose sid matches; a null sid, group or channel list gives null.
     */
    public static LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM findChannel(String sid, LiveDefine.INFO_LIVECHANNEL group) {
        if (sid == null || group == null || group.channelList == null) {
            return null;
        }
        for (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel : group.channelList) {
            // Null entries are skipped rather than throwing.
            if (channel != null && sid.equals(channel.sid)) {
                return channel;
            }
        }
        return null;
    }

    public static LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM findChannel(String sid, List<LiveDefine.INFO_LIVECHANNEL> groups) {
        if (groups == null) {
            return null;
        }
        // Groups are searched in list order, so a sid found in two groups gives the channel from
        // the earlier group. Null groups are passed over by the single-group search.
        for (LiveDefine.INFO_LIVECHANNEL group : groups) {
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = findChannel(sid, group);
            if (channel != null) {
                return channel;
            }
        }
        return null;
    }
}
