package com.quadarix.helper.livereview;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.List;

/** Helpers for live channels and for how a program is opened. */
public class LiveHelper {

    /** How a program is opened from a list: its detail page, straight playback, or a star's page. */
    public enum JumpType {
        DETAIL,
        NORMAL,
        SPECIAL,
        KIDS_SHORT,
        STAR
    }

    /** Moves the channel with the given code to the front of the list; no such channel, no change. */
    public static void orderChannels(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channels, String channelCode) {
        if (channels == null || channelCode == null || channelCode.length() == 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = channels.get(i);
            if (channelCode.equals(channel.channelCode) || channelCode.equals(channel.sid)) {
                channels.add(0, channels.remove(i));
                return;
            }
        }
    }
}
