/*
 * Draws a window of six fixed text rows over a longer list. mFirstRow is the list position shown
 * in row 0, and refresh rewrites all twelve text views and the focus frame from mItems, mFirstRow,
 * mSelectedIndex, mPlayingIndex and the focus flags. Every setter ends in refresh, so callers
 * never redraw separately. Key handling only picks the next index and leaves scrolling to
 * setSeletedIndex, which shifts the window by the fewest rows that bring the selection into view.
 */
package com.quadarix.viewmodule.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.baseview.detail.CommonFocusView;

import java.util.ArrayList;

/**
 * The video list of the short-video subject page: rows of title and length, the selected one under
 * a focus frame (while the list has the focus and the frame is not hidden), the playing one marked.
 * UP and DOWN move the selection; other keys are left to the page.
 */
public class ShortVideoListView extends MAbsoluteLayout {
    private static final int ROWS = 6;
    private static final int ROW_WIDTH = 720;
    private static final int ROW_STEP = 96;
    private static final int ROW_HEIGHT = 88;
    private static final int DURATION_WIDTH = 150;
    private static final int TEXT_SIZE = 32;
    private static final int PADDING = 20;
    private static final int COLOR_PLAYING = 0xFFFFC640;

    /**
     * The row views are built once; row i always shows item mFirstRow + i.
     */
    private final MTextView[] mTitles = new MTextView[ROWS];
    private final MTextView[] mDurations = new MTextView[ROWS];
    private final CommonFocusView mFocusView;
    private ArrayList<ShortVideoDefine.SHORTVIDEOITEM> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private int mPlayingIndex;
    /**
     * The list position shown in the top row; only setSeletedIndex changes it.
     */
    private int mFirstRow;
    private boolean mFocusHidden;

    public ShortVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < ROWS; i++) {
            mTitles[i] = row(context, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The title takes 720 - 150 = 570 on the left and the duration the last 150. Rows are
            // 88 high on a 96 step, which leaves 8 between rows.
            addIView(mTitles[i], new AbsoluteLayout.LayoutParams(ROW_WIDTH - DURATION_WIDTH, ROW_HEIGHT, 0, i * ROW_STEP));
            mDurations[i] = row(context, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            addIView(mDurations[i], new AbsoluteLayout.LayoutParams(DURATION_WIDTH, ROW_HEIGHT,
                    ROW_WIDTH - DURATION_WIDTH, i * ROW_STEP));
        }
        mFocusView = new CommonFocusView(context);
        // The frame is added after all the rows and starts at row 0; refresh moves it.
        addIView(mFocusView, new AbsoluteLayout.LayoutParams(ROW_WIDTH, ROW_HEIGHT, 0, 0));
        mFocusView.hide();
    }

    private static MTextView row(Context context, int gravity) {
        MTextView text = new MTextView(context);
        text.setGravity(gravity);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMTextSize(TEXT_SIZE);
        text.setPadding(Util.convertIn(PADDING), 0, Util.convertIn(PADDING), 0);
        return text;
    }

    /** The videos of the list; with showMore the last one stands for "more" (it is drawn as the others). */
    public void setData(ArrayList<ShortVideoDefine.SHORTVIDEOITEM> list, boolean showMore) {
        // The list is copied, so later changes to the caller's list do not reach the rows. The
        // selection and window are kept as they were.
        mItems = new ArrayList<>(list);
        refresh();
    }

    /** Appends the videos of a further page. */
    public void notifyListView(ArrayList<ShortVideoDefine.SHORTVIDEOITEM> page) {
        // Appended to the view's own copy; the selection and window stay put, so the new videos
        // appear when they are scrolled to.
        mItems.addAll(page);
        refresh();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** Selects the video at index and scrolls it into the first height pixels of the list. */
    public void setSeletedIndex(int index, int height) {
        // The index is clamped into the list. On an empty list, size - 1 is -1 and max turns it
        // into 0.
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        // height is turned into whole rows from 1 to 6: 300 gives 300 / 96 = 3, 50 gives 1 and
        // 1000 gives 6.
        int rows = Math.max(1, Math.min(ROWS, height / ROW_STEP));
        if (mSelectedIndex < mFirstRow) {
            mFirstRow = mSelectedIndex;
        } else if (mSelectedIndex >= mFirstRow + rows) {
            // For example, with 3 rows, mFirstRow 0 and index 4, the window moves to start at 2,
            // so 4 becomes its last row.
            mFirstRow = mSelectedIndex - rows + 1;
        }
        refresh();
    }

    public void setPlayingIndex(int index) {
        mPlayingIndex = index;
        refresh();
    }

    /** Rounded corners of the focus frame when true. */
    public void setFocusViewShape(boolean fillet) {
        mFocusView.setFilletMode(fillet);
    }

    public void setFocusViewHidden(boolean hidden) {
        mFocusHidden = hidden;
        refresh();
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        super.setMFocus(hasFocus);
        refresh();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int step;
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_UP:
                step = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                step = 1;
                break;
            default:
                return false;
        }
        // At either end the key is declined and goes back to the page.
        if (mSelectedIndex + step < 0 || mSelectedIndex + step >= mItems.size()) {
            return false;
        }
        // Key moves scroll against the full six-row window.
        setSeletedIndex(mSelectedIndex + step, ROWS * ROW_STEP);
        return true;
    }

    private void refresh() {
        for (int i = 0; i < ROWS; i++) {
            int position = mFirstRow + i;
            if (position < mItems.size()) {
                ShortVideoDefine.SHORTVIDEOITEM item = mItems.get(position);
                // The playing item is marked by colour only; mPlayingIndex may lie outside the
                // window or the list.
                int color = position == mPlayingIndex ? COLOR_PLAYING : Color.WHITE;
                mTitles[i].setText(item.title);
                mTitles[i].setTextColor(color);
                mDurations[i].setText(item.duration);
                mDurations[i].setTextColor(color);
                mTitles[i].setVisibility(View.VISIBLE);
                mDurations[i].setVisibility(View.VISIBLE);
            } else {
                mTitles[i].setVisibility(View.INVISIBLE);
                mDurations[i].setVisibility(View.INVISIBLE);
            }
        }
        int row = mSelectedIndex - mFirstRow;
        // The frame shows only while the list has MFocus and is not hidden, with the selection
        // inside both the window and the list; an empty list never shows it.
        boolean show = hasMFocus() && !mFocusHidden && row >= 0 && row < ROWS && mSelectedIndex < mItems.size();
        if (show) {
            // The frame moves to the top of the selected row, row * 96.
            mFocusView.setMLayoutParams(new AbsoluteLayout.LayoutParams(ROW_WIDTH, ROW_HEIGHT, 0, row * ROW_STEP));
        }
        mFocusView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
