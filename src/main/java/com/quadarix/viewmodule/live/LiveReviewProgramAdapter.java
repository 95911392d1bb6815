/*
 * Lists the programmes of one channel for one play date in an MListView, with one
 * LiveReviewChannelItemView per programme item. Rows reuse a view from the parent's cache when one
 * is available. Every bind passes the item together with the current mPlayDate and mChannelItem,
 * so those two values, set through the constructor and setters, are shared by all rows. The
 * adapter registers itself on each row and relays the row's living, review, appointment,
 * unappointment, onLunboFirstLook, other-channel and left/right events to the
 * LiveReviewProgramListener set through setOnLiveReviewProgramListener.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.viewmodule.live.review.LiveReviewChannelItemView;

import java.util.List;

/**
 * 直播回看 adapter
 */

public class LiveReviewProgramAdapter extends MListView.Adapter implements LiveReviewChannelItemView.LiveReviewChannelListener {

    private static final int VIEW_X_SITE = 538;
    private static final int VIEW_ITEM_WIDTH = 630;
    private static final int VIEW_ITEM_HEIGHT = 138;
    private static final int VIEW_ITEM_PADDING = 10;

    private Context mContext;


    protected List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> mList;

    /**
     * Null until setPlayDate is called, and handed as it is to every row in getView.
     */
    private String mPlayDate;

    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mChannelItem;

    private LiveReviewProgramListener mLiveReviewProgramListener;

    public LiveReviewProgramAdapter(Context context, List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> list,
                                    LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem){
        mChannelItem = channelItem;
        mList = list;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
        return new LayoutInfo(
          654, 1080, 0 ,0 ,0 ,0
        );
    }

    @Override
    public LayoutInfo getFocusViewLayoutInfo(int position) {
        // With these constants the frame is 610 by 118 at x = 548, y = 10: the 630 by 138 row
        // shrunk by 10 on every side and moved right by 538.
        return new LayoutInfo(
                VIEW_ITEM_WIDTH - VIEW_ITEM_PADDING * 2,
                VIEW_ITEM_HEIGHT - VIEW_ITEM_PADDING * 2,
                VIEW_ITEM_PADDING + VIEW_X_SITE,
                VIEW_ITEM_PADDING,
                0, 0
        );
    }

    @Override
    public LayoutInfo getItemViewLayoutInfo(int position) {
       return new LayoutInfo(
                VIEW_ITEM_WIDTH,
                VIEW_ITEM_HEIGHT,
                0, 0, 0, 0
        );
    }

    @Override
    public View getView(MListView parent, int position) {
        // A null list or an out-of-range position gives no view.
        if(mList == null || position < 0 || position >= mList.size()){
            return null;
        }

        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = mList.get(position);

        LiveReviewChannelItemView itemView = (LiveReviewChannelItemView) parent.getCachedItemView(LiveReviewChannelItemView.class);
        if(itemView == null){
            itemView = new LiveReviewChannelItemView(mContext);
        }
        // Listener and data are applied again on each bind because the parent may hand back a view
        // that last showed another programme.
        itemView.setOnLiveReviewChannelListener(this);
        itemView.setData(item,mPlayDate,mChannelItem);
        return itemView;
    }



    @Override
    public boolean getItemViewFocusable(int position) {

        // Every in-range row is focusable; there is no per-item flag here.
        return mList != null && position >=0 && mList.size() > position;
    }

    @Override
    public void onChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
        if (mLiveReviewProgramListener != null){
            mLiveReviewProgramListener.onLiveChannelLivingCallBack(liveChannelProgramItem);
        }
    }

    /**
     * This relay and the four after it call the listener with no null check, so
     * setOnLiveReviewProgramListener must have been called before a row can raise these events.
     */
    @Override
    public void onChannelReviewCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
        mLiveReviewProgramListener.onLiveChannelReviewCallBack(liveChannelProgramItem);
    }

    @Override
    public void onChannelAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
        mLiveReviewProgramListener.onLiveChannelAppointmentCallBack(liveChannelProgramItem);
    }

    @Override
    public void onChannelUnAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
        mLiveReviewProgramListener.onLiveChannelUnAppointmentCallBack(liveChannelProgramItem);
    }

    @Override
    public void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        mLiveReviewProgramListener.onLunboFirstLook(item);
    }

    @Override
    public void onAnotherChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem) {
        mLiveReviewProgramListener.onAnotherChannelLivingCallBack(programItem);
    }

    @Override
    public void onLiveReviewRightCallBack() {
        if (mLiveReviewProgramListener != null){
            mLiveReviewProgramListener.onLiveReviewProgramRightCallBack();
        }
    }

    @Override
    public void onLiveReviewLeftCallBack() {
        if (mLiveReviewProgramListener != null){
            mLiveReviewProgramListener.onLiveReviewProgramLeftCallBack();
        }
    }



    /**
     * Setting the date or the channel does not redraw; rows get the new value only when getView
     * binds them again, for example after notifyDataSetChanged.
     */
    public void setPlayDate(String date){
        this.mPlayDate = date;
    }

    public void setChannelItem(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem){
        mChannelItem = channelItem;
    }

    public void setOnLiveReviewProgramListener(LiveReviewProgramListener listener){
        mLiveReviewProgramListener = listener;
    }

    public String getPlayDate(){
        return mPlayDate;
    }

    public interface LiveReviewProgramListener{

        void onLiveChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);

        void onLiveChannelReviewCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);

        void onLiveChannelAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);

        void onLiveChannelUnAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);

        void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item);
        void onAnotherChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem);
        void onLiveReviewProgramRightCallBack();
        void onLiveReviewProgramLeftCallBack();
    }

}
