/*
 * Reuses the live player's basic views for the webcast player. The only change to the flow is that
 * the webcast channel type is renamed to the live type event before the live views handle it. The
 * nested listener turns the live calls a webcast lacks into no-ops.
 */
package com.quadarix.play.viewmanager;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.play.PlayDefine;

/**
 * 网络直播基础控制层: the loading, channel info, progress and exit views of the webcast player.
 * They behave as on live (LiveBasicViewManager), on the views of net_view_play_layout_live.
 */
public class NetBasicViewManager extends LiveBasicViewManager {

	/**
	 * All views and their behaviour come from LiveBasicViewManager.
	 */
	public NetBasicViewManager(MAbsoluteLayout root) {
		super(root);
	}

	/**
	 * The webcast controller tells the type of the channel it starts with PLAY_CHANNEL_TYPE; the
	 * basic views take it as their live type, which decides what Left and Right show.
	 */
	@Override
	public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
		// Only the event name changes; the value passes through unchanged.
		if (event == PlayDefine.COMMONEVENT.PLAY_CHANNEL_TYPE) {
			event = PlayDefine.COMMONEVENT.SET_LIVE_TYPE;
		}
		// Every other event reaches the live views as it is.
		super.setCommonEvent(event, value);
	}

	/**
	 * The live listener without pause, review and reservation, which a webcast does not have:
	 * those calls are ignored.
	 */
	public interface BasicViewsEventListener extends LiveBasicViewManager.BasicViewsEventListener {

		/**
		 * With these defaults, a webcast listener implements only the live calls that remain.
		 * Pause, review, reservation and its removal, and going back to the channel do nothing
		 * unless overridden.
		 */
		@Override
		default void setPlayPause(boolean isPlay) {
		}

		@Override
		default void playReview(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo) {
		}

		@Override
		default void appointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo) {
		}

		@Override
		default void unAppointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo) {
		}

		@Override
		default void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem) {
		}
	}
}
