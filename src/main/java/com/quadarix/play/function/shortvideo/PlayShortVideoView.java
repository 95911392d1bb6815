/*
 * Shows a right-hand panel with a title and nine fixed rows that scroll over the loaded items. It
 * also implements the player's playlist interface, so the player can step to the next or previous
 * video, pick one by spoken title, or report the current index. Items are copied from the
 * callback's getTotalPageList. A position that is in the list but not yet loaded makes the list
 * request its page; when the page arrives, tmpNotifyDataSetChanged or updatePlayList re-reads the
 * items. The playing video is tracked by index and by sidOf, so its row mark still matches after a
 * reload.
 */
package com.quadarix.play.function.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.function.episode.EpisodeItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video list of the player, a panel at the right. Items come page by page through the
 * RequestNextCallback; up and down move the focus, OK plays the focused video. The playing index
 * is the position in the list.
 */
public class PlayShortVideoView extends MAbsoluteLayout implements PlayDefine.VideoPlaylistIF {
    /**
     * Pixel layout of the rows: row i's top is at ROW_Y + i*ROW_STEP, so the last row (i = 8)
     * starts at 160 + 768 = 928. The step is 8 larger than the row height, which leaves a gap
     * between rows.
     */
    private static final int ROWS = 9;
    private static final int ROW_WIDTH = 480;
    private static final int ROW_HEIGHT = 88;
    private static final int ROW_STEP = 96;
    private static final int ROW_X = 20;
    private static final int ROW_Y = 160;
    private static final int TITLE_TEXT_SIZE = 36;
    private static final int COLOR_BG = 0xE6101418;

    /** The list of the video being played; the page that feeds it tells it when its items change. */
    private static PlayShortVideoView sPlayingList;

    /** Where the list gets its items and where it sends the one chosen; pages count from 1. */
    public interface RequestNextCallback {
        void onSelect(ShortVideoDefine.SHORTVIDEOITEM item);

        /** Loads a page; the list is told through updatePlayList when it is there. */
        void request(int page);

        /** An item of a loaded page, or null. */
        ShortVideoDefine.SHORTVIDEOITEM getData(int page, int index);

        List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList();
    }

    private final EpisodeItemView[] mRows = new EpisodeItemView[ROWS];
    private List<ShortVideoDefine.SHORTVIDEOITEM> mItems = new ArrayList<>();
    private RequestNextCallback mCallback;
    /**
     * Kept at 1 or more, because pageOf and the modulo in setCurPlayIndex and playPosition divide
     * by it.
     */
    private int mCountPerPage = 1;
    /**
     * The size of the whole list, which can be larger than mItems; updatePlayList only ever raises
     * it.
     */
    private int mTotal;
    private int mPlayingIndex;
    private String mPlayingSid;
    private int mFocusIndex;
    /**
     * The list position shown in the top row; refreshRows moves it just far enough to keep
     * mFocusIndex on screen.
     */
    private int mFirstRow;

