/*
 * A fixed text row with the loading string, with the same padding, size and colour as the
 * empty-group row.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.view.Gravity;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;

/** The row of the channel list that stands for channels still being loaded. */
public class LiveChannelLoadingView extends MTextView {

    public LiveChannelLoadingView(Context context) {
        super(context);
        setText(R.string.live_channel_loading);
        setMTextSize(28);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.convertIn(40), 0, 0, 0);
        setTextColor(getResources().getColor(R.color.white_30));
    }
}
