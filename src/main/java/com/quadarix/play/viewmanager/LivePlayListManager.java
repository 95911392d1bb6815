/*
 * Drives the live channel list view and its companion custom view for the player. It wires the
 * list's callbacks through to a PlayListEventListener, carries out COMMONEVENT commands, and
 * answers COMMONINFO queries. Showing the list arms a 10-second auto-hide handler message, and
 * every key passed to the list or custom view re-arms it. Voice-control and channel-jump listeners
 * are registered on the EventBus in the constructor and removed in release. When there is no list
 * view, or the list cannot move to the next or previous channel, the listener's playEnd is called.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.play.R;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.module.event.core.EventListener;
import com.quadarix.module.event.core.EventType;
import com.quadarix.module.event.core.Event;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.EventMessage;
import com.quadarix.module.event.core.PlayCommandEvent;
import com.quadarix.module.event.core.PlayBySidEvent;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayDefine.COMMONEVENT;
import com.quadarix.play.PlayDefine.COMMONINFO;
import com.quadarix.play.function.episode.live.LiveChannelListViewV2;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.horizontal.CustomView;

import java.util.ArrayList;
import java.util.HashMap;

public class LivePlayListManager extends PlayViewManager {
	
    /**
     * Static, so it is shared by every instance. It is only ever cleared here: on the second show
     * request, or after the auto-hide toast has been shown once.
     */
    public static boolean sShouldShowOkTips = true;
	private LiveChannelListViewV2 mLVPlayListView;

	private EventListener mVoiceListener = new EventListener() {

        // Every voice event is cast to PlayCommandEvent, so an event of another class would throw
        // ClassCastException.
        public boolean onRaised(Event param) {
			PlayCommandEvent keyParam = (PlayCommandEvent)param;
            switch(keyParam.command) {
				case PLAY_PREVIOUS: {
					playPreChannel();
				}
                    break;
				case PLAY_NEXT:
					playNextChannel();
                    break;
				// After playing by number, control continues into the name case, which acts only
				// when the event is also a PlayBySidEvent.
				case PLAY_CHANNEL_NUMBER: {
					if (null != mLVPlayListView)
						mLVPlayListView.playChannel(String.valueOf(keyParam.channelNumber));
				}
				// falls through
				case PLAY_CHANNEL_NAME:{
					Log.d("devlog", "LivePlayListManager ---------onRaised:      PLAY_CHANNEL_NAME");

					if (null != mLVPlayListView && param instanceof PlayBySidEvent) {
						PlayBySidEvent sidParams = (PlayBySidEvent)param;
						mLVPlayListView.playChannelBySid(sidParams.sid);
					}
				}
					break;

				default:
                    break;
            }
            // Returns false for every command, whereas the channel-jump listener returns true.
            return false;
        }
    };

	/** A reminder popup asks to watch its channel (data: the channel code) while live TV plays. */
	private EventListener mChannelJumpListener = new EventListener() {
		public boolean onRaised(Event param) {
			mLVPlayListView.playChannelBySid(((EventMessage) param).data);
			return true;
		}
	};

	/**
	 * The handler message code for auto-hide; it is posted by showPlayList and interceptKeyEvent
	 * and consumed in handleMessage.
	 */
	private static final int ATUOHIDE = 12;
	protected PlayDefine.LIVE_TYPE mLiveType;

	private PlayListEventListener mPlayListEventListener = null;
	/**
	 * Counts show requests, including those skipped because the listener reports not full screen.
	 */
	public int mPlayListShownCount = 0;
	private CustomView mCustomView;
	private String mCurrentChannelCode;

	public LivePlayListManager(View parent) {
		super(parent);
		// Both views must exist in parent, because setCustomView and setListener dereference them
		// right away.
		mLVPlayListView = (LiveChannelListViewV2) (parent.findViewById(R.id.playlist));
		mCustomView = (CustomView)(parent.findViewById(R.id.customView));
		mLVPlayListView.setCustomView(mCustomView);
		EventBus.register(EventType.LIVE_CHANNEL_JUMP, mChannelJumpListener);
		// Registered here and unregistered in release.
		EventBus.register(EventType.VOICE_CONTROL, mVoiceListener);
		setListener();
	}
	
	private String getRefreshTag(){
		String tag=null;
		if(null != mLVPlayListView){
			tag = mLVPlayListView.getRefreshTag();
		}
		return tag;
	}

	private void hideAllView() {
		if (null != mLVPlayListView) {
			mLVPlayListView.hide();
		}
	}

	private void initPlayList(String title,INFO_CHANNELITEM curChannelItem,ArrayList<LiveDefine.INFO_LIVECHANNEL> allInfo){
		if (null != mLVPlayListView) {
			mLVPlayListView.setData(title, curChannelItem, allInfo);//初始化playlist
		}
	}

	/**
	 * playEnd is reported when there is no list view or when playNextEpisode returns false; with
	 * neither view nor listener, nothing happens.
	 */
	private void playNextChannel() {
		if(null == mLVPlayListView){
			if(null != mPlayListEventListener){
				mPlayListEventListener.playEnd();
			}
		}else{
			boolean flag = mLVPlayListView.playNextEpisode();
			if(!flag){
				if(null != mPlayListEventListener){
					mPlayListEventListener.playEnd();
				}
			}
		}
	}

	/**
	 * Mirrors playNextChannel, but moves backwards through playPreEpisode.
	 */
	private void playPreChannel() {
		if(null == mLVPlayListView){
			if(null != mPlayListEventListener){
				mPlayListEventListener.playEnd();
			}
		}else{
			boolean flag = mLVPlayListView.playPreEpisode();
			if(!flag){
				if(null != mPlayListEventListener){
					mPlayListEventListener.playEnd();
				}
			}
		}
	}

	private void refreshPlayList(){
		if(null != mLVPlayListView){
			mLVPlayListView.refreshPlayList();
		}
	}
	
	private void setCurPlayIndex(INFO_CHANNELITEM curChannelItem){
		// A null item gives a null code, and the null item is still passed to the view.
		mCurrentChannelCode = null != curChannelItem ? curChannelItem.channelCode : null;
		mLVPlayListView.setCurPlayChannel(curChannelItem);

	}
	
	/**
	 * Every list callback is forwarded only when a PlayListEventListener is set, but show and hide
	 * update RuntimeData's visibility flag regardless.
	 */
	private void setListener() {
		mLVPlayListView.setPlayListener(new LiveChannelListViewV2.PlayListListener() {
			
			@Override
			public void onShow() {
				RuntimeData.getInstance().setChannelListVisiable(true);
				if (mPlayListEventListener != null) {
					mPlayListEventListener.onShow();
				}
			}
			
			@Override
			public void onItemClick(LiveChannelModel channel, boolean isNextEpisode) {
				if (mPlayListEventListener != null) {
					// Clicks on a null channel are dropped.
					if (null != channel) {
						mPlayListEventListener.playChannel(channel, isNextEpisode);

					}
				}
			}
			
			@Override
			public void onHide(boolean isNextPlay) {
				RuntimeData.getInstance().setChannelListVisiable(false);
				if (mPlayListEventListener != null) {
					mPlayListEventListener.onHide(isNextPlay);
				}
			}
		});

		mLVPlayListView.setmOnReviewItemClickListener(new LiveChannelListViewV2.OnReviewItemClickListener() {

			@Override
			public void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.onLunboFirstLook(liveChannelProgramItem, channelItem);
				}
			}

			@Override
			public void onItemClick(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.playReview(liveChannelProgramItem, channelItem);
				}
			}

			@Override
			public void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.backToChannel(liveChannelProgramItem);
				}
			}

			@Override
			public void onAppointmentClick(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.appointment(liveChannelProgramItem, channelItem);
				}
			}

			@Override
			public void onUnAppointmentClick(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.unAppointment(liveChannelProgramItem, channelItem);
				}
			}

			@Override
			public void onClickAnotherLiveChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.onClickAnotherLiveChannel(liveChannelProgramItem, channelItem);
				}
			}
		});
	}


	private void showPlayList(boolean show) {
		if (show) {
			// Example: the first SHOW_PLAYLIST makes the count 1 and keeps the tip flag; the
			// second makes it 2, so the flag becomes false and the auto-hide toast can no longer
			// appear.
			mPlayListShownCount++;
			if (mPlayListShownCount > 1 && sShouldShowOkTips) {
				sShouldShowOkTips = false;
			}
		}
		
		// The view is touched only when a listener is absent or reports full screen; otherwise a
		// show request only bumps the counter.
		if(null != mLVPlayListView &&(null == mPlayListEventListener || mPlayListEventListener.isFullScreen())){
			if (show) {
				mLVPlayListView.show();
				// Removing pending messages first leaves a single timer, so each show restarts the
				// 10-second countdown instead of stacking messages.
				removeMessages(ATUOHIDE);
				sendEmptyMessageDelayed(ATUOHIDE, 10000);
			} else {
				// onHide(false) is sent only if the list was actually visible, so hiding an
				// already hidden list produces no callback.
				if (mLVPlayListView.isShowing()) {
					mLVPlayListView.hide();
					if (null != mPlayListEventListener) {
						mPlayListEventListener.onHide(false);
					}
				}
				// A pending auto-hide is cancelled even when the list was not showing.
				removeMessages(ATUOHIDE);
			}
		}
	}

		
	public Object getCommonInfo(COMMONINFO commoninfo) {
		Object result = null;
		switch (commoninfo) {
		case HAS_NEXT:
				// HAS_NEXT is false without a list view; keys other than the two handled return
				// null.
				result = (null != mLVPlayListView) ? mLVPlayListView.hasNext() : false;
			break;

		case GET_LIVE_PLAY_TAGCODE:
			result = getRefreshTag();
			break;
		default:
			break;
		}
		return result;
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean consumed = true;
		switch (msg.what) {
		// The toast appears only if the flag is still set and the list is visible, and then the
		// flag is cleared. showPlayList(false) then hides the list and cancels any remaining
		// auto-hide message.
		case ATUOHIDE:{
			if(sShouldShowOkTips && mLVPlayListView.isShowing()) {
				StaticFunction.showToast(R.string.tip_show_live_list);
				sShouldShowOkTips = false;
			}
			showPlayList(false);
		}
			break;
			
		default:
			// Message codes other than auto-hide are left to PlayViewManager.
			consumed = (super.handleMessage(msg));
			break;
		}
		return consumed;
	}



	/**
	 * The listeners are unregistered before the view is released, so bus events stop reaching a
	 * released list.
	 */
	protected void release(){
		EventBus.unregister(EventType.LIVE_CHANNEL_JUMP, mChannelJumpListener);
		EventBus.unregister(EventType.VOICE_CONTROL, mVoiceListener);
		if(null != mLVPlayListView){ 
			mLVPlayListView.realse();
		}
		super.release();
	}
	
	public void releaseView(){
		if(null != mLVPlayListView){ 
			mLVPlayListView.releaseCustomView();
		}
	}
	
	
	/**
	 * obj's type depends on the event: a HashMap for SET_PLAYLIST_DATA, an INFO_CHANNELITEM for
	 * SET_PLAYLIST_INDEX, a String for SET_LIVE_PLAY_NO, a LIVE_TYPE for SET_LIVE_TYPE, and a
	 * program item for PLAY_NEXT and SET_PLAYCTRL_PROGRESSINFO; a mismatch throws
	 * ClassCastException.
	 */
	public void setCommonEvent(COMMONEVENT commonevent, Object obj) {
		
		switch (commonevent) {
			case RELEASE_ALL_VIEW:
				release();
				break;
			case HIDE_ALL_VIEW:
				hideAllView();
				break;
			case HIDE_PLAYLIST:
				showPlayList(false);
				break;
			case REFRESH_PLAYLIST_DATA:
				refreshPlayList();
				break;
			case SET_PLAYLIST_INDEX:
				setCurPlayIndex((INFO_CHANNELITEM)obj);
				break;
				
			case PLAY_NEXT_CHANNEL:
				playNextChannel();
				break;
			case PLAY_PRE_CHANNEL:
				playPreChannel();
				break;
			case SET_PLAYLIST_DATA:{
				// Reads the keys playData, playGroup and playInfo; a missing key yields null,
				// which is passed on to setData.
				HashMap hashMap = (HashMap)obj;
				INFO_CHANNELITEM curChannelItem = (INFO_CHANNELITEM)hashMap.get("playData");
				String title = (String)hashMap.get("playGroup");
				ArrayList<LiveDefine.INFO_LIVECHANNEL> channelDatas = (ArrayList<LiveDefine.INFO_LIVECHANNEL>)hashMap.get("playInfo");
				initPlayList(title, curChannelItem, channelDatas);
			}
			break;
			case SHOW_PLAYLIST:
				showPlayList(true);
				break;
				
			case PLAY_REVIEW_NEXT:
				mLVPlayListView.onReviewPlayNext();
				break;
				
			case PLAY_REVIEW_PREVIOUS:
				mLVPlayListView.onReviewPlayPrevious();
				break;

			case PLAY_NEXT: {
				LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = (LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem)obj;
				// PLAY_NEXT here ends playback of a review program, distinct from
				// PLAY_NEXT_CHANNEL, which moves the live channel.
				mLVPlayListView.onReviewPlayEnd(item);
			}
			break;
			case SET_LIVE_PLAY_NO:{
				if(null != mLVPlayListView){
					mLVPlayListView.playChannel((String)obj);
				}

			}
            break;
			case SET_LIVE_TYPE:
				mLiveType = (PlayDefine.LIVE_TYPE) obj;
				break;
			case SET_PLAYCTRL_PROGRESSINFO:{
				LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = (LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem)obj;
				mLVPlayListView.setCurrentPlayInfo(item);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * @param playListEventLister
	 *            the playListEventLister to set
	 */
	public void setPlayListEventListener(PlayListEventListener playListEventLister) {
		this.mPlayListEventListener = playListEventLister;
	}
	
	public boolean interceptKeyEvent(KeyEvent event) {
		boolean flag = false;
		// The list gets the key only while the custom view is hidden; a visible custom view takes
		// the key whether or not the list is showing. Both paths restart the 10-second auto-hide
		// and return true, and any other case returns false without touching the timer.
		if (mLVPlayListView.isShowing() && !mCustomView.isShowing()) {
			mLVPlayListView.dispatchKeyEvent(event);
			removeMessages(ATUOHIDE);
			sendEmptyMessageDelayed(ATUOHIDE, 10000);
			flag = true;
		} else if (mCustomView.isShowing()) {
			flag = true;
			mCustomView.dispatchKeyEvent(event);
			removeMessages(ATUOHIDE);
			sendEmptyMessageDelayed(ATUOHIDE, 10000);
			// If the key made the custom view leave VISIBLE, its hide is reported under the
			// liveCustomer view id.
			if (mCustomView.getVisibility() != View.VISIBLE) {
				onHide(mCustomView, PlayDefine.PLAYVIEWID.liveCustomer);
			}
		}
		return flag;
	}

	public boolean isShowing() {
		return mLVPlayListView != null && mLVPlayListView.isShowing();
	}

	/**
	 * Implemented by the player side: isFullScreen gates whether show and hide requests reach the
	 * list view, and playEnd is called when channel stepping cannot proceed.
	 */
	public static interface PlayListEventListener {
		public void playChannel(LiveChannelModel channel, boolean isNextPlay);
		public void onHide(boolean isNextPlay);
		public void onShow();
		public boolean isFullScreen();
		public void playEnd();
		public void playReview(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
		public void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
		public void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);
		public void appointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
		public void unAppointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
		public void onClickAnotherLiveChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
	}
	
	
}
