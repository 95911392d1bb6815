/*
 * Shows one play-list entry as a single line of text with scaled size and padding. setData is
 * called for every refresh, and it sets the text, the playing colour and the focus background
 * together, so nothing from a previous entry carries over.
 */
package com.quadarix.play.function.episode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.detail.DetailDefine;

/** One row of a play list: a title, marked when it has the focus and when it is playing. */
public class EpisodeItemView extends MTextView {
    private static final int TEXT_SIZE = 32;
    private static final int PADDING = 24;
    private static final int COLOR_PLAYING = 0xFFFFC640;
    private static final int COLOR_FOCUS = 0xFF2A66C8;

    /** Told which episode the viewer chose. */
    public interface EpisodeSelectCallback {
        void selectEpisode(DetailDefine.INFO_DETAIL.INFO_EPISODE episode);
    }

    public EpisodeItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        // A long title is cut at its end with an ellipsis instead of wrapping into a second line.
        setEllipsize(TextUtils.TruncateAt.END);
        setMTextSize(TEXT_SIZE);
        // Left and right padding go through Util.convertIn, like the text size does through
        // setMTextSize.
        setPadding(Util.convertIn(PADDING), 0, Util.convertIn(PADDING), 0);
    }

    public void setData(String title, boolean focused, boolean playing) {
        setText(title);
        // The playing mark (text colour) and the focus mark (background) are separate, so a
        // focused row that is also playing shows both.
        setTextColor(playing ? COLOR_PLAYING : Color.WHITE);
        setBackgroundColor(focused ? COLOR_FOCUS : Color.TRANSPARENT);
    }
}
