/*
 * Shows a channel group's name as a header row. Text, size and colour are fixed at construction,
 * and setData only replaces the text.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.view.Gravity;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.viewmodule.live.LiveChannelModel;

/** The title row of a channel group inside the channel list: the group's name. */
public class LiveMenuChannelTextView extends MTextView {

    public LiveMenuChannelTextView(Context context) {
        super(context);
        setMTextSize(26);
        // Text sits at the bottom with 20 of bottom padding, so the name rests just above the
        // group's first channel.
        setGravity(Gravity.BOTTOM);
        setPadding(Util.convertIn(40), 0, 0, Util.convertIn(20));
        setTextColor(getResources().getColor(R.color.white_50));
    }

    public void setData(LiveChannelModel model) {
        setText(model.levelChannelName);
    }
}
