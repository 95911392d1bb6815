/*
 * Live-playback control layer over a root view. It finds the exit, progress, loading and two
 * live-info views, forwards their user actions to a BasicViewsEventListener, and applies player
 * commands given through setCommonEvent. Back presses use a two-step exit: the first shows a toast
 * and opens a 2-second window, and a second press inside it leaves the page. The live-info panel
 * hides itself 5 seconds after each show through the inherited message handler. The loading view
 * appears only while neither the progress view nor the exit view is visible.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.bi.PlayKeyEventBiLog;
import com.dalrerio.live.play.R;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.LogHelper;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.playcontrol.CarouselPlayCtrlView;
import com.quadarix.play.function.playcontrol.LivePlayCtrlView;
import com.quadarix.play.function.playcontrol.LoadingView;
import com.quadarix.play.function.playcontrol.PlayCtrlView;
import com.quadarix.play.function.videoexit.VideoExitView;

import java.util.HashMap;

/**
 * 直播基础控制层,负责进度、退出、loading及直播信息界面的按键响应与显示
 */
public class LiveBasicViewManager extends PlayViewManager {
	private static final String TAG = "LiveBasicViewManager";
	/**
	 * Message code for the delayed auto-hide of the live-info panel, posted by showPlayInfo.
	 */
	private static final int HIDEPLAYINFO = 10;
	// 退出界面
	protected VideoExitView mExitView;
	protected PlayCtrlView mProgressView;
	protected LivePlayCtrlView mLivePlayViewType1;
	protected CarouselPlayCtrlView mLivePlayViewType2;
	/**
	 * Whichever of the two live-info views setPlayInfo last chose; null until then, so each use
	 * here is null-checked.
	 */
	protected LivePlayCtrlView mLivePlayView;
	// Loading界面
	protected LoadingView mLoadingView;
	// 直播类型
	protected PlayDefine.LIVE_TYPE mLiveType;

	/**
	 * isExit marks an open 2-second exit window. mBackKeyUp is set only after the press that
	 * opened the window has finished, so that same press cannot also exit. mBackKeyCancle closes
	 * the window by clearing both.
	 */
	private boolean isExit = false;
	private boolean mBackKeyUp = false;
	private Runnable mBackKeyCancle = new Runnable() {

		@Override
		public void run() {
			isExit = false;
			mBackKeyUp = false;

		}
	};
	/**
	 * 基本界面的事件监听
	 */
	protected BasicViewsEventListener mBasicViewsEventListener;

	public LiveBasicViewManager(View root) {
		super(root);
		init(root);

	}

	/**
	 * 初始化
	 */
	protected void init(View root) {
		mExitView = (VideoExitView) root.findViewById(R.id.exitView);
		mProgressView = (PlayCtrlView) root.findViewById(R.id.progress);
		mLoadingView = (LoadingView) root.findViewById(R.id.loading);
		mLivePlayViewType1 = (LivePlayCtrlView) root
				.findViewById(R.id.live_control);
		mLivePlayViewType2 = (CarouselPlayCtrlView) root
				.findViewById(R.id.live_control_type2);

		// Listeners are attached right after lookup, so the root layout must contain both the
		// progress view and the exit view.
		setListener();
	}

	/**
	 * 根据后退键，显示退出界面
	 * 
	 * @param b
	 *            true 显示 false 隐藏
	 */
	private void showExitView(boolean b) {
		// The listener gets the inverse of b, so showing passes false, matching the false sent
		// when the progress bar opens.
		if (mBasicViewsEventListener != null) {
			mBasicViewsEventListener.setPlayPause(!b);
		}
		exit();
		// Reached after exit() returns: if exit() just opened the window, arming mBackKeyUp here
		// lets the next press within 2 seconds leave the page.
		if (isExit) {
			mBackKeyUp = true;
		}
	}

	/**
	 * 根据后退键，退出页面
	 */
	private void exit() {
		// When the update helper shows its dialog, this back press does nothing more; the dialog's
		// onUpdate and onExit callbacks leave the page instead.
		if (!StaticFunction.getUpdateHelper().showUpdateDialog(mUpdateDialogListener)) {
			if (!isExit) {
				new PlayKeyEventBiLog("back").send();
				isExit = true;
				mBackKeyUp = false;
				StaticFunction.showToast(R.string.live_exit);
				// The pending cancel is removed before reposting, so the window lasts 2000 ms from
				// this press. Example: a first press at 0 ms opens it, and a second press at 1500
				// ms exits. A press at 2500 ms instead finds isExit false and opens a new window.
				StaticFunction.getHandler().removeCallbacks(mBackKeyCancle);
				StaticFunction.getHandler().postDelayed(mBackKeyCancle, 2000);
			} else {
				if (mBackKeyUp) {
					new PlayKeyEventBiLog("quit").send();
					exitPage();
				}
			}
		}
	}

