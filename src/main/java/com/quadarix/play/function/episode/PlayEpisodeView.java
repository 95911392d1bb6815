/*
 * Shows the episodes as a window of ROWS rows that scrolls with the focus. mEpisodes holds the
 * data, mFocusIndex the focused entry, and mFirstRow the entry shown in the top row. The playing
 * entry is never stored as a position. It is found again by matching mPlayingSid, and every play
 * path (OK, next, previous, spoken target) goes through playPosition, which moves that sid and
 * informs the callback. refreshRows redraws the window after any change to focus, data or playing
 * sid.
 */
package com.quadarix.play.function.episode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;

/**
 * The episode list of a long video, a panel at the right of the player. Up and down move the
 * focus, OK plays the focused episode. The detail carries no episode list, so the list holds the
 * programme being played. The playing index is the programme's index on the page it was chosen
 * from; it does not change with the episode.
 */
public class PlayEpisodeView extends MAbsoluteLayout implements PlayDefine.VideoPlaylistIF {
    private static final int ROWS = 9;
    private static final int ROW_WIDTH = 480;
    private static final int ROW_HEIGHT = 88;
    /**
     * ROW_STEP is 8 more than ROW_HEIGHT, which leaves a gap between rows. Row i sits at y = 160 +
     * 96·i, so the ninth row starts at y 928.
     */
    private static final int ROW_STEP = 96;
    private static final int ROW_X = 20;
    private static final int ROW_Y = 160;
    private static final int TITLE_TEXT_SIZE = 36;
    private static final int COLOR_BG = 0xE6101418;

    private final ArrayList<DetailDefine.INFO_DETAIL.INFO_EPISODE> mEpisodes = new ArrayList<>();
    private final EpisodeItemView[] mRows = new EpisodeItemView[ROWS];
    private final MTextView mTitleView;
    private EpisodeItemView.EpisodeSelectCallback mCallback;
    /**
     * The playing entry is identified by sid. getPlayingPosition searches for it, so the position
     * stays correct when the list is rebuilt.
     */
    private String mPlayingSid;
    /**
     * This is only stored and returned. No position in mEpisodes is derived from it.
     */
    private int mPlayingIndex;
    private int mFocusIndex;
    private int mFirstRow;

