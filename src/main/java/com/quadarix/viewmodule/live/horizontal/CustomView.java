/*
 * Keeps two MListView columns in step with CustomDataManager. The adapters read their lists from
 * the manager on every getCount and getView, so refresh only has to notify them and recheck the
 * empty state. BACK, LEFT, RIGHT and ENTER are handled in dispatchKeyEvent, and every other key
 * goes to the column named by mFocusedListView, which focusList keeps in step with the two lists'
 * MFocus flags. refresh does nothing until setShowing(true) has been called. If setData never gave
 * a channel list, close only hides the editor.
 */
package com.quadarix.viewmodule.live.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.play.function.episode.live.LiveChannelListViewV2;

import java.util.List;

/**
 * The "我的频道" editor over the live channel list: every channel on the left, the user's own
 * channels on the right (both from CustomDataManager). Up and down move in a column, left and
 * right change column, OK on the left adds the channel to My Channels and OK on the right takes it
 * out. Back closes the editor and hands the focus back to the channel list, on its edit row.
 */
public class CustomView extends MAbsoluteLayout {
    private MListView mAllListView;
    private MListView mMyListView;
    private MTextView mEmptyText;
    private ChannelAdapter mAllAdapter;
    private ChannelAdapter mMyAdapter;
    /**
     * The column that receives OK and all keys other than BACK, LEFT and RIGHT. It is always one
     * of the two lists, and only focusList changes it.
     */
    private MListView mFocusedListView;
    private LiveChannelListViewV2 mChannelListView;
    /**
     * Gate for refresh: while this is false the adapters are not notified, so store changes made
     * while the editor is closed appear only at the next refresh after setShowing(true).
     */
    private boolean mShowing;

    public CustomView(Context context) {
        super(context);
        init(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_custom_channel, this);
        mAllListView = (MListView) view.findViewById(R.id.view_live_custom_all_list);
        mMyListView = (MListView) view.findViewById(R.id.view_live_custom_my_list);
        mEmptyText = (MTextView) view.findViewById(R.id.view_live_custom_my_empty);
        mAllListView.getTopCover().setVisibility(GONE);
        mMyListView.getTopCover().setVisibility(GONE);
        mAllAdapter = new ChannelAdapter(false);
        mMyAdapter = new ChannelAdapter(true);
        mAllListView.setAdapter(mAllAdapter);
        mMyListView.setAdapter(mMyAdapter);
        mAllListView.setFocusView(newFocusFrame(context));
        mMyListView.setFocusView(newFocusFrame(context));
        // Starts on the left column, as setViewVisibility does when the editor is shown.
        mFocusedListView = mAllListView;
        // Hidden until the channel list opens it.
        setVisibility(GONE);
    }

    private static CommonFocusView newFocusFrame(Context context) {
        CommonFocusView frame = new CommonFocusView(context);
        frame.setFilletMode(true);
        return frame;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    /**
     * Takes the channel list to go back to on close, and shows the lists from their first rows.
     */
    public void setData(LiveChannelListViewV2 channelListView) {
        mChannelListView = channelListView;
        // refresh runs before the selections go back to row 0, and it does nothing unless
        // setShowing(true) came first; the selections are reset either way.
        refresh();
        mAllListView.setSelectedIndex(0, false);
        mMyListView.setSelectedIndex(0, false);
    }

    /** Shows or hides the editor; shown, it starts on the column of all channels. */
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
        if (visibility == VISIBLE) {
            focusList(mAllListView);
        }
    }