	private void exitPage() {
		if (mBasicViewsEventListener != null) {
			mBasicViewsEventListener.exitActivity();
		}
		if (StaticFunction.getMaoToEagle()) {
			StaticFunction.putMaoToEagle(false);
		}
		LogHelper.debugLog("LiveBasicViewManager", "exitPage");
		// Cancels the exit toast so it does not stay on screen after the page finishes.
		StaticFunction.getToast().cancel();
		StaticFunction.getJumpHelper().finish(null);
	}

	private PromDialog.PromDialogCallBack mUpdateDialogListener = new PromDialog.PromDialogCallBack() {

		@Override
		public void onUpdate() {

			exitPage();
		}

		@Override
		public void onExit() {

			exitPage();
		}

		@Override
		public void onDismiss() {

		}
	};

	/**
	 * 有效按键事件监听，分发方法
	 */
	public boolean interceptKeyEvent(KeyEvent keyEvent) {
		boolean result = false;
		// The progress view gets first choice and its own result is returned. A visible exit view
		// swallows every key. With neither visible, false lets the caller handle the key.
		if (mProgressView.getVisibility() == View.VISIBLE) {
			result = mProgressView.dispatchKeyEvent(keyEvent);
		} else if (mExitView.getVisibility() == View.VISIBLE) {
			mExitView.dispatchKeyEvent(keyEvent);
			result = true;
		}
		return result;
	}

	/**
	 * 监听点击事件
	 * 
	 * 
	 */
	protected void setListener() {
		mProgressView
				.setListener(new PlayCtrlView.PlayProgressViewListener() {

					@Override
					public void playPause(boolean isPlaying) {
						if (mBasicViewsEventListener != null) {
							mBasicViewsEventListener.setPlayPause(isPlaying);
						}
					}

					@Override
					public void onSeekTo(int duration, int progress) {
						if (mBasicViewsEventListener != null) {
							mBasicViewsEventListener.seekTime(duration,
									progress);
						}
					}

					@Override
					public void onHide() {
						if (mBasicViewsEventListener != null) {
							mBasicViewsEventListener.setPlayPause(true);
						}
						LiveBasicViewManager.this.onHide(mProgressView, PlayDefine.PLAYVIEWID.livePlayCtrlView);

					}

					@Override
					public void onShift(int i) {
						if (mBasicViewsEventListener != null) {
							mBasicViewsEventListener.onShift(i);
						}
					}
				});
		mExitView.setCallback(new VideoExitView.VideoExitCallback() {

			@Override
			public void clickButton(int position) {
				if (mBasicViewsEventListener != null) {
					// Only button 0 requests an exit; any button hides the exit view, but nothing
					// happens at all while no listener is set.
					if (position == 0) {
						mBasicViewsEventListener.exit();
					}
					if (mExitView != null) {
						mExitView.hide();
					}

				}

			}

			@Override
			public void clickPoster(CommonDefine.INFO_BASEITEM info) {
				if (mBasicViewsEventListener != null) {
					mBasicViewsEventListener.playRecommend(info);
				}

			}

			@Override
			public void onHide() {
				if (mBasicViewsEventListener != null) {
					mBasicViewsEventListener.setPlayPause(true);
				}

			}

		});

	}

	public void setBasicViewsEventListener(
			BasicViewsEventListener BasicViewsEventListener) {
		this.mBasicViewsEventListener = BasicViewsEventListener;
	}

	public Object getCommonInfo(PlayDefine.COMMONINFO info) {
		return null;
	}