    public PlayEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR_BG);
        mTitleView = new MTextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setMTextSize(TITLE_TEXT_SIZE);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setSingleLine(true);
        // The title is inset 20 from the rows: it sits at x 40, y 50 and is 440 wide, above the
        // first row at y 160.
        addIView(mTitleView, new AbsoluteLayout.LayoutParams(ROW_WIDTH - 40, ROW_HEIGHT, ROW_X + 20, 50));
        for (int i = 0; i < ROWS; i++) {
            mRows[i] = new EpisodeItemView(context);
            addIView(mRows[i], new AbsoluteLayout.LayoutParams(ROW_WIDTH, ROW_HEIGHT, ROW_X, ROW_Y + i * ROW_STEP));
        }
    }

    public void setCallback(EpisodeItemView.EpisodeSelectCallback callback) {
        mCallback = callback;
    }

    /**
     * @param detailInfo the programme the page opened, or null; its title heads the list
     * @param playInfo   the play information of what is playing
     */
    public void setData(DetailDefine.INFO_DETAIL detailInfo, DetailDefine.INFO_DETAIL playInfo) {
        // setData rebuilds the list from scratch, so it always holds exactly one entry here: the
        // programme in playInfo.
        mEpisodes.clear();
        DetailDefine.INFO_DETAIL.INFO_EPISODE episode = new DetailDefine.INFO_DETAIL.INFO_EPISODE();
        episode.sid = playInfo.sid;
        episode.title = playInfo.title;
        mEpisodes.add(episode);
        mPlayingSid = playInfo.sid;
        mTitleView.setText(detailInfo != null ? detailInfo.title : playInfo.title);
        refreshRows();
    }

    @Override
    public void show() {
        // If the playing sid is not in the list, getPlayingPosition gives −1 and the focus starts
        // on entry 0.
        mFocusIndex = Math.max(0, getPlayingPosition());
        refreshRows();
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up returns false, so the event goes elsewhere.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_UP:
                moveFocus(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveFocus(1);
                return true;
            case KeyEvent.KEYCODE_ENTER:
                hide();
                // OK on the entry that is already playing only closes the panel, so that entry is
                // not restarted.
                if (mFocusIndex != getPlayingPosition()) {
                    playPosition(mFocusIndex);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                hide();
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getListSize() {
        return mEpisodes.size();
    }

    @Override
    public int getPlayingIndex() {
        return mPlayingIndex;
    }

    @Override
    public boolean hasNext() {
        // With the single playing entry, 0 + 1 < 1 is false. If the playing sid is missing, −1 + 1
        // = 0, which is true for any non-empty list.
        return getPlayingPosition() + 1 < mEpisodes.size();
    }

    @Override
    public boolean playNextEpisode() {
        // If no entry is playing, the position is −1 + 1 = 0, so the first entry plays.
        return playPosition(getPlayingPosition() + 1);
    }

    @Override
    public boolean playPreEpisode() {
        return playPosition(getPlayingPosition() - 1);
    }

    /** Plays the first episode whose title contains the spoken target. */
    @Override
    public boolean playTarget(String target) {
        for (int i = 0; i < mEpisodes.size(); i++) {
            String title = mEpisodes.get(i).title;
            // The first entry whose title contains the target wins. A null target matches nothing.
            if (title != null && target != null && title.contains(target)) {
                return playPosition(i);
            }
        }
        return false;
    }

    @Override
    public void setCurPlayIndex(int index) {
        mPlayingIndex = index;
    }

    @Override
    public void realse() {
        // The callback is dropped, so any later playPosition call returns false.
        mCallback = null;
        mEpisodes.clear();
    }

    private int getPlayingPosition() {
        for (int i = 0; i < mEpisodes.size(); i++) {
            // Entries with a null sid never match, and neither does any entry while mPlayingSid is
            // null.
            if (mEpisodes.get(i).sid != null && mEpisodes.get(i).sid.equals(mPlayingSid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean playPosition(int position) {
        // A position out of range, or no callback, plays nothing and reports false. This covers
        // previous on entry 0 and next on the last entry.
        if (mCallback == null || position < 0 || position >= mEpisodes.size()) {
            return false;
        }
        DetailDefine.INFO_DETAIL.INFO_EPISODE episode = mEpisodes.get(position);
        // The playing mark moves and the rows are redrawn before the callback runs, so the list
        // already shows the new entry when playback changes.
        mPlayingSid = episode.sid;
        refreshRows();
        mCallback.selectEpisode(episode);
        return true;
    }

    private void moveFocus(int step) {
        int next = mFocusIndex + step;
        // The focus stops at both ends instead of wrapping around.
        if (next >= 0 && next < mEpisodes.size()) {
            mFocusIndex = next;
            refreshRows();
        }
    }

    private void refreshRows() {
        // The window moves only as far as the focus needs. With ROWS 9 and mFirstRow 0, focus 9
        // sets mFirstRow to 1. Focus moving back to 0 sets it to 0 again.
        if (mFocusIndex < mFirstRow) {
            mFirstRow = mFocusIndex;
        } else if (mFocusIndex >= mFirstRow + ROWS) {
            mFirstRow = mFocusIndex - ROWS + 1;
        }
        int playing = getPlayingPosition();
        for (int i = 0; i < ROWS; i++) {
            int position = mFirstRow + i;
            // Rows past the end of the list are hidden rather than emptied.
            if (position < mEpisodes.size()) {
                mRows[i].setData(mEpisodes.get(position).title, position == mFocusIndex, position == playing);
                mRows[i].setVisibility(View.VISIBLE);
            } else {
                mRows[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
