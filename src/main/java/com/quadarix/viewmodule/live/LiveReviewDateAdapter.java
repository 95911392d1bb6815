/*
 * Feeds an MListView with one LiveReviewProgramItemView per LiveChannelProgramGroup, reusing
 * cached rows, and fixes the geometry of the panel, each row and the focus frame. The adapter
 * registers itself as each row's listener. A row's click or focus therefore comes back through
 * onLiveProgramItemClickCallBack or onLiveFocusListener and goes on to the LiveReviewDateListener
 * given to setOnLiveReviewDateListener. Until that listener is set, row events are dropped.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.viewmodule.live.review.LiveReviewProgramItemView;

import java.util.List;

/**
 * 直播回看日期 adapter: the days of a channel's guide, one row each, at the right of the
 * programme list. The list is the caller's and is read as it is at each refresh.
 */
public class LiveReviewDateAdapter extends MListView.Adapter implements LiveReviewProgramItemView.LiveReviewProgramListener {

    /**
     * The date list stands at x 1192 on the screen while the guide shows; the focus frame sits 10
     * inside its row.
     */
    private static final int VIEW_X_SITE = 1192;
    private static final int VIEW_ITEM_WIDTH = 240;
    private static final int VIEW_ITEM_HEIGHT = 138;
    private static final int VIEW_ITEM_PADDING = 10;

    private Context mContext;
    private List<LiveDefine.LiveChannelProgramGroup> mList;
    private LiveReviewDateListener mLiveReviewDateListener;

    public LiveReviewDateAdapter(Context context, List<LiveDefine.LiveChannelProgramGroup> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getSafeTop() {
        return 24;
    }

    @Override
    public LayoutInfo getPanelLayoutInfo() {
        // The panel is one row wide and the full 1080 tall.
        return new LayoutInfo(VIEW_ITEM_WIDTH, 1080, 0, 0, 0, 0);
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // Worked out: 240 - 20 = 220 wide and 138 - 20 = 118 high, at x 1192 + 10 = 1202 and 10
        // down, so the frame sits inside the row by the padding on every side.
        return new LayoutInfo(
                VIEW_ITEM_WIDTH - VIEW_ITEM_PADDING * 2,
                VIEW_ITEM_HEIGHT - VIEW_ITEM_PADDING * 2,
                VIEW_X_SITE + VIEW_ITEM_PADDING,
                VIEW_ITEM_PADDING,
                0, 0);
    }

    @Override
    public LayoutInfo getItemViewLayoutInfo(int position) {
        return new LayoutInfo(VIEW_ITEM_WIDTH, VIEW_ITEM_HEIGHT, 0, 0, 0, 0);
    }

    @Override
    public View getView(MListView parent, int position) {
        // Positions outside the list give no view rather than an exception.
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        LiveReviewProgramItemView itemView = (LiveReviewProgramItemView) parent.getCachedItemView(LiveReviewProgramItemView.class);
        if (itemView == null) {
            itemView = new LiveReviewProgramItemView(mContext);
        }
        // Set on every bind, so a reused row always reports to this adapter whatever it showed
        // before.
        itemView.setOnLiveReviewProgramListener(this);
        itemView.setData(mList.get(position), position);
        return itemView;
    }

    @Override
    public void onLiveProgramItemClickCallBack(LiveDefine.LiveChannelProgramGroup info) {
        if (mLiveReviewDateListener != null) {
            mLiveReviewDateListener.onLiveReviewDateCallBack(info);
        }
    }

    @Override
    public void onLiveFocusListener(LiveDefine.LiveChannelProgramGroup item) {
        if (mLiveReviewDateListener != null) {
            mLiveReviewDateListener.onFocusReviewDate(item);
        }
    }

    public void setOnLiveReviewDateListener(LiveReviewDateListener listener) {
        mLiveReviewDateListener = listener;
    }

    public interface LiveReviewDateListener {
        /** A day was chosen (OK, or left back to the programmes). */
        void onLiveReviewDateCallBack(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup);

        /** A day got the focus. */
        void onFocusReviewDate(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup);
    }
}
