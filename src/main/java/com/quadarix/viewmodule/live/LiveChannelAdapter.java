/*
 * Feeds the channel column of an MListView. Each LiveChannelModel in the list becomes one row, and
 * its liveType picks the row's view class. Rows reuse a view from the parent's cache when one is
 * available. The adapter registers itself on every channel and edit view it binds, so focus, edit
 * and key events come back here and go on to the one LiveChannelListener given by
 * setOnLiveChannelListener. updateLiveChannelData swaps the list and redraws, while
 * refreshLiveChannelCurEpg writes current programme titles into the existing models.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.play.function.episode.live.LiveChannelEditView;
import com.quadarix.play.function.episode.live.LiveChannelEmptyTextView;
import com.quadarix.play.function.episode.live.LiveChannelLoadingView;
import com.quadarix.play.function.episode.live.LiveMenuChannelItemView;
import com.quadarix.play.function.episode.live.LiveMenuChannelTextView;

import java.util.List;
import java.util.Map;

/**
 * 频道adapter，只是简单的adapter
 * 这只是负责展示即可
 */

public class LiveChannelAdapter extends MListView.Adapter
        implements LiveChannelEditView.LiveEditClickListener,
        LiveMenuChannelItemView.LiveMenuChannelListener {

    /**
     * Horizontal start of the focus frame after setLocationType(false); 324 below is used while
     * isLocationTypeNormal keeps its default of true.
     */
    private static final int VIEW_X_SITE_CHANGED = 56;

    private static final int VIEW_X_SITE_NORMAL = 324;
    private static final int VIEW_ITEM_WIDTH = 480;
    private static final int VIEW_ITEM_HEIGHT = 135;
    private static final int VIEW_ITEM_PADDING = 10;

    Context mContext;
    /**
     * Assigned by reference from the constructor and updateLiveChannelData, so edits made by
     * refreshLiveChannelCurEpg land in the caller's models too.
     */
    List<LiveChannelModel> mList;

    LiveChannelListener mLiveChannelListener;

    private boolean isLocationTypeNormal = true;

    public LiveChannelAdapter(Context context, List<LiveChannelModel> list){
        mList = list;
        mContext = context;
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
        return new LayoutInfo(480,1080,0,0,0,0);
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // With the default type the frame starts at 324 + 10 = 334, after setLocationType(false)
        // at 56 + 10 = 66. The width of 460 equals 480 - 2 * 10 and the height is 135 - 2 * 10 =
        // 115, so the frame sits inside the row with 10 of padding on each side.
        int viewX = isLocationTypeNormal ? VIEW_X_SITE_NORMAL : VIEW_X_SITE_CHANGED;
        return new LayoutInfo(
                460,
                VIEW_ITEM_HEIGHT - VIEW_ITEM_PADDING * 2,
                viewX + VIEW_ITEM_PADDING,
                VIEW_ITEM_PADDING,
                0,0);
    }

    @Override
    public LayoutInfo getItemViewLayoutInfo(int position) {
        return new LayoutInfo(VIEW_ITEM_WIDTH, VIEW_ITEM_HEIGHT, 0, 0, 0, 0);
    }

    @Override
    public View getView(MListView parent, int position) {
        if(mList == null || position < 0 || position >= mList.size()){
            return null;
        }
        View result = null;
        LiveChannelModel model = mList.get(position);

        // Each case first asks the parent for a cached view of the wanted class and builds a new
        // one only if none is cached; a liveType with no case leaves result null.
        switch (model.liveType){
            case LIVE_CHANNEL:
                LiveMenuChannelItemView itemView = (LiveMenuChannelItemView) parent.getCachedItemView(LiveMenuChannelItemView.class);
                if(itemView == null){
                    itemView = new LiveMenuChannelItemView(mContext);
                }
                // Listener and data are set again on every bind because the parent may hand back a
                // view that last showed another row.
                itemView.setLiveMenuChannelListener(this);
                itemView.setData(model);
                result = itemView;
                break;

            case LIVE_EDIT:
                LiveChannelEditView editView = (LiveChannelEditView) parent.getCachedItemView(LiveChannelEditView.class);
                if(editView == null){
                    editView = new LiveChannelEditView(mContext);
                }
                editView.setLiveEditClickListener(this);
                result = editView;
                break;

            // Loading and empty-text rows take no model data; only channel and tag rows get
            // setData.
            case LIVE_LOADING:
                LiveChannelLoadingView loadingView = (LiveChannelLoadingView) parent.getCachedItemView(LiveChannelLoadingView.class);
                if(loadingView == null){
                    loadingView = new LiveChannelLoadingView(mContext);
                }
                result = loadingView;
                break;

            case LIVE_TAG:
                LiveMenuChannelTextView textView = (LiveMenuChannelTextView) parent.getCachedItemView(LiveMenuChannelTextView.class);
                if(textView == null){
                    textView = new LiveMenuChannelTextView(mContext);
                }
                textView.setData(model);
                result = textView;
                break;

            case LIVE_TEXT:
                LiveChannelEmptyTextView emptyView = (LiveChannelEmptyTextView) parent.getCachedItemView(LiveChannelEmptyTextView.class);
                if(emptyView == null){
                    emptyView = new LiveChannelEmptyTextView(mContext);
                }
                result = emptyView;
                break;
        }

        return result;
    }

    @Override
    public boolean getItemViewFocusable(int position) {
        // In-range rows follow the model's isFocus flag, so rows whose model has it false cannot
        // take focus; out-of-range positions never can.
        return mList != null && position >=0 && mList.size() > position ? mList.get(position).isFocus : false;
    }

    public void setLocationType(boolean isLocationTypeNormal){
        // Read only by getFocusViewLayoutInfo, so the new offset shows the next time the list asks
        // for focus layout; nothing is redrawn here.
        this.isLocationTypeNormal = isLocationTypeNormal;
    }

    /**
     * 更新直播列表数据，这个会一次性进行更新
     * @param newList
     */
    public void updateLiveChannelData(List<LiveChannelModel> newList){
        // The new list replaces the old reference outright, and notifyDataSetChanged makes the
        // list ask again for count and views.
        mList = newList;
        notifyDataSetChanged();
    }

    /**
     * 更新节目信息，只是更新列表中的数据
     */
    public void refreshLiveChannelCurEpg(){
        // Only fields of the models are written; this method issues no notifyDataSetChanged.
        GeneralDataManager manager = StaticFunction.getGeneralData();
        if(manager == null){
            return;
        }
        Map<String,LiveDefine.INFO_CHANNEL_PLAYITEM> epgItemMap =
                manager.getChannelPlayProgramList();
        if (null == epgItemMap){
            return;
        }
        // Looks up each model in the programme map by levelItem.sid. Models with no entry, or
        // whose entry has an empty title, keep their current channelDetail.
        for(int i = 0; i < mList.size(); i++){
            // The try covers one row at a time, so a model that throws, for example one with no
            // levelItem, is skipped and the loop goes on with the next.
            try{
                LiveChannelModel model = mList.get(i);
                LiveDefine.INFO_CHANNEL_PLAYITEM epgItem = epgItemMap.get(model.levelItem.sid);
                if (null == epgItem){
                    continue;
                }
                if (!TextUtils.isEmpty(epgItem.title)){
                    model.levelItem.channelDetail = epgItem.title;
                }
            }catch (Exception e){

            }
        }
    }

    /** 焦点回调**/
    @Override
    public void onFocusMyChannel(){
        // Each callback forwards to mLiveChannelListener and is dropped while no listener is set.
        if(mLiveChannelListener != null){
            mLiveChannelListener.onFocusMyChannel();
        }
    }

    @Override
    public void onChannelFocused(LiveChannelModel data){
        if(mLiveChannelListener != null){
            mLiveChannelListener.onChannelFocused(data);
        }
    }

    /**编辑回调**/
    @Override
    public void onClickLiveEdit() {
        if(mLiveChannelListener != null){
            mLiveChannelListener.liveEditClick();
        }
    }

    @Override
    public void onLiveEditOperationLEFT() {
        if(mLiveChannelListener != null){
            mLiveChannelListener.liveEditOperationLEFT();
        }
    }

    //---- channel listener -----/

    @Override
    public boolean liveMenuOperationRight() {
        // Returns true whether or not a listener is set, so the row view is always told the key
        // was handled.
        if(mLiveChannelListener != null){
            mLiveChannelListener.liveOperationRight();
        }
        return true;
    }

    @Override
    public boolean LiveMenuOperationLEFT() {
        if(mLiveChannelListener != null){
            mLiveChannelListener.liveOperationLEFT();
        }
        return true;
    }

    @Override
    public boolean LiveMenuOperationOK(LiveChannelModel data) {
        if(mLiveChannelListener != null){
            mLiveChannelListener.liveOperationOK(data);
        }
        return true;
    }

    public void setOnLiveChannelListener(LiveChannelListener listener){
        mLiveChannelListener = listener;
    }

    public interface LiveChannelListener{

        void liveOperationLEFT();

        void liveOperationRight();

        void liveOperationOK(LiveChannelModel data);

        /**处理焦点*/
        void onFocusMyChannel();

        void onChannelFocused(LiveChannelModel data);

        void liveEditClick();

        void liveEditOperationLEFT();
    }
}
