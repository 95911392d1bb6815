/*
 * Builds the rows of an MListView from a list of LiveChannelModel: a LIVE_TAG row becomes a
 * LiveMenuChannelTextView and every other row a ChannelItemView, each taken from the list's view
 * cache when one is there. Each ChannelItemView keeps its model and this adapter. When the list
 * gives it focus, it calls onChannelFocused, which reports to the NetChannelListener and sends a
 * channel-switch BI log. Its key-down events pass through onChannelKey before the row's own
 * handling. Whether a row may take focus comes from the model's isFocus flag, not its type, and
 * without a listener nothing is reported or taken.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.DelayBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.function.episode.live.LiveMenuChannelTextView;

import java.util.ArrayList;

/**
 * 网络直播频道列表adapter: the rows of the sub tag shown in the right column of the webcast channel
 * list, a title row (LIVE_TAG) followed by its channels (LIVE_CHANNEL). Focus on a channel row and
 * the keys on it go to the NetChannelListener.
 */
public class NetChannelAdapter extends MListView.Adapter {

    /**
     * Same column as the live channel list: x 324 on the menu, 480 wide, rows of 135; the rows start
     * 100 below the top, under the list title.
     */
    private static final int VIEW_X = 324;
    private static final int ITEM_VIEW_WIDTH = 480;
    private static final int ITEM_VIEW_HEIGHT = 135;
    private static final int ITEM_VIEW_PADDING = 10;
    private static final int PANEL_TOP = 100;

    private final Context mContext;
    private final ArrayList<LiveChannelModel> mList;
    private NetChannelListener mNetChannelListener;

    /**
     * The list is kept, not copied: the owner changes it and calls notifyDataSetChanged.
     */
    public NetChannelAdapter(Context context, ArrayList<LiveChannelModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getSafeTop() {
        return 24;
    }

    @Override
    public LayoutInfo getPanelLayoutInfo() {
        // The panel is 480 wide and 1080 - 100 = 980 tall, placed 100 down so the rows begin under
        // the title.
        return new LayoutInfo(ITEM_VIEW_WIDTH, 1080 - PANEL_TOP, 0, PANEL_TOP, 0, 0);
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // The frame is 460 by 115 at x 324 + 10 = 334 and 10 down: the row shrunk by the padding
        // on each side and shifted into the column.
        return new LayoutInfo(ITEM_VIEW_WIDTH - ITEM_VIEW_PADDING * 2, ITEM_VIEW_HEIGHT - ITEM_VIEW_PADDING * 2,
                VIEW_X + ITEM_VIEW_PADDING, ITEM_VIEW_PADDING, 0, 0);
    }

    @Override
    public LayoutInfo getItemViewLayoutInfo(int position) {
        return new LayoutInfo(ITEM_VIEW_WIDTH, ITEM_VIEW_HEIGHT, 0, 0, 0, 0);
    }

    @Override
    public View getView(MListView parent, int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        LiveChannelModel model = mList.get(position);
        // Only LIVE_TAG gets the title view. Edit, loading and text rows are drawn as channel
        // rows, which read levelItem.channelName, so the builder of the list gives such rows a
        // levelItem.
        if (model.liveType == LiveChannelModel.LiveType.LIVE_TAG) {
            LiveMenuChannelTextView textView = (LiveMenuChannelTextView) parent.getCachedItemView(LiveMenuChannelTextView.class);
            if (textView == null) {
                textView = new LiveMenuChannelTextView(mContext);
            }
            textView.setData(model);
            return textView;
        }
        ChannelItemView itemView = (ChannelItemView) parent.getCachedItemView(ChannelItemView.class);
        if (itemView == null) {
            itemView = new ChannelItemView(mContext);
        }
        itemView.setData(model, this);
        return itemView;
    }

    @Override
    public boolean getItemViewFocusable(int position) {
        // Out-of-range positions and a null list never take focus; within range only the model's
        // isFocus decides, whatever the row type.
        return mList != null && position >= 0 && position < mList.size() && mList.get(position).isFocus;
    }

    public void setOnLiveChannelListener(NetChannelListener listener) {
        mNetChannelListener = listener;
    }

    /**
     * A channel row got the focus: the listener is told its name, its sub tag and its row.
     */
    private void onChannelFocused(LiveChannelModel model) {
        if (mNetChannelListener != null) {
            mNetChannelListener.netChannelChange(model.levelItem.channelName, model.levelItem.subTagCode,
                    mList.indexOf(model));
            // The BI log is sent only when a listener is set, after the listener has been told.
            DelayBiHelper.getInstance().sentChannelListSwitchChannelBiLog(model.levelItem.channelCode,
                    model.levelItem.channelName, NetTagAdapter.BI_CHANNEL_TYPE);
        }
    }

    /**
     * Keys a channel row gets: OK plays it, Left goes back to the sub tags, and Up or Down the list
     * leaves to the row may move to the previous or next sub tag.
     */
    private boolean onChannelKey(int keyCode, LiveChannelModel model) {
        // With no listener, every key is left to the row's normal dispatch.
        if (mNetChannelListener == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // OK and Left are always taken once a listener exists. Up and Down are taken only
                // when the listener says so; otherwise the list moves the focus as usual.
                mNetChannelListener.netOperationOK(model);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mNetChannelListener.netOperationLEFT();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                return mNetChannelListener.netOperationUP();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return mNetChannelListener.netOperationDOWN();
            default:
                return false;
        }
    }

    public interface NetChannelListener {
        /** A channel row got the focus: its name, the code of its sub tag and its row. */
        void netChannelChange(String title, String code, int index);

        /** Up on a channel row: true when it was taken (moved to the previous sub tag). */
        boolean netOperationUP();

        /** Down on a channel row: true when it was taken (moved to the next sub tag). */
        boolean netOperationDOWN();

        void netOperationLEFT();

        void netOperationOK(LiveChannelModel channel);
    }

    /**
     * Row of one channel: its name, brighter while focused.
     */
    private static class ChannelItemView extends MAbsoluteLayout {
        private final MTextView mName;
        private LiveChannelModel mModel;
        private NetChannelAdapter mAdapter;

        ChannelItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.net_menu_channel_item_view, this);
            mName = (MTextView) findViewById(R.id.net_menu_channel_item_name);
        }

        void setData(LiveChannelModel model, NetChannelAdapter adapter) {
            mModel = model;
            mAdapter = adapter;
            mName.setText(model.levelItem.channelName);
        }

        @Override
        public void setMFocus(boolean focus) {
            super.setMFocus(focus);
            // The colour follows focus both ways, but only gaining focus is reported to the
            // adapter.
            mName.setTextColor(getResources().getColor(focus ? R.color.white_80 : R.color.white_60));
            if (focus) {
                mAdapter.onChannelFocused(mModel);
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only key-down is offered to the adapter. Key-up, and keys the adapter does not take,
            // go on to normal dispatch, which lets the list move between rows.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && mAdapter.onChannelKey(CommonDefine.KeyCode.getKeyCode(event), mModel)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