	public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
		switch (event) {
		case SHOW_MSG_LOADING:
			showLoadingView(true, (String) value);
			break;
		case SHOW_BUFFER_LOADING:
			showLoadingView(true, (long) value);
			break;
		case HIDE_BUFFER_LOADING:
			showLoadingView(false, 0);
			break;
		case SET_PROGRESS_DATA:
			mProgressView.setData((PlayDefine.INFO_PLAY) value);
			break;
		case SET_PROGRESS_TIME:
			// The same map is read as Integer values by the progress view and as Object values by
			// the live-info view; generics are erased at run time, so both casts accept it.
			mProgressView.setCurrentTime((HashMap<String, Integer>) value);
			// 设置直播中类型详情时间
			if (mLivePlayView != null) {
				mLivePlayView.setCurrentTime((HashMap<String, Object>) value);
			}
			break;
		case SET_PROGRESS_PRELOADING:
			mProgressView.setBufferProgress((int) value);
			break;
		case SET_PROGRESS_DIFINITION:
			mProgressView.setClarity((String) value);
			break;
		case SHOW_PROGRESS_VIEW:
			showProgressView((KeyEvent) value);
			break;
		case HIDE_PROGRESS_VIEW:
			mProgressView.hide();
			break;
		case VOICE_SHOW_PROGRESS:
			// A synthetic ENTER down makes the voice command take the same toggle path as the OK
			// key in showProgressView.
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_ENTER);
			showProgressView(keyEvent);
			break;
		case VOICE_HIDE_PROGRESS:
			mProgressView.hide();
			break;
		case VOICE_SEEK_PROGRESS:
			voiceSeek((int) value);
			break;
		case HIDE_ALL_VIEW:
			hideAllView();
			break;
		case SET_EXITPLAY_DATA:
			// Expects a HashMap whose "playData" entry holds the PlayDefine.PLAY_DATA; the exit
			// view receives it together with false.
			HashMap<String, Object> map = (HashMap<String, Object>) value;
			PlayDefine.PLAY_DATA data = (PlayDefine.PLAY_DATA) map.get("playData");
			mExitView.setData(data, false);
			break;
		case SET_EXITPLAY_LIVE_DATA:
			mExitView
					.setLiveExitData((LiveDefine.INFO_CHANNELRECOMMEND) value);
			break;
		case SHOW_EXITPLAY_VIEW:
			showExitView(true);
			break;
		case VOICE_SHOW_EXIT:
			showExitView(true);
			break;
		case SET_PLAYINFO:
			setPlayInfo((LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) value);
			break;
		case REFRESH_PLAYINFO:
			if (mLivePlayView != null) {
				mLivePlayView.refreshData((String) value);
			}
			break;
		case SHOW_PLAYINFO:
			showPlayInfo((boolean) value);
			break;
		case RELEASE_ALL_VIEW:
			release();
			break;
		case SET_LIVE_TYPE:
			changeType((PlayDefine.LIVE_TYPE) value);
			break;
		case SET_PLAYCTRL_INFO:
			setCurrentPlayCtrlInfo((String) value);
			break;
		case SET_PLAYCTRL_PROGRESSINFO:
			setCurrentPlayProgresInfo((LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem) value);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改type
	 * 
	 * @param type
	 */
	private void changeType(PlayDefine.LIVE_TYPE type) {
		if (mLiveType != type) {
			mLiveType = type;
		}
	}

	/**
	 * 当前播出项目
	 * 
	 * @param str
	 */
	private void setCurrentPlayCtrlInfo(String str) {
		if (mLivePlayView != null) {
			mLivePlayView.setCurrentPlayCtrlInfo(str);
		}
	}

	/**
	 * 当前直播信息记录
	 * 
	 * @param item
	 */
	private void setCurrentPlayProgresInfo(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
		mProgressView.setCurrentPlayProgresInfo(item);
	}

	/**
	 * 设置将要播放的频道
	 * 
	 * @param item
	 */
	private void setPlayInfo(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item) {
		if (item != null) {
			// Types 1 and 2 use the carousel view, and any other type uses the first live view;
			// the unused one is hidden. A null item keeps the current choice.
			if (item.type == 1 || item.type == 2) {
				mLivePlayView = mLivePlayViewType2;
				mLivePlayViewType1.setVisibility(View.GONE);
			} else {
				mLivePlayView = mLivePlayViewType1;
				mLivePlayViewType2.setVisibility(View.GONE);
			}
			mLivePlayView.setPlayInfo(item);
		}
	}