    /** Redraws both columns from the store while the editor shows. */
    void refresh() {
        if (!mShowing) {
            return;
        }
        mAllAdapter.notifyDataSetChanged();
        mMyAdapter.notifyDataSetChanged();
        // INVISIBLE rather than GONE keeps the empty note's place in the layout.
        mEmptyText.setVisibility(mMyAdapter.getCount() == 0 ? VISIBLE : INVISIBLE);
        // Once the last of My Channels is removed, the right column has nothing to select, so the
        // focus returns to the left column; RIGHT is refused in the same case.
        if (mFocusedListView == mMyListView && mMyAdapter.getCount() == 0) {
            focusList(mAllListView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up and any other non-down action is swallowed, so neither column nor the parent sees
        // it and each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_BACK:
                close();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                focusList(mAllListView);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mMyAdapter.getCount() > 0) {
                    focusList(mMyListView);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                onOk();
                return true;
            default:
                // UP, DOWN and the remaining keys go to the focused column, which moves its own
                // selection.
                return mFocusedListView.dispatchKeyEvent(event);
        }
    }

    /** OK on the left adds a copy of the channel (the live list keeps its own), on the right removes it. */
    private void onOk() {
        // The selected index is read from whichever store list belongs to the focused column.
        ChannelAdapter adapter = mFocusedListView == mMyListView ? mMyAdapter : mAllAdapter;
        int index = mFocusedListView.getSelectedIndex();
        // An empty column or a selection past the end does nothing.
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = adapter.list().get(index);
        if (adapter == mAllAdapter) {
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM copy;
            try {
                // The channel is cloned before it is added. If clone throws, the original object
                // is added instead.
                copy = channel.clone();
            } catch (CloneNotSupportedException e) {
                copy = channel;
            }
            // refresh is not called here, so the rows are redrawn only when refresh next runs.
            CustomDataManager.getInstance().addChannel(copy);
        } else {
            CustomDataManager.getInstance().removeChannel(channel);
        }
    }

    private void close() {
        // Clearing mShowing first makes any later refresh return at once while the editor is
        // hidden.
        mShowing = false;
        setVisibility(GONE);
        if (mChannelListView != null) {
            mChannelListView.resetCustom();
            mChannelListView.showFocus();
        }
    }

    private void focusList(MListView listView) {
        // The other column loses its focus before this one gains it, so at most one column has
        // MFocus. Calling this with the column that is already focused simply sets it again.
        MListView other = listView == mAllListView ? mMyListView : mAllListView;
        other.setMFocus(false);
        listView.setMFocus(true);
        mFocusedListView = listView;
    }

    /** One column: all channels (marking those already added) or the user's channels. */
    private class ChannelAdapter extends MListView.Adapter {
        private static final int ITEM_WIDTH = 700;
        private static final int ITEM_HEIGHT = 90;
        private static final int FOCUS_PADDING = 6;
        private final boolean mMine;

        ChannelAdapter(boolean mine) {
            mMine = mine;
        }

        /**
         * The list is read from the manager on every call and never kept, so the rows always
         * follow the store's current lists: getCustomChannelList for the left column and
         * getRightList for the right.
         */
        List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> list() {
            return mMine ? CustomDataManager.getInstance().getRightList()
                    : CustomDataManager.getInstance().getCustomChannelList();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list() == null ? 0 : list().size();
        }

        @Override
        public int getSafeTop() {
            return ITEM_HEIGHT;
        }

        @Override
        public int getSafeBottom() {
            return ITEM_HEIGHT;
        }

        @Override
        public LayoutInfo getFocusViewLayoutInfo(int position) {
            // The focus frame is 78 high (90 - 2 * 6) and placed 6 down, which centres it on the
            // 90-high row.
            return new LayoutInfo(ITEM_WIDTH, ITEM_HEIGHT - FOCUS_PADDING * 2, 0, FOCUS_PADDING, 0, 0);
        }

        @Override
        public LayoutInfo getItemViewLayoutInfo(int position) {
            return new LayoutInfo(ITEM_WIDTH, ITEM_HEIGHT, 0, 0, 0, 0);
        }

        @Override
        public View getView(MListView parent, int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            // A cached row view from the list is reused when there is one; otherwise a new one is
            // built.
            ChannelItemView itemView = (ChannelItemView) parent.getCachedItemView(ChannelItemView.class);
            if (itemView == null) {
                itemView = new ChannelItemView(getContext());
            }
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = list().get(position);
            // The added mark appears only in the left column, on channels that isInRight reports
            // as already in the right list.
            itemView.setData(channel, !mMine && CustomDataManager.getInstance().isInRight(channel));
            return itemView;
        }
    }

    /** A channel row of the editor: number and name, and "已添加" on a channel already added. */
    private static class ChannelItemView extends MAbsoluteLayout {
        private final MTextView mNameView;
        private final MTextView mStateView;

        ChannelItemView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.view_live_custom_channel_item, this);
            mNameView = (MTextView) view.findViewById(R.id.view_live_custom_item_name);
            mStateView = (MTextView) view.findViewById(R.id.view_live_custom_item_state);
        }

        void setData(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel, boolean added) {
            // Channel numbers are padded to three digits: channel 7 named News shows as "007
            // News". A number above 999 prints in full.
            mNameView.setText(String.format("%03d  %s", channel.channelNo, channel.channelName));
            mStateView.setVisibility(added ? VISIBLE : INVISIBLE);
        }

        @Override
        public void setMFocus(boolean focus) {
            // Focus brightens only the name, from white_60 to white_80; the state text keeps its
            // colour.
            mNameView.setTextColor(getResources().getColor(focus ? R.color.white_80 : R.color.white_60));
            super.setMFocus(focus);
        }
    }
}
