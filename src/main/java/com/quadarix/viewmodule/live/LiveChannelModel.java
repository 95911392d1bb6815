/*
 * A plain data holder for one row of the live channel lists: liveType picks how the row is drawn,
 * and whoever builds the list fills the public fields. Only a channel row carries a levelItem,
 * which getChannelCode reads through.
 */
package com.quadarix.viewmodule.live;

import com.quadarix.basefunction.live.LiveDefine;

/** One row of a live channel list: a channel, a group title, the edit row, a note or the loading row. */
public class LiveChannelModel {
    /** What a row shows. */
    public enum LiveType {
        LIVE_CHANNEL,
        LIVE_EDIT,
        LIVE_LOADING,
        LIVE_TAG,
        LIVE_TEXT
    }

    /**
     * Adapters pick the row view from this; NetChannelAdapter draws LIVE_TAG as a title and every
     * other type as a channel row.
     */
    public LiveType liveType;
    /** The channel of a channel row. */
    public LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM levelItem;
    /** The group the row belongs to, and its name. */
    public String channelTagCode;
    public String levelChannelName;
    /** The row's position in its list. */
    public int itemIndex;
    /** Whether the row takes focus. */
    public boolean isFocus;

    /** The channel code of a channel row; null for other rows. */
    public String getChannelCode() {
        return levelItem == null ? null : levelItem.channelCode;
    }
}