	/**
	 * 显示当前直播播放的信息
	 * 
	 * @param b
	 */
	private void showPlayInfo(boolean b) {
		if (mLivePlayView != null) {
			// The panel is hidden first; a show then restarts the 5-second timer, so repeated
			// shows extend it. Example: shown at 0 s and again at 3 s, it hides at 8 s.
			mLivePlayView.setVisibility(View.GONE);
		}
		if (mLivePlayView != null) {
			if (b) {
				mLivePlayView.setVisibility(View.VISIBLE);
				removeMessages(HIDEPLAYINFO);
				sendEmptyMessageDelayed(HIDEPLAYINFO, 5000L);
			} else {
				mLivePlayView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示进度界面 <br>
	 * OK键用来操作进度条呼出/隐藏 <br>
	 * 
	 * @param event
	 *            按键事件
	 */
	private void showProgressView(KeyEvent event) {
		// For the channel live type this only pops up the info panel; the progress bar is never
		// shown.
		if (mLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
			showPlayInfo(true);
			return;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The progress bar can open only for types accepted by PlayUtil.isReviewOrLookFirst,
			// on a DOWN action, and after the progress view has finished initializing; otherwise
			// the call does nothing.
			if (PlayUtil.isReviewOrLookFirst(mLiveType)) {
				// 预加载
				if (!mProgressView.hasNotInitEnd()) {

					if (mLoadingView.getVisibility() == View.VISIBLE) {
						showLoadingView(false, 0);
					}

					if (event != null) {
						mProgressView.dispatchKeyEvent(event);
					}
					// 预加载结束后，进度条呼出/隐藏
					if (event != null
							&& CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER
							&& mBasicViewsEventListener != null) {
						if (mProgressView.getVisibility() == View.VISIBLE) {
							mBasicViewsEventListener.setPlayPause(true);
							mProgressView.hide();
						} else {
							mBasicViewsEventListener.setPlayPause(false);
							mProgressView.show();
						}
					} else {
						mProgressView.show();
					}

				}
			}
		}
	}

	/**
	 * 语音拖动
	 * 
	 * @param time
	 */
	private void voiceSeek(int time) {
		mProgressView.hide();
	}

	/**
	 * 显示/隐藏 Loading界面
	 * 
	 * @param isShowing
	 */
	protected void showLoadingView(boolean isShowing, long speed) {
		if (isShowing) {
			// A show request is ignored while the progress view or exit view is visible, so
			// loading never covers them; hiding always applies.
			if ((mProgressView == null || mProgressView.getVisibility() != View.VISIBLE)
					&& (mExitView == null || mExitView.getVisibility() != View.VISIBLE)) {
				mLoadingView.setSpeed(speed);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		} else {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rules as the speed overload, but fills the loading view with a text message instead of
	 * a speed.
	 */
	protected void showLoadingView(boolean isShowing, String msg) {
		if (isShowing) {
			if ((mProgressView == null || mProgressView.getVisibility() != View.VISIBLE)
					&& (mExitView == null || mExitView.getVisibility() != View.VISIBLE)) {
				mLoadingView.setLoadMessage(msg);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		} else {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		// The live-info panel counts only once setPlayInfo has picked one.
		return (mProgressView.getVisibility() == View.VISIBLE
				|| mExitView.getVisibility() == View.VISIBLE || (mLivePlayView != null && mLivePlayView
				.getVisibility() == View.VISIBLE));
	}


	@Override
	protected void release() {
		// Each child view is released and its field nulled before the parent releases; the exit
		// view is hidden first and the loading view set to GONE.
		if (mExitView != null) {
			mExitView.hide();
			mExitView.release();
			mExitView = null;
		}
		if (mLoadingView != null) {
			mLoadingView.release();
			mLoadingView.setVisibility(View.GONE);
			mLoadingView = null;
		}
		if (mProgressView != null) {
			mProgressView.release();
			mProgressView = null;
		}
		if (mLivePlayViewType1 != null) {
			mLivePlayViewType1.release();
			mLivePlayViewType1 = null;
		}
		if (mLivePlayViewType2 != null) {
			mLivePlayViewType2.release();
			mLivePlayViewType2 = null;
		}
		super.release();
	}

	/**
	 * Hides only the progress bar; the info panel and the exit view are left as they are.
	 */
	private void hideAllView() {
		if (mProgressView.getVisibility() == View.VISIBLE) {
			mProgressView.hide();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HIDEPLAYINFO:
			// Routed through setCommonEvent so the timed hide uses the same showPlayInfo path as
			// an explicit SHOW_PLAYINFO false.
			setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, false);
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}

	public interface BasicViewsEventListener {
		/**
		 * 播放和暂停切换·
		 * 
		 * @param isPlay
		 */
		void setPlayPause(boolean isPlay);

		/**
		 * 退出播放
		 * 
		 */
		void exit();

		/**
		 * 推荐播放
		 */
		void playRecommend(CommonDefine.INFO_BASEITEM info);

		/**
		 * 拖动时间
		 * 
		 * @param all
		 * @param current
		 */
		void seekTime(int all, int current);

		/**
		 * 换台
		 */

		void onShift(int i);

		/**
		 * 下一频道
		 */
		void playNext();

		/**
		 * 上一频道
		 */
		void playPreou();

		/**
		 * 回看节目
		 * 
		 * @param programItem
		 * @param currentChannelInfo
		 */
		void playReview(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo);

		void exitActivity();

		/**
		 * 预约
		 * 
		 * @param programItem
		 * @param currentChannelInfo
		 */
		void appointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo);

		/**
		 * 取消预约
		 * 
		 * @param programItem
		 * @param currentChannelInfo
		 */
		void unAppointment(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem,
				LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelInfo);

		/**
		 * 返回本频道
		 * 
		 * @param programItem
		 */
		void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem);

		/**
		 * 重启或resume
		 */
		void restartOrResume(boolean trueStart);
	}

}
