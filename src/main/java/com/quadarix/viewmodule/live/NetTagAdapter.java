/*
 * Builds one TagItemView per NetChannelSubTagMoretv for an MListView, reusing cached rows, and
 * fixes the geometry of the panel, rows and focus frame of the left column. Each row keeps its sub
 * tag and this adapter. Gaining focus calls onTagFocused, which tells the NetTagListener and sends
 * a group-switch BI log, and a key-down Right or OK calls onTagSelected. Without a listener, both
 * events are dropped and those keys are reported as not taken.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.DelayBiHelper;
import com.dalrerio.live.data.netchannel.NetChannelDataMoretv.NetChannelSubTagMoretv;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;

import java.util.List;

/**
 * 网络直播分类列表adapter: one row per sub tag, in the left column of the webcast channel list.
 * Focus on a row and Right or OK on it go to the NetTagListener.
 */
public class NetTagAdapter extends MListView.Adapter {

    /**
     * Same column as the live tag list (324 wide, rows of 138); the rows start 100 below the top,
     * under the list title.
     */
    private static final int ITEM_VIEW_WIDTH = 324;
    private static final int ITEM_VIEW_HEIGHT = 138;
    private static final int ITEM_VIEW_PADDING = 10;
    private static final int PANEL_TOP = 100;

    /** Channel type of the webcast rows in the channel list BI. */
    static final String BI_CHANNEL_TYPE = "webcast";

    private final Context mContext;
    private final List<NetChannelSubTagMoretv> mList;
    private NetTagListener mNetTagListener;

    public NetTagAdapter(Context context, List<NetChannelSubTagMoretv> list) {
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
        // The panel is 324 wide and 1080 - 100 = 980 tall, starting 100 down.
        return new LayoutInfo(ITEM_VIEW_WIDTH, 1080 - PANEL_TOP, 0, PANEL_TOP, 0, 0);
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // The frame is 304 by 118 at 10, 10: the row shrunk by the padding on every side. The
        // column starts at the left edge, so no x offset is added as in NetChannelAdapter.
        return new LayoutInfo(ITEM_VIEW_WIDTH - ITEM_VIEW_PADDING * 2, ITEM_VIEW_HEIGHT - ITEM_VIEW_PADDING * 2,
                ITEM_VIEW_PADDING, ITEM_VIEW_PADDING, 0, 0);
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
        TagItemView itemView = (TagItemView) parent.getCachedItemView(TagItemView.class);
        if (itemView == null) {
            itemView = new TagItemView(mContext);
        }
        itemView.setData(mList.get(position), this);
        return itemView;
    }

    public void setNetTagListener(NetTagListener listener) {
        mNetTagListener = listener;
    }

    private void onTagFocused(NetChannelSubTagMoretv subTag) {
        if (mNetTagListener != null) {
            mNetTagListener.NetTagFocusListener(subTag);
            // The BI log is sent only when a listener is set, after the listener has been told.
            DelayBiHelper.getInstance().sentChannelListSwitchGroupBiLog(subTag.code, subTag.name, BI_CHANNEL_TYPE);
        }
    }

    private boolean onTagSelected(NetChannelSubTagMoretv subTag) {
        // False when no listener is set or the listener declines, and that false is what the row
        // returns for the key.
        return mNetTagListener != null && mNetTagListener.NetTagListener(subTag);
    }

    public interface NetTagListener {
        /** Right or OK on a sub tag: true when the channels of the tag took the focus. */
        boolean NetTagListener(NetChannelSubTagMoretv subTag);

        /** A sub tag got the focus. */
        void NetTagFocusListener(NetChannelSubTagMoretv tagInfo);
    }

    /**
     * Row of one sub tag: its name, brighter while focused.
     */
    private static class TagItemView extends MAbsoluteLayout {
        private final MTextView mName;
        private NetChannelSubTagMoretv mSubTag;
        private NetTagAdapter mAdapter;

        TagItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.net_menu_tag_item_view, this);
            mName = (MTextView) findViewById(R.id.net_menu_tag_item_name);
        }

        void setData(NetChannelSubTagMoretv subTag, NetTagAdapter adapter) {
            mSubTag = subTag;
            mAdapter = adapter;
            mName.setText(subTag.name);
        }

        @Override
        public void setMFocus(boolean focus) {
            super.setMFocus(focus);
            // The colour tracks focus both ways; only gaining focus is reported.
            mName.setTextColor(getResources().getColor(focus ? R.color.white_80 : R.color.white_60));
            if (focus) {
                mAdapter.onTagFocused(mSubTag);
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = CommonDefine.KeyCode.getKeyCode(event);
                // Right and OK stop here, taken or not: the row returns the listener's answer
                // instead of passing the key on to the base dispatch.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER) {
                    return mAdapter.onTagSelected(mSubTag);
                }
            }
            // Every other key, and every key-up, goes to normal dispatch.
            return super.dispatchKeyEvent(event);
        }
    }
}
