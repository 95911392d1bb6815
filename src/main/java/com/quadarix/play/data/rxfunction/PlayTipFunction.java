package com.quadarix.play.data.rxfunction;

import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Builds play tips from a program list whose first entry is the current program and whose second,
 * if used, is the next.
 */
public class PlayTipFunction implements Function<List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>,
        LiveDefine.INFO_CHANNEL_PLAYITEM> {

    @Override
    public LiveDefine.INFO_CHANNEL_PLAYITEM apply(List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> items) {
        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem nextItem = null;
        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem currentItem = null;
        // Current and next are both taken only when there are two or more items; with exactly
        // one item there is no next. Any other size leaves both null for getPlayTips.
        if (items.size() >= 2) {
            currentItem = items.get(0);
            nextItem = items.get(1);
        } else if (items.size() == 1) {
            currentItem = items.get(0);
        }
        return LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem.getPlayTips(currentItem,
                nextItem);
    }
}
