// Stand-in for the maker's video player library (com.belravex.player): makes players.
package com.belravex.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.belravex.player.core.MediaEventCallback;

public class MoreTvPlayerStore {
    /** A player of the given kind showing in the layout (the whole layout when rect is null). */
    public static MoreTvPlayer getPlayer(MoreTvPlayer.PlayerType type, Context context, FrameLayout layout,
                                         MediaEventCallback callback, Rect rect) {
        return new MoreTvPlayer(type, context, layout, callback, rect);
    }
}