    public PlayShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR_BG);
        MTextView titleView = new MTextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setMTextSize(TITLE_TEXT_SIZE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(R.string.vod_playlist_title);
        addIView(titleView, new AbsoluteLayout.LayoutParams(ROW_WIDTH - 40, ROW_HEIGHT, ROW_X + 20, 50));
        // The rows are created once and reused; refreshRows only changes their data and
        // visibility.
        for (int i = 0; i < ROWS; i++) {
            mRows[i] = new EpisodeItemView(context);
            addIView(mRows[i], new AbsoluteLayout.LayoutParams(ROW_WIDTH, ROW_HEIGHT, ROW_X, ROW_Y + i * ROW_STEP));
        }
    }

    /** Re-reads the items of the list bound to the playing video, after its page added some. */
    public static void tmpNotifyDataSetChanged() {
        if (sPlayingList != null) {
            sPlayingList.updatePlayList();
        }
    }

    public void setRequestNextCallback(RequestNextCallback callback) {
        mCallback = callback;
    }

    /** Binds the list to the video of data, in a list of total items in pages of countPerPage. */
    public void setData(PlayDefine.PLAY_DATA data, int countPerPage, int total) {
        // Binds this instance as the list that tmpNotifyDataSetChanged refreshes.
        sPlayingList = this;
        mCountPerPage = Math.max(1, countPerPage);
        mTotal = total;
        mPlayingIndex = data.playingIndex;
        mPlayingSid = data.sid;
        updatePlayList();
        // Requests the page of the next video ahead of time, so playNextEpisode can find it
        // already loaded.
        loadIfMissing(mPlayingIndex + 1);
    }

    /** Re-reads the loaded items. */
    public void updatePlayList() {
        if (mCallback == null) {
            return;
        }
        // A copy is taken, so the rows keep showing this snapshot until the next updatePlayList,
        // whatever the callback's list does in the meantime.
        mItems = new ArrayList<>(mCallback.getTotalPageList());
        mTotal = Math.max(mTotal, mItems.size());
        refreshRows();
    }

    @Override
    public void show() {
        // Focus starts at the playing index, clamped into the loaded range; with no items, size-1
        // is -1 and the max makes it 0. A loaded item whose sid matches the playing one then takes
        // the focus instead.
        mFocusIndex = Math.max(0, Math.min(mPlayingIndex, mItems.size() - 1));
        for (int i = 0; i < mItems.size(); i++) {
            if (isPlaying(mItems.get(i))) {
                mFocusIndex = i;
                break;
            }
        }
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
        // Only key-down events are handled; key-up returns false so it is not consumed.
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
                // The list closes either way; choosing the video already playing, or a focus
                // outside the loaded items, plays nothing.
                if (mFocusIndex < mItems.size() && !isPlaying(mItems.get(mFocusIndex))) {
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
        return mTotal;
    }

    @Override
    public int getPlayingIndex() {
        return mPlayingIndex;
    }

    @Override
    public boolean hasNext() {
        // Counts positions that are not loaded yet, so hasNext can be true while playNextEpisode
        // returns false because it is still waiting for that page.
        return mPlayingIndex + 1 < mTotal;
    }

    @Override
    public boolean playNextEpisode() {
        return playPosition(mPlayingIndex + 1);
    }

    @Override
    public boolean playPreEpisode() {
        return playPosition(mPlayingIndex - 1);
    }

    /** Plays the first loaded video whose title contains the spoken target. */
    @Override
    public boolean playTarget(String target) {
        for (int i = 0; i < mItems.size(); i++) {
            String title = mItems.get(i).title;
            if (title != null && target != null && title.contains(target)) {
                return playPosition(i);
            }
        }
        return false;
    }

    @Override
    public void setCurPlayIndex(int index) {
        mPlayingIndex = index;
        // The index is stored even when its item cannot be found, so the rows then mark whatever
        // still matches the old mPlayingSid. Example with 10 per page: index 23 reads page 3, item
        // 3.
        ShortVideoDefine.SHORTVIDEOITEM item = mCallback == null || index < 0 ? null
                : mCallback.getData(pageOf(index), index % mCountPerPage);
        if (item != null) {
            mPlayingSid = sidOf(item);
        }
        refreshRows();
    }

    @Override
    public void realse() {
        // After this, playPosition, loadIfMissing and updatePlayList do nothing, because they all
        // need the callback.
        mCallback = null;
        if (sPlayingList == this) {
            sPlayingList = null;
        }
    }

    /**
     * Plays the item at position; false when there is none or its page has not come yet (it is
     * asked for then).
     */
    private boolean playPosition(int position) {
        // Positions are checked against mTotal rather than against the loaded items, so an
        // unloaded position reaches the page request below.
        if (mCallback == null || position < 0 || position >= mTotal) {
            return false;
        }
        ShortVideoDefine.SHORTVIDEOITEM item = mCallback.getData(pageOf(position), position % mCountPerPage);
        // The page is requested and false returned; the play is not retried on its own when the
        // page comes, so the caller has to ask again.
        if (item == null) {
            mCallback.request(pageOf(position));
            return false;
        }
        // Index, sid and rows are updated before onSelect, so the list already shows the new video
        // when the callback runs.
        mPlayingIndex = position;
        mPlayingSid = sidOf(item);
        refreshRows();
        mCallback.onSelect(item);
        loadIfMissing(position + 1);
        return true;
    }

    private void moveFocus(int step) {
        int next = mFocusIndex + step;
        // A step past the loaded items but inside the list only requests their page and leaves the
        // focus where it is; once updatePlayList brings the items in, the next press moves the
        // focus.
        if (next < 0 || next >= mTotal) {
            return;
        }
        if (next < mItems.size()) {
            mFocusIndex = next;
            refreshRows();
        } else {
            loadIfMissing(next);
        }
    }

    /** Asks for the page of position when the position is in the list but not loaded. */
    private void loadIfMissing(int position) {
        if (mCallback != null && position >= mItems.size() && position < mTotal) {
            mCallback.request(pageOf(position));
        }
    }

    private int pageOf(int position) {
        // Pages count from 1. Example with 10 per page: positions 0–9 are page 1 and position 23
        // is page 3.
        return position / mCountPerPage + 1;
    }

    private static String sidOf(ShortVideoDefine.SHORTVIDEOITEM item) {
        // The code is preferred over the sid, so two items match only when both are compared by
        // the same field.
        return item.code != null ? item.code : item.sid;
    }

    private boolean isPlaying(ShortVideoDefine.SHORTVIDEOITEM item) {
        return mPlayingSid != null && mPlayingSid.equals(sidOf(item));
    }

    private void refreshRows() {
        // Scrolls the window just enough to show the focus. Example: focus 12 with first row 0
        // gives first row 12-9+1 = 4, so rows show positions 4–12 with the focus at the bottom.
        if (mFocusIndex < mFirstRow) {
            mFirstRow = mFocusIndex;
        } else if (mFocusIndex >= mFirstRow + ROWS) {
            mFirstRow = mFocusIndex - ROWS + 1;
        }
        for (int i = 0; i < ROWS; i++) {
            int position = mFirstRow + i;
            // Rows beyond the loaded items are hidden, not cleared, and get fresh data when they
            // come back into range.
            if (position < mItems.size()) {
                ShortVideoDefine.SHORTVIDEOITEM item = mItems.get(position);
                mRows[i].setData(item.title, position == mFocusIndex, isPlaying(item));
                mRows[i].setVisibility(View.VISIBLE);
            } else {
                mRows[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
