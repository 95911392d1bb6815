/*
 * Connects the channel list view found under id playlist with a PlayListEventListener: commands
 * come in through setCommonEvent, queries through getCommonInfo, and the list's own clicks and
 * hides go back out through the listener. Showing the list posts a delayed ATUOHIDE message, which
 * handleMessage turns into a hide. Every key taken by interceptKeyEvent posts it again, so the
 * list stays up only while keys keep coming. Previous or next play is asked of the list first, and
 * falls back to playEnd on the listener when the list has no further channel. Until a listener is
 * set, every callback from the list is dropped.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.data.netchannel.NetChannelDataMoretv;
import com.dalrerio.live.play.R;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.play.PlayDefine.COMMONEVENT;
import com.quadarix.play.PlayDefine.COMMONINFO;
import com.quadarix.play.function.episode.live.NetChannelListView2;
import com.quadarix.viewmodule.live.LiveChannelModel;

import java.util.HashMap;

/**
 * Drives the webcast channel list (NetChannelListView2): fills it, shows it and hides it after a
 * timeout, plays the previous or next channel, and forwards what the list asks to a
 * PlayListEventListener.
 */
public class NetPlayListManager extends PlayViewManager {

	/**
	 * The what of the auto-hide message; handleMessage handles only this value and hands every
	 * other message to the base class.
	 */
	private static final int ATUOHIDE = 12;
	/**
	 * Ten seconds, in milliseconds, from the last show or taken key until the list hides.
	 */
	private static final long AUTO_HIDE_DELAY = 10000;

	private NetChannelListView2 mNetPlayListView;
	private PlayListEventListener mPlayListEventListener;

	public NetPlayListManager(View parent) {
		super(parent);
		// The list is looked up once under the given parent, and every other method checks it for
		// null before use.
		mNetPlayListView = (NetChannelListView2) parent.findViewById(R.id.playlist);
		mNetPlayListView.setPlayListener(new NetChannelListView2.PlayListListener() {

			@Override
			public void onItemClick(LiveChannelModel channel, boolean focus) {
				// A click without a channel, or one before a listener is set, is dropped; the
				// row's focus flag goes through as noticeTitle.
				if (mPlayListEventListener != null && channel != null) {
					mPlayListEventListener.playChannel(channel, focus);
				}
			}

			@Override
			public void onHide() {
				if (mPlayListEventListener != null) {
					mPlayListEventListener.onHide();
				}
			}
		});
	}

	public void setPlayListEventListener(PlayListEventListener playListEventListener) {
		this.mPlayListEventListener = playListEventListener;
	}

	/**
	 * When the list cannot go further (or is gone), the listener is told that playback ended.
	 */
	private void playNextChannel() {
		// playNextEpisode gives false when the list cannot move on, and the short-circuit sends a
		// missing list straight to playEnd as well.
		if (mNetPlayListView == null || !mNetPlayListView.playNextEpisode()) {
			if (mPlayListEventListener != null) {
				mPlayListEventListener.playEnd();
			}
		}
	}

	private void playPreChannel() {
		if (mNetPlayListView == null || !mNetPlayListView.playPreEpisode()) {
			if (mPlayListEventListener != null) {
				mPlayListEventListener.playEnd();
			}
		}
	}

	/**
	 * The list is only shown or hidden in full screen (or when no listener is set to ask). A shown
	 * list hides itself after AUTO_HIDE_DELAY without keys.
	 */
	private void showPlayList(boolean show) {
		// Once a listener is set, nothing happens outside full screen: a show or hide asked in a
		// small window is ignored and any pending ATUOHIDE is left as it was.
		if (mNetPlayListView != null && (mPlayListEventListener == null || mPlayListEventListener.isFullScreen())) {
			if (show) {
				mNetPlayListView.show();
				// Removing first keeps at most one hide pending, so a second show restarts the
				// full 10 s count instead of hiding at the first show's time.
				removeMessages(ATUOHIDE);
				sendEmptyMessageDelayed(ATUOHIDE, AUTO_HIDE_DELAY);
			} else {
				if (mNetPlayListView.isShowing()) {
					mNetPlayListView.hide();
				}
				// The list is already hidden, so a pending auto-hide has nothing left to do.
				removeMessages(ATUOHIDE);
			}
		}
	}

	private void hideAllView() {
		// Unlike showPlayList(false), this hides whatever the screen mode and leaves any ATUOHIDE
		// pending; when that message fires, showPlayList(false) finds nothing showing to hide.
		if (mNetPlayListView != null && mNetPlayListView.isShowing()) {
			mNetPlayListView.hide();
		}
	}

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
			case SHOW_PLAYLIST:
				showPlayList(true);
				break;
			case SET_PLAYLIST_INDEX:
				if (mNetPlayListView != null) {
					// obj must be an INFO_CHANNELITEM or null; the list takes it as its current
					// play index.
					mNetPlayListView.setCurPlayIndex((INFO_CHANNELITEM) obj);
				}
				break;
			case PLAY_NEXT_CHANNEL:
				playNextChannel();
				break;
			case PLAY_PRE_CHANNEL:
				playPreChannel();
				break;
			case SET_PLAYLIST_DATA: {
				// The map holds the channel to play ("playData"), its sub-tag code ("playGroup") and
				// the channels of that sub tag ("playInfo").
				HashMap<String, Object> map = (HashMap<String, Object>) obj;
				if (mNetPlayListView != null) {
					mNetPlayListView.setData((String) map.get("playGroup"), (INFO_CHANNELITEM) map.get("playData"),
							(NetChannelDataMoretv.NetChannelSubTagMoretv) map.get("playInfo"));
				}
			}
			break;
			default:
				break;
		}
	}

	public Object getCommonInfo(COMMONINFO commoninfo) {
		switch (commoninfo) {
			case HAS_NEXT:
				// Autoboxed to a Boolean, and false when there is no list.
				return mNetPlayListView != null && mNetPlayListView.hasNext();
			case GET_LIVE_PLAY_TAGCODE:
				return mNetPlayListView == null ? null : mNetPlayListView.getRefreshTag();
			default:
				return null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ATUOHIDE) {
			showPlayList(false);
			return true;
		}
		return super.handleMessage(msg);
	}

	/**
	 * While the list shows it takes every key, and each key restarts the auto-hide timeout.
	 */
	public boolean interceptKeyEvent(KeyEvent event) {
		// isShowing also proves the list exists, so the dispatch below always has a view. A hidden
		// list leaves the key to the caller by returning false.
		if (isShowing()) {
			mNetPlayListView.dispatchKeyEvent(event);
			removeMessages(ATUOHIDE);
			sendEmptyMessageDelayed(ATUOHIDE, AUTO_HIDE_DELAY);
			return true;
		}
		return false;
	}

	public boolean isShowing() {
		return mNetPlayListView != null && mNetPlayListView.isShowing();
	}

	@Override
	protected void release() {
		if (mNetPlayListView != null) {
			// The view is released before the base class, and the base release still runs when
			// there is no list.
			mNetPlayListView.realse();
		}
		super.release();
	}

	/**
	 * Callbacks of the channel list; isFullScreen decides whether the list may be shown at all.
	 */
	public interface PlayListEventListener {
		/**
		 * noticeTitle carries the focus flag of the clicked row.
		 */
		void playChannel(LiveChannelModel channel, boolean noticeTitle);

		void onHide();

		/**
		 * Asked on every show and hide, and false blocks both.
		 */
		boolean isFullScreen();

		/**
		 * Called when previous or next play finds no further channel, or when there is no list.
		 */
		void playEnd();
	}
}
