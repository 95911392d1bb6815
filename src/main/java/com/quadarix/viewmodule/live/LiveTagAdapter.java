/*
 * Shows the live channel groups as a column of LiveMenuTextItemView rows in an MListView, one row
 * per INFO_LIVECHANNEL, reusing cached views when the parent has them. Each bound row reports
 * focus and selection back to this adapter, which passes them to the LiveTagListener. Focus also
 * sends a group-switch BI log.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.view.View;

import com.dalrerio.live.bi.DelayBiHelper;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.episode.live.LiveMenuTextItemView;

import java.util.List;

/**
 * tag列表adapter
 */

public class LiveTagAdapter extends MListView.Adapter implements LiveMenuTextItemView.SecondLevelListener {

    private static final int ITEM_VIEW_WIDTH = 324;
    private static final int ITEM_VIEW_HEIGHT = 138;
    private static final int ITEM_VIEW_PADDING = 10;

    Context mContext;
    List<LiveDefine.INFO_LIVECHANNEL> mList;

    /**
     * Public, so it can be assigned directly as well as through setLiveTagListener.
     */
    public LiveTagListener mListenerTagListener;

    public LiveTagAdapter(Context context, List<LiveDefine.INFO_LIVECHANNEL> list){
        mContext = context;
        mList = list;
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getSafeTop() {
        return 24;
    }

    @Override
    public int getSafeBottom() {
        return 0;
    }

    @Override
    public LayoutInfo getPanelLayoutInfo() {
        // The panel is exactly one row wide (324) and 1080 high.
        return new LayoutInfo(
                ITEM_VIEW_WIDTH,
                1080,
                0,0,0,0);
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // The frame is 304 by 118, the 324 by 138 row less 10 on each side, placed 10 in from the
        // left and 0 from the top.
        return new LayoutInfo(
                ITEM_VIEW_WIDTH - ITEM_VIEW_PADDING * 2,
                ITEM_VIEW_HEIGHT - ITEM_VIEW_PADDING * 2,
                ITEM_VIEW_PADDING,
                0,0,0);
    }

    @Override
    public LayoutInfo getItemViewLayoutInfo(int position) {

        return new LayoutInfo(ITEM_VIEW_WIDTH,ITEM_VIEW_HEIGHT,0,0,0,0);
    }

    @Override
    public View getView(MListView parent, int position) {
        if(mList == null || position < 0 || position >= mList.size()){
            return null;
        }

        LiveDefine.INFO_LIVECHANNEL data = mList.get(position);

        LiveMenuTextItemView itemView = (LiveMenuTextItemView) parent.getCachedItemView(LiveMenuTextItemView.class);
        if(itemView == null){
            itemView = new LiveMenuTextItemView(mContext);
        }
        itemView.setData(data);
        // Set on every bind so a reused view reports to this adapter.
        itemView.setSecondLevelListener(this);
        return itemView;
    }

    @Override
    public boolean getItemViewFocusable(int position) {
        return mList != null && position >=0 && mList.size() > position;
    }

    @Override
    public void onFocusListener(LiveDefine.INFO_LIVECHANNEL itemData) {
        // The BI log is sent only inside this check, so nothing is logged while no listener is
        // set. It records the group's tag code, its tag name and the channel type that PlayUtil
        // maps from tagType.
        if(mListenerTagListener != null){
            mListenerTagListener.onTagFocused(itemData);

            //bi回调
            DelayBiHelper.getInstance().sentChannelListSwitchGroupBiLog(itemData.channelTagCode,itemData.channelTag, PlayUtil.getChannelType(itemData.tagType));
        }
    }

    @Override
    public void onSelectedSecondLevel(LiveDefine.INFO_LIVECHANNEL itemData) {
        // Selection is dropped while no listener is set.
        if(mListenerTagListener != null){
            mListenerTagListener.onTagSelect(itemData);
        }
    }

    public void setLiveTagListener(LiveTagListener listener){
        mListenerTagListener = listener;
    }

    public interface LiveTagListener{
        void onTagFocused(LiveDefine.INFO_LIVECHANNEL data);
        void onTagSelect(LiveDefine.INFO_LIVECHANNEL data);
    }
}
