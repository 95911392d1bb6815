/*
 * Displays one row of a live channel menu and reacts to its focus and keys. setData picks a
 * numbered layout with the current program and an optional timed mark image for channel types 1
 * and 2, or a name-only layout for other types. A static mPlayingItem, shared by every row,
 * remembers which row stands for the playing channel, and delayCheckIfToShowAnimation, posted on
 * the shared handler after 30 ms, decides whether that row shows its live animation. Enter, left
 * and right presses go to the LiveMenuChannelListener, so setData and setLiveMenuChannelListener
 * must run before focus or key events reach the row.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.bi.DelayBiHelper;
import com.dalrerio.live.play.R;
import com.dalrerio.live.plugin.extensions.LiveDefineEx;
import com.dalrerio.live.plugin.extensions.LiveDefineEx.InfoChannelItemEx;
import com.quadarix.basectrl.CoverImageView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.play.PlayUtil;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.MovableLiveImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveMenuChannelItemView extends MAbsoluteLayout {
	private static LiveMenuChannelItemView mPlayingItem;// 正在播放的itemview对象，静态是为了让多个item对象可以共用
	private static final String TAG = "LiveMenuChannelItemView";
	private LiveMenuChannelListener mLiveMenuChannelListener;
	private MTextView mChannelNum;
	private MScrollingTextView mChannelName;
	private MScrollingTextView mNetChannelName;
	private MScrollingTextView mChannelCurProgram;
	private MScrollingTextView mNetChannelCurProgram;
	private MovableLiveImageView movableLiveImageView;
	private LiveChannelModel mItemInfo;
	private CoverImageView mCoverMarkImageView;

	public LiveMenuChannelItemView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LiveMenuChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveMenuChannelItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.liveplay_menu_channel_item_view, this);

		mChannelNum = (MTextView) view.findViewById(R.id.detail_left_channel_channel_number);
		mChannelName = (MScrollingTextView) view.findViewById(R.id.detail_left_channel_channel_name);
		mNetChannelName = (MScrollingTextView) view.findViewById(R.id.detail_left_channel_channel_name_net);
		mChannelCurProgram = (MScrollingTextView) view.findViewById(R.id.detail_left_channel_channel_detail);
		mNetChannelCurProgram = (MScrollingTextView) view.findViewById(R.id.detail_left_channel_channel_detail_net);
		movableLiveImageView = (MovableLiveImageView) view.findViewById(R.id.movable_icon_live);

		mCoverMarkImageView = (CoverImageView) view.findViewById(R.id.cover_mark_image);
		// Hidden at first; only setNormalData can make it visible.
		mCoverMarkImageView.setVisibility(View.GONE);
	}

	/**
	 * 根据活动开始结束时间判断当前是否在活动时间内
	 */
	private boolean isCoverTime(LiveDefineEx.InfoChannelItemEx channelItem) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A missing bound means there is no active period.
		if(TextUtils.isEmpty(channelItem.markStartTime)
				|| TextUtils.isEmpty(channelItem.markEndTime)) {
			return false;
		}
		try {
			Date startTime = sdf.parse(channelItem.markStartTime);
			Date endTime = sdf.parse(channelItem.markEndTime);
			Date curDate = new Date();

			// Both bounds are exclusive, so a current time exactly at the start or end counts as
			// outside.
			if(curDate.after(startTime) && curDate.before(endTime)) {
				return true;
			}
		} catch (Exception e) {
			// A parse failure is logged and treated as outside the period.
			LogHelper.debugLog(TAG, "isCoverTime --- error");
		}

		return false;
	}

	private void setNetData(LiveChannelModel itemInfo) {
		mChannelNum.setVisibility(View.GONE);
		mChannelName.setVisibility(View.GONE);
		mChannelCurProgram.setVisibility(View.GONE);
		mNetChannelName.setVisibility(View.VISIBLE);
		mNetChannelCurProgram.setVisibility(View.VISIBLE);

		// Other channel types show only the name and a default detail text; the number and program
		// views stay hidden.
		mNetChannelName.setText(itemInfo.levelItem.channelName);
		mNetChannelCurProgram.setText(R.string.default_video_detail);
	}

	private void setNormalData(LiveChannelModel itemInfo) {
		mNetChannelName.setVisibility(View.GONE);
		mNetChannelCurProgram.setVisibility(View.GONE);
		mChannelNum.setVisibility(View.VISIBLE);
		mChannelName.setVisibility(View.VISIBLE);
		mChannelCurProgram.setVisibility(View.VISIBLE);

		// Pads the channel number to three digits, so 7 shows as "007"; mItemInfo is the same
		// object as itemInfo here because setData assigns it first.
		mChannelNum.setText(String.format("%03d", mItemInfo.levelItem.channelNo));
		if (!TextUtils.isEmpty(itemInfo.levelItem.channelDetail)) {
			mChannelCurProgram.setText(itemInfo.levelItem.channelDetail);
		} else {
			mChannelCurProgram.setText(R.string.default_video_detail);
		}
		mChannelName.setText(itemInfo.levelItem.channelName);

		if(itemInfo.levelItem instanceof InfoChannelItemEx) {
			InfoChannelItemEx tmpItem = (InfoChannelItemEx) itemInfo.levelItem;
			Boolean isCover = isCoverTime(tmpItem);

			// The mark shows only when flagged with isMark 1, inside its period and with a
			// non-empty image; a flagged, current mark without an image leaves the view as it was,
			// and items that are not InfoChannelItemEx never change it.
			if(tmpItem.isMark == 1 && isCover) {
				if(!TextUtils.isEmpty(tmpItem.markImage)) {
					mCoverMarkImageView.setVisibility(View.VISIBLE);
					mCoverMarkImageView.setSrc(tmpItem.markImage);
				}
			} else {
				mCoverMarkImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides whether this row shows the live animation, comparing channels by reference with the
	 * view model's playing and selected channels. While the EPG view is still appearing it
	 * re-posts itself every 30 ms; once the EPG has shown, the selected playing row stays still,
	 * and otherwise the playing row animates.
	 */
	private Runnable delayCheckIfToShowAnimation = new Runnable() {

		@Override
		public void run() {
			if (mItemInfo.levelItem != LiveChannelListViewModel.getInstance()
					.getmCurPlayingChannel()) {// is not playing
				showMovableLiveImageView(false);
			} else {
				/**
				 * key : 当epg界面正在显示时，播放效果不显示；当epg界面显示完之后，当前选中的不播放，显示播放效果；
				 * 当epg界面没有显示时，正在播放频道播放效果；
				 */
				if (LiveChannelListViewModel.getInstance()
						.getmIsEpgViewInShowing()) {// epg view is in showing
					// Removing first keeps at most one pending check.
					StaticFunction.getHandler().removeCallbacks(delayCheckIfToShowAnimation);
					StaticFunction.getHandler().postDelayed(delayCheckIfToShowAnimation, 30);
				} else if (LiveChannelListViewModel.getInstance()
						.getmIsEpgViewShowing()
						&& mItemInfo.levelItem == LiveChannelListViewModel.getInstance()
						.getmCurSelectChannel()) { // current channel playing
													// and its epg has shown
					showMovableLiveImageView(false);
				} else {// current channel is playing but its epg isn't shown
						// yet
					showMovableLiveImageView(true);
				}
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
				// Enter on a row other than the remembered playing one, with a different
				// itemIndex, hands the animation over: the old row stops and this row becomes
				// mPlayingItem before the delayed check runs. A null mPlayingItem stays null here.
				if (null != mPlayingItem && this != mPlayingItem) {
					if (mPlayingItem.mItemInfo.itemIndex != mItemInfo.itemIndex) {
						mPlayingItem.showMovableLiveImageView(false);
						mPlayingItem = this;
						StaticFunction.getHandler().removeCallbacks(delayCheckIfToShowAnimation);
						StaticFunction.getHandler().postDelayed(delayCheckIfToShowAnimation, 30);
					}
				}
				// The listener decides whether the key is consumed, so it must already be set.
				return mLiveMenuChannelListener.LiveMenuOperationOK(mItemInfo);

			} else if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) {
				return mLiveMenuChannelListener.LiveMenuOperationLEFT();
			} else if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
				return mLiveMenuChannelListener.liveMenuOperationRight();
			}
		}
		// Key releases and other keys fall through to the default dispatch.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean hasMFocus() {
		return super.hasMFocus();
	}

	public void setData(LiveChannelModel itemInfo) {
		mItemInfo = itemInfo;

		// Types 1 and 2 use the numbered layout and every other type the name-only one; the
		// animation is hidden on each rebind so the row does not keep an earlier state.
		if (mItemInfo.levelItem.type == 1 || mItemInfo.levelItem.type == 2) {
			setNormalData(itemInfo);
		} else {
			setNetData(itemInfo);
		}
		this.showMovableLiveImageView(false);
	}

	public void setLiveMenuChannelListener(LiveMenuChannelListener listener) {
		mLiveMenuChannelListener = listener;
	}

	@Override
	public void setMFocus(boolean focus) {
		// Gaining focus with data bound sends a channel-switch log and, for items with a
		// channelTagCode, notifies the listener.
		if (focus && mItemInfo != null) {
			DelayBiHelper.getInstance().sentChannelListSwitchChannelBiLog(mItemInfo.levelItem.channelCode,
					mItemInfo.levelItem.channelName,
					PlayUtil.getChannelType(mItemInfo.levelItem.type));

			if (mItemInfo.channelTagCode != null) {
				mLiveMenuChannelListener.onChannelFocused(mItemInfo);
			}
		}

		if (focus) { // has focus
			if (this != mPlayingItem) {
				// Focusing a different row restarts the animation on the remembered playing row if
				// it still holds the playing channel.
				if (mPlayingItem!=null&&mPlayingItem.mItemInfo.levelItem == LiveChannelListViewModel.getInstance()
						.getmCurPlayingChannel()) {// mPlaying current
													// channel

					mPlayingItem.showMovableLiveImageView(true);
				}
			}
		}

		// mItemInfo is read here without a null check, so setData must run before setMFocus.
		if (mItemInfo.levelItem.type == 1 || mItemInfo.levelItem.type == 2) {
			mChannelName.setFocus(focus);
			// Focused text uses white_80 and unfocused white_60; the number and program colours
			// change even when the name-only layout hides them.
			mChannelName.setTextColor(focus ? getContext().getResources()
					.getColor(R.color.white_80) : getContext().getResources()
					.getColor(R.color.white_60));

		} else {
			mNetChannelName.setFocus(focus);
			mNetChannelName.setTextColor(focus ? getContext().getResources()
					.getColor(R.color.white_80) : getContext().getResources()
					.getColor(R.color.white_60));
		}

		mChannelCurProgram.setFocus(focus);
		mChannelCurProgram.setTextColor(focus ? getContext().getResources()
				.getColor(R.color.white_80) : getContext().getResources()
				.getColor(R.color.white_60));
		mChannelNum.setTextColor(focus ? getContext().getResources().getColor(
				R.color.white_80) : getContext().getResources().getColor(
				R.color.white_60));
		// On both gaining and losing focus, the row holding the playing channel becomes
		// mPlayingItem and rechecks its animation after 30 ms, while any other row hides its own.
		if (mItemInfo.levelItem == LiveChannelListViewModel.getInstance()
				.getmCurPlayingChannel()) {
			mPlayingItem = this;
			StaticFunction.getHandler().removeCallbacks(delayCheckIfToShowAnimation);
			StaticFunction.getHandler().postDelayed(delayCheckIfToShowAnimation, 30);
		} else {
			this.showMovableLiveImageView(false);
		}

		super.setMFocus(focus);
	}

	/**
	 * Shows the view and starts the animation, or makes it INVISIBLE and stops it, which keeps its
	 * space in the layout.
	 */
	public void showMovableLiveImageView(boolean show) {
		if (show) {
			movableLiveImageView.setVisibility(View.VISIBLE);
			movableLiveImageView.start();
		} else {
			movableLiveImageView.setVisibility(View.INVISIBLE);
			movableLiveImageView.stop();
		}
	}

	/**
	 * Callbacks for a row: the three key handlers return whether the key was consumed, and
	 * onChannelFocused runs when a row with a channelTagCode gains focus.
	 */
	public interface LiveMenuChannelListener {
		boolean LiveMenuOperationLEFT();

		boolean LiveMenuOperationOK(LiveChannelModel channelInfo);

		boolean liveMenuOperationRight();

		void onChannelFocused(LiveChannelModel channelInfo);
	}
}
