/*
 * Implements the remote-controlled playback overlay: title, clarity, actors line, played and total
 * time, a progress bar, a floating seek-time label and a central control icon. dispatchKeyEvent
 * sends D-pad left/right to keyLeft/keyRight, which call startSeek; the Skip it drives calls
 * mPerform, which posts MESSAGE_SEEKING, and handleMessage feeds each step to seeking to move
 * mNextTime. Releasing the key calls stopSeek, which schedules MESSAGE_PROGRESS_HIDE; that reports
 * the target and distance to the PlayProgressViewListener, hides the view unless paused, and
 * commits through seekTo(). mPlayInfo holds the played, total and buffered seconds that every
 * setter reads and writes. mAnimationRunning blocks keys while the shrink or expand animation
 * runs, and MESSAGE_REDUCE shrinks the panel 5 s after a pause or resume.
 */
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.m;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.common.PlayClockView;
import com.quadarix.viewmodule.home.ui.ass.Res;
import com.nineoldandroids.animation.Animator;

import java.util.HashMap;

public class PlayCtrlView extends PlayClockView {
	/**
	 * Seek target in seconds. -1 means no seek is under way, so the next seeking call starts again
	 * from mPlayInfo.mPlayedTime; seekTo() resets it to -1.
	 */
	private int mNextTime;
	private MTextView mTextClarity;
	private MTextView mTextProgramName;
	private MTextView mTextActors;
	private MTextView mTextPlayedTime;
	private MTextView mTextTotalTime;
	/**
	 * Created by setTotalTime or startSeek, paused by stopSeek, and ended and nulled when the
	 * progress-hide message fires or on release.
	 */
	private Skip mSkip;
	/**
	 * Set by startSeek and read by seeking to choose the sign of each step.
	 */
	private boolean mIsForward;
	/**
	 * Icon state for setPlayControlType: 0 play icon, 1 pause icon and not shrunk, 2 shrunk with
	 * the icon unchanged, 3 fast-forward icon, 4 rewind icon.
	 */
	private int mPlayControlType;

	private static final int BUTTON_PAUSE_LEFT = Util.convertIn(859);
	private static final int BUTTON_PAUSE_TOP = Util.convertIn(439);
	private static final int BUTTON_PAUSE_WIDTH = Util.convertIn(202);
	private static final int BUTTON_PAUSE_HEIGHT = Util.convertIn(202);

	private static final int PROGRESS_PAUSE_LEFT = Util.convertIn(75);
	private static final int PROGRESS_PAUSE_TOP = Util.convertIn(982);
	private static final int PROGRESS_PAUSE_WIDTH = Util.convertIn(1770);
	private static final int PROGRESS_PAUSE_HEIGHT = Util.convertIn(10);


	/**
	 * With MIN_PLAY_BUTTON_WIDTH this gives the shrunk icon scale, 96f/202 ≈ 0.475. The
	 * translations are divided by this ratio, so TRANS_X grows by about 2.1 times.
	 */
	private static final int MAX_PLAY_BUTTON_WIDTH = 202;
	private static final int MIN_PLAY_BUTTON_WIDTH = 96;
	private PlayProgressView mPlayProgressBar;
	/**
	 * Signed seconds moved during the current seek. It is positive for forward and is reported
	 * with onSeekTo.
	 */
	private int seekDistance = 0;
	private MImageView mPlayControlView;
	private PlaySeekbarView mSeekbarView;
	private MRelativeLayout mLayoutTime;
	private MImageView mMaskImageView;
	private MImageView mMaskImageView1;
	private MImageView mControlBg;
	/**
	 * Set by the animation methods and listeners. While true, left/right presses are ignored and a
	 * new shrink or expand is refused.
	 */
	private boolean mAnimationRunning = false;
	/**
	 * Held OK keys repeat ACTION_DOWN; this flag makes keyOK act once until ACTION_UP clears it.
	 */
	private boolean mIsOKBtnDown = false;
	/**
	 * True only while the panel is shrunk (state 2). A left/right press then expands the panel
	 * instead of seeking.
	 */
	private boolean isSmall = false;


	/**
	 * Posted once per Skip step; obj carries the step as an Integer.
	 */
	private static final int MESSAGE_SEEKING = 0;
	/**
	 * Delayed by showAndHideProgress; when it fires, the seek is finished and reported.
	 */
	private static final int MESSAGE_PROGRESS_HIDE = 1;
	/**
	 * Posted 5 s after startReduceTask; it shrinks the panel.
	 */
	private static final int MESSAGE_REDUCE = 2;
	/**
	 * Becomes true when OK is released while playing. Releasing left/right, pressing OK again or
	 * hide() clears it.
	 */
	private boolean mPause = false;


	private AbsoluteLayout.LayoutParams mProgressbarParams;
	private AbsoluteLayout.LayoutParams mPlayButtonLayoutParams;

	/**
	 * Offsets of the control icon and progress bar between the full and shrunk layouts.
	 */
	private static final int TRANS_X = Util.convertIn(837);
	private static final int TRANS_Y = Util.convertIn(472);
	private static final int TRANS_Y_PROGRESS = Util.convertIn(88);

	/**
	 * Keys that setCurrentTime(HashMap) reads. A missing key counts as 0.
	 */
	public static final String TOTAL = "total";
	public static final String CURRENT = "cur";

	private PlayDefine.INFO_PLAY mPlayInfo;
	private View mRootView;

	private PlayProgressViewListener mListener;


	private com.nineoldandroids.animation.Animator.AnimatorListener listener = new com.nineoldandroids.animation.Animator.AnimatorListener() {

		@Override
		public void onAnimationCancel(Animator arg0) {
			mAnimationRunning = false;
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			mAnimationRunning = false;
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {

		}

		@Override
		public void onAnimationStart(Animator arg0) {
			mAnimationRunning = true;
		}

	};



	/**
	 * Used by the shrink animation to raise and clear mAnimationRunning.
	 */
	private Animation.AnimationListener animlistener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {
			mAnimationRunning = false;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			mAnimationRunning = true;
		}

	};

	/**
	 * Used by the expand animation. Posting defers the flag reset and animation clearing until the
	 * end callback has returned, so the view is not cleared while its own animation is still
	 * dispatching.
	 */
	private Animation.AnimationListener animlistener_restore = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {
			post(new Runnable() {
				public void run() {
					mAnimationRunning = false;
					clearPlayCtrlAnimation();
				}
			});
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			mAnimationRunning = true;
		}

	};



	/**
	 * Implemented by the player to perform seeks, hide handling and pause/resume for this overlay.
	 */
	public interface PlayProgressViewListener {
		/**
		 * 跳转进度
		 * @param progress - 跳转到的时间
		 * @param distance - 跳转的时长，正为向后跳，负为向前跳
		 */
		void onSeekTo(int progress, int distance);

		void onHide();

		/**
		 * 快进快退
		 */
		void onShift(int direction);

		void playPause(boolean pause);
	}


	/**
	 * Each constructor inflates the layout through init, so every field is bound whichever
	 * constructor the layout system uses.
	 */
	public PlayCtrlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public PlayCtrlView(Context context) {
		super(context);
		init(context);
	}

	public PlayCtrlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 清除动画效果
	 */
	private void clearPlayCtrlAnimation(){
		mPlayControlView.clearAnimation();
		mPlayProgressBar.clearAnimation();
		mControlBg.clearAnimation();
		mMaskImageView.clearAnimation();
	}

	/**
	 * Seconds to clock text, with hours only when non-zero: 3725 gives 1:02:05, and 125 gives
	 * 02:05.
	 */
	private String dateFormat(int time) {
		String result = null;

		int hour = time / 3600;
		int minute = time / 60 % 60;
		int second = time % 60;

		if (hour > 0) {
			result = String.format("%d:%02d:%02d", hour,minute,second);
		} else {
			result = String.format("%02d:%02d", minute,second);
		}

		return result;
	}



	/**
	 * mPlayInfo must exist before clearPlayProgress, which writes its fields. The control icon
	 * starts hidden.
	 */
	private void init(Context context) {
		mRootView = LayoutInflater.from(context).inflate(R.layout.view_play_control, this);

		mClockTextView = (MTextView) mRootView.findViewById(R.id.view_play_control_text_clock);
		mTextClarity = (MTextView) mRootView.findViewById(R.id.view_play_control_text_clarity);

		mTextProgramName = (MTextView) mRootView.findViewById(R.id.view_play_control_text_programtitle);

		mTextActors = (MTextView) mRootView.findViewById(R.id.view_play_control_text_actors);
		mTextPlayedTime = (MTextView) mRootView.findViewById(R.id.view_play_control_text_playedtime);
		mTextTotalTime = (MTextView) mRootView.findViewById(R.id.view_play_control_text_totaltime);
		mPlayProgressBar = (PlayProgressView) mRootView.findViewById(R.id.view_play_control_progress_play);
		mSeekbarView = (PlaySeekbarView) mRootView.findViewById(R.id.view_play_control_seekbar);
		mPlayControlView = (MImageView) mRootView.findViewById(R.id.view_play_control_img_control);
		mLayoutTime = (MRelativeLayout) mRootView.findViewById(R.id.view_play_control_layout_time);
		mMaskImageView = (MImageView) mRootView.findViewById(R.id.view_play_control_img_mask);
		mMaskImageView.setBackgroundResource(R.drawable.medusa_playing_pause_mark_2);
		mMaskImageView1 = (MImageView) mRootView.findViewById(R.id.view_play_control_img_mask_1);
		mMaskImageView1.setBackgroundResource(R.drawable.medusa_playing_pause_mark_1);
		mControlBg = (MImageView) mRootView.findViewById(R.id.view_play_control_bg);

		mPlayControlType = 1;
		setPlayControlType(mPlayControlType);

		showPlayControl(false);
		mProgressbarParams = (AbsoluteLayout.LayoutParams) mPlayProgressBar.getLayoutParams();
		mPlayButtonLayoutParams = (AbsoluteLayout.LayoutParams) mPlayControlView.getLayoutParams();
		mPlayInfo = new PlayDefine.INFO_PLAY();
		clearPlayProgress();

		mAnimationRunning = false;
		mPause = false;
	}

	private boolean isVisiable() {
		boolean b;
		if (View.VISIBLE == getVisibility()) {
			b = true;
		} else {
			b = false;
		}
		return b;
	}

	/**
	 * When shrunk, this first press only restores the full panel. Otherwise it shows the icon and
	 * starts a backward seek. The reduce timer is cancelled either way so the panel does not
	 * shrink mid-seek.
	 */
	private void keyLeft( KeyEvent event ) {
		if (mAnimationRunning) {
			PlayUtil.criticalLog(" key left , animation is running , return.");
			return;
		}
		stopReduceTask();

		if (isSmall) {// 缩小回位
			setPlayControlType(4);
			startExpansionAnimation();
		} else {// 非缩小 快退

				setPlayControlType(4);
				mPlayControlView.setVisibility(View.VISIBLE);

				startSeek(false);

		}
	}

	/**
	 * Only runs when at least one of the three general-data flags allows play control. While
	 * paused the icon is left as is; the real pause/resume toggle happens on ACTION_UP in
	 * dispatchKeyEvent.
	 */
	private void keyOK( KeyEvent event ) {
		if ( !StaticFunction.getGeneralData().getAppSupportPushLiving()
				&& !StaticFunction.getGeneralData().getReviewView()
				&& !StaticFunction.getGeneralData().getSupportPlayCtrl()) {
			return;
		}

		if (mIsOKBtnDown) {
			return;
		}
		mIsOKBtnDown = true;

		// 暂停状态不处理
		if (mPause) {
			return;
		} else {
			setPlayControlType(1);
		}

		mPlayControlView.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of keyLeft. The state set to 4 here is replaced with 3 by startSeek(true) before the
	 * seek starts.
	 */
	private void keyRight( KeyEvent event ) {
		if (mAnimationRunning) {
			PlayUtil.criticalLog(" key right , animation is running , return.");
			return;
		}
		stopReduceTask();

		if (isSmall) {// 缩小回位
			setPlayControlType(3);
			startExpansionAnimation();

		} else {// 非缩小 快进

				setPlayControlType(4);
				mPlayControlView.setVisibility(View.VISIBLE);

				startSeek(true);

		}
	}

	/**
	 * 恢复控制面板位置
	 *
	 */
	private void restorePostion() {
		clearPlayCtrlAnimation();
		mSeekbarView.setVisibility(View.VISIBLE);
		mLayoutTime.setVisibility(View.VISIBLE);
		mTextClarity.setVisibility(View.VISIBLE);
		mTextProgramName.setVisibility(View.VISIBLE);
		mTextActors.setVisibility(View.VISIBLE);
	}

	/**
	 * 真正快进
	 *
	 */
	private void seekTo() {
		if (mNextTime >= 0) {
			mPlayInfo.mPlayedTime = mNextTime;
		}
		mNextTime = -1;
		seekDistance = 0;
		if (null != mPlayProgressBar && mPlayInfo.mTotalTime > 0) {
			int progress = mPlayInfo.mPlayedTime * 100 / mPlayInfo.mTotalTime;
			mPlayProgressBar.setProgress(progress);
			setCurrentTime(mPlayInfo.mPlayedTime);
		}
	}

	/**
	 * Example: played 100 s, forward steps of 10 and 10 give mNextTime 120 and seekDistance 20.
	 * The target is clamped to [0, bar total], but seekDistance is not clamped, so rewinding 10
	 * from 5 s lands at 0 with distance -10.
	 */
	private void seeking(int step) {
		if (-1 == mNextTime) {
			mNextTime = mPlayInfo.mPlayedTime;
			seekDistance = 0;
		}
		if (mIsForward) {
			mNextTime += step;
			seekDistance += step;
		} else {
			mNextTime -= step;
			seekDistance -= step;
		}

		if (null != mPlayProgressBar && mNextTime > mPlayProgressBar.getTotalProgress()) {
			mNextTime = mPlayProgressBar.getTotalProgress();
		}

		if (mNextTime < 0) {
			mNextTime = 0;
		}

		if (null != mPlayProgressBar && null != mPlayInfo) {
			mPlayInfo.mPlayedTime = mNextTime;
			if (mPlayProgressBar.getTotalProgress() > 0) {
				int progress = mPlayInfo.mPlayedTime * 100
						/ mPlayProgressBar.getTotalProgress();
				mPlayProgressBar.setProgress(progress);
			}

			setCurrentTime(mPlayInfo.mPlayedTime);
		}
	}

	/**
	 * Removing the pending message first restarts the delay, so only the last key release ends the
	 * seek.
	 */
	private void showAndHideProgress(int delayTime) {
		removeMessages(MESSAGE_PROGRESS_HIDE);
		sendEmptyMessageDelayed(MESSAGE_PROGRESS_HIDE, delayTime);
	}

	private void showPlayControl(boolean b) {
		if (b) {
			mPlayControlView.setVisibility(View.VISIBLE);
		} else {
			mPlayControlView.setVisibility(View.INVISIBLE);
		}
	}




	/**
	 * Reverses startReduceAnimation: the icon moves back from the shrunk offset and scales from
	 * 0.475 to 1, the bar is returned, and the background and mask are handled by the third and
	 * fourth chains. The icon chain gets animlistener_restore, so the flag is cleared after it
	 * ends.
	 */
	private void startExpansionAnimation() {
		if (mAnimationRunning) {
			PlayUtil.criticalLog("startExpansionAnimation ,but animation is running ,return");
			return;
		}
		mAnimationRunning = true;

		m.a(mPlayControlView)
				.a(true)
				.a(TRANS_X/(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH))
				.c(0f)
				.b(TRANS_Y/(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH))
				.d(0f)
				.e(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH)
				.g(1f)
				.f(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH)
				.h(1f)
				.a(300L)
				.a(animlistener_restore)
				.a(new LinearInterpolator())
				.b();
		m.a(mPlayProgressBar)
				.a(true)
				.a(0f)
				.c(0f)
				.b(TRANS_Y_PROGRESS/1.084f)
				.d(0f)
				.e(1.084f)
				.g(1f)
				.f(1f)
				.h(1f)
				.a(300L)
				.a(new LinearInterpolator())
				.b();
		com.quadarix.helper.b.a(mControlBg)
				.a(0f)
				.b(1f)
				.a(300L)
				.a(true)
				.a(new LinearInterpolator())
				.b();
		com.quadarix.helper.b.a(mMaskImageView)
				.a(0f)
				.b(1f)
				.a(300L)
				.a(true)
				.a(new LinearInterpolator())
				.b();

		mSeekbarView.setVisibility(View.VISIBLE);
		mLayoutTime.setVisibility(View.VISIBLE);
		mTextClarity.setVisibility(View.VISIBLE);
		mTextProgramName.setVisibility(View.VISIBLE);
		mTextActors.setVisibility(View.VISIBLE);
		setPlayControlType(1);
	}

	/**
	 * Cancels any pending shrink so that only one is ever queued, then schedules it 5 s out.
	 */
	private void startReduceTask() {
		stopReduceTask();
		sendEmptyMessageDelayed(MESSAGE_REDUCE, 5 * 1000);
	}

	/**
	 * Moves and scales the icon toward the corner at 96/202 size, shifts the progress bar by
	 * TRANS_Y_PROGRESS/1.084, hides the text and seek label, and marks state 2 so the next
	 * left/right press expands.
	 */
	public void startReduceAnimation() {

		if (mAnimationRunning) {
			PlayUtil.criticalLog("startReduceAnimation ,but animation is running ,return");
			return;
		}
		mAnimationRunning = true;

		m.a(mPlayControlView)
				.a(true)
				.a(0f)
				.c(TRANS_X/(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH))
				.b(0f)
				.d(TRANS_Y/(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH))
				.e(1f)
				.g(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH)
				.f(1f)
				.h(MIN_PLAY_BUTTON_WIDTH*1f/MAX_PLAY_BUTTON_WIDTH)
				.a(300L)
				.a(animlistener)
				.a(new LinearInterpolator())
				.b();

		m.a(mPlayProgressBar)
				.a(true)
				.a(0f)
				.c(0f)
				.b(0f)
				.d(TRANS_Y_PROGRESS/1.084f)
				.e(1f)
				.g(1.084f)
				.f(1f)
				.h(1f)
				.a(300L)
				.a(new LinearInterpolator())
				.b();
		com.quadarix.helper.b.a(mControlBg)
				.a(1f)
				.b(0f)
				.a(300L)
				.a(true)
				.a(new LinearInterpolator())
				.b();
		com.quadarix.helper.b.a(mMaskImageView)
				.a(1f)
				.b(0f)
				.a(300L)
				.a(true)
				.a(new LinearInterpolator())
				.b();

		mSeekbarView.setVisibility(View.INVISIBLE);
		mLayoutTime.setVisibility(View.INVISIBLE);
		mTextClarity.setVisibility(View.INVISIBLE);
		mTextProgramName.setVisibility(View.INVISIBLE);
		mTextActors.setVisibility(View.INVISIBLE);

		setPlayControlType(2);
	}



	private void stopReduceTask() {
		removeMessages(MESSAGE_REDUCE);
	}

	/**
	 * Zeroes all times and both bar progresses. The trailing seekTo() then leaves mNextTime at -1,
	 * so no seek stays pending.
	 */
	public void clearPlayProgress() {
		PlayUtil.criticalLog("clear playProgress---------");
		mPlayInfo.mPlayedTime = 0;
		mNextTime = 0;
		seekDistance = 0;
		mPlayInfo.mTotalTime = 0;
		if (null != mPlayProgressBar) {
			mPlayProgressBar.setProgress(0);
			mPlayProgressBar.setSecondProgress(0);
			// 清除快进
			seekTo();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dowansignal = event.getAction() == KeyEvent.ACTION_DOWN;

		boolean up = event.getAction() == KeyEvent.ACTION_UP;

		int keyCode = CommonDefine.KeyCode.getKeyCode(event);
		// 当前对什么键做出响应
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// Guards against a key held while entering the player before a real duration, of
				// at least 3 s, has been set.
				if (mPlayInfo.mTotalTime < 3) {// 防止在进入时长按导致误操作
					return false;
				}

				if (dowansignal) {// 按下
					if (!mAnimationRunning) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							keyLeft(event);
						} else {
							keyRight(event);
						}
					}
					return true;
				} else if (up) { // 抬起 开启隐藏进度条操作
					if (!mAnimationRunning) {
						stopSeek(1000);
					}
					// A left/right release while paused resumes playback and arms the shrink
					// timer.
					if (mPause) {
						// 暂停状态 按下 开始播放
						mPause = false;
						setPlayControlType(1);
						startReduceTask();
						if (mListener != null) {
							mListener.playPause(true);
						}
					}
					return true;
				}
				return false;
			}
			case KeyEvent.KEYCODE_ENTER: {
				if (mPlayInfo.mTotalTime < 3) {// 防止在进入时长按导致误操作
					return false;
				}

				if (dowansignal) {// 按下
					keyOK(event);
					return true;
				} else if (up) {// 抬起刷新状态
					if (!StaticFunction.getGeneralData().getAppSupportPushLiving()
							&& !StaticFunction.getGeneralData().getReviewView()
							&& !StaticFunction.getGeneralData().getSupportPlayCtrl()) {
						PlayUtil.showToast("当前视频不支持暂停操作");
						return true;
					}
					mIsOKBtnDown = false;
					// The first release pauses and arms the shrink timer; the next one calls
					// hide(), which clears mPause. The listener gets true when the view is now
					// invisible, which is the resume case and matches the call above, and false
					// for a fresh pause.
					if (!mPause) {// 非暂停
						mPause = true;
						startReduceTask();
					} else {
						hide();
					}
					if (mListener != null) {
						mListener.playPause(getVisibility() != VISIBLE);
					}
					return true;
				}
				return false;
			}
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				// When the global flag is set, up/down pass through to other handlers; otherwise
				// they are swallowed.
				if (hasNoVoiceKey()) {
					return false;
				} else {
					if (dowansignal) {
						return true;
					} else if (up) {
						return true;
					}
				}
				break;
			}
			// Back hides the overlay on key down and consumes it. Other back actions fall through
			// as unhandled.
			case KeyEvent.KEYCODE_BACK: {
				if(dowansignal){
					hide();
					return true;
				}
				break;
			}
			default:
				break;
		}

		return false;
	}

	/**
	 * 特殊按键拦截：未加载完成进度条或进度条长度≤3s时，ok、快进、快退只提示toast
	 * @param event
	 */
	public boolean dispatchSpecialKeyEvent(KeyEvent event){
		if((hasNotInitEnd() || mPlayInfo.mTotalTime <=3)   && (mPlayInfo.mPlayedTime>=1 || mPlayInfo.mTotalTime>0)){
			int keyCode = CommonDefine.KeyCode.getKeyCode(event);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						StaticFunction.showToast(R.string.push_playing_unsupport_left);
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						StaticFunction.showToast(R.string.push_playing_unsupport_right);
						return true;
					case KeyEvent.KEYCODE_ENTER:
						StaticFunction.showToast(R.string.push_playing_unsupport_ok);
						return true;
				}
			}
		}
		return false;
	}

	public int getBufferProgress() {
		return mPlayInfo != null ? mPlayInfo.mBufferingTime : 0;
	}

	public int getCurrentDuration() {
		return mPlayInfo.mPlayedTime;
	}

	public int getMaxDuration() {
		return mPlayInfo.mTotalTime;
	}

	public int getNextProgress() {
		return mPlayInfo.mBufferingTime;
	}

	protected boolean hasNoVoiceKey() {
		return Common.getGlobalData().r() ? true:false;
	}

	/**
	 * 没初始化完成
	 */
	public boolean hasNotInitEnd(){

		if(mPlayInfo != null && mPlayInfo.mTotalTime > 0){
			return false;
		}else{
			PlayUtil.criticalLog("-------total is 0,can not show,return true------");
			return true;
		}
	}

	/**
	 * Cancels the pending 30 s message and the shrink, resets the icon and layout, clears pause,
	 * and only then notifies the listener, so the listener sees a fully reset view.
	 */
	public void hide() {
		removeMessages(MESSAGE_SHOW_VIEW);

		setVisibility(View.INVISIBLE);

		setPlayControlType(1);
		

		stopReduceTask();
		mAnimationRunning = false;

		restorePostion();

		mPause = false;

		if(null != mListener){
			mListener.onHide();
		}
	}

	/**
	 * Nulls the superclass handler field, ends any Skip and frees the progress bar and icon
	 * background.
	 */
	public void release() {
		mHandler = null;
		if (null != mSkip) {
			mSkip.end();
			mSkip = null;
		}
		if(null != mPlayProgressBar){
			mPlayProgressBar.release();
		}
		if(null != mPlayControlView){
			mPlayControlView.setBackgroundDrawable(null);
		}
	}

	public void seekFinish() {
		stopSeek(0);
	}


	/**
	 * Clamps to [0, total] before committing; for a 1200 s total, 1500 becomes 1200 and -5 becomes
	 * 0.
	 */
	public void seekTo(int nextTime){
		mNextTime = nextTime;

		if(mNextTime > mPlayInfo.mTotalTime){
			mNextTime = mPlayInfo.mTotalTime;
		}
		if (mNextTime < 0) {
			mNextTime = 0;
		}
		seekTo();
	}

	/**
	 * An empty or null string hides the actors line and moves the title and clarity lower.
	 */
	public void setActorAndDirector(String actors) {
		boolean isVisible = !TextUtils.isEmpty(actors);
		showActors(isVisible, actors);
	}

	public void setBufferProgress(int bufferProgress) {
		mPlayInfo.mBufferingTime = bufferProgress;
		if (null != mPlayProgressBar) {
			mPlayProgressBar.setSecondProgress(bufferProgress);
		}
	}

	public void setClarity(String playingVideoQuality) {
		mTextClarity.setText(playingVideoQuality);
	}

	/**
	 * Clears the old state first, then replaces mPlayInfo with a new object whose total is the
	 * item's duration. The actors line shows the begin and end times.
	 */
	public void setCurrentPlayProgresInfo(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
		clearPlayProgress();
		if (item != null){
			mPlayInfo = new PlayDefine.INFO_PLAY();
			mPlayInfo.mTotalTime = PlayUtil.calculateDuration(item.beginTime, item.endTime);
			mPlayInfo.mPlayedTime = 0;

			if (item != null){
				setTotalTime(mPlayInfo.mTotalTime);
				setCurrentTime(mPlayInfo.mPlayedTime);
				setClarity("高清");
				setActorAndDirector(item.beginTime + " -- " + item.endTime);
				setProgramName(item.title);
				setBufferProgress(0);
			}
		}
	}

	/**
	 * @param playedTime  单位  秒
	 */
	public void setCurrentTime(int playedTime) {
		if (playedTime < 0){
			playedTime = 0;
		}

		mPlayInfo.mPlayedTime = playedTime;
		mTextPlayedTime.setText(dateFormat(mPlayInfo.mPlayedTime));
		if (null != mPlayProgressBar) {
			mPlayProgressBar.setProgress(mPlayInfo.mPlayedTime);
		}
		setSeekbarTime(playedTime);
	}

	/**
	 * 设置时间 (总时间的显示)
	 * TOTAL---[String]TOTAL--Integer
	 * CURRENT----[String]CURRENT-----Integer
	 */
	 public void setCurrentTime(HashMap<String, Integer> data) {
		int cur = 0, total = 0;
		if (data.get(CURRENT) == null) {
			cur = 0;
		}else {
			cur = (int) data.get(CURRENT);
		}
		if (data.get(TOTAL) == null) {
			total = 0;
		}else {
			total = (int) data.get(TOTAL);
		}
		PlayUtil.criticalLog("playCtrlView get curTime:" + cur
				+ " totalTime:" + total);

		if (isVisiable()) {
			PlayUtil.criticalLog("progressbar is visiable");
			if (hasNotInitEnd()) {
				PlayUtil.criticalLog("progressbar is visiable,init total");
				setTotalTime(total);
			}

		} else {
			setCurrentTime(cur);
			if (total>0) {
				setTotalTime(total);
			}
		}

	}

	/**
	 * Holds the given object as the shared state, then pushes each field to the views.
	 */
	public void setData(PlayDefine.INFO_PLAY playInfo) {
		this.mPlayInfo = playInfo;
		if (null != this.mPlayInfo) {
			setTotalTime(this.mPlayInfo.mTotalTime);
			setCurrentTime(this.mPlayInfo.mPlayedTime);
			setClarity(this.mPlayInfo.mClarity);
			setActorAndDirector(this.mPlayInfo.mDirector);
			setProgramName(this.mPlayInfo.mProgramName);
			setBufferProgress(this.mPlayInfo.mBufferingTime);
		}
	}

	public void setListener(PlayProgressViewListener listener) {
		mListener = listener;
	}

	/**
	 * Acts only on a change of state, so repeated calls do not reload the drawable.
	 */
	public void setPlayControlType(int state) {
		if (mPlayControlType != state) {
			mPlayControlType = state;
			switch (mPlayControlType) {
				case 1:
					mPlayControlView.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.playing_icon_pause_normal)));
					isSmall = false;
					break;
				case 3:
					mPlayControlView.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.playing_icon_ff_normal)));
					break;
				case 4:
					mPlayControlView.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.playing_icon_rewind_normal)));
					break;
				case 2:
					isSmall = true;
					break;
				case 0:
					mPlayControlView.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.playing_icon_play_normal)));
					break;
				default:
					break;
			}
		}
	}

	public void setProgramName(String programName) {
		mTextProgramName.setText(programName);
	}

	public void setProgress(int playedTime, int totalTime) {
		mPlayProgressBar.setProgressInfo(totalTime, playedTime);
	}

	/**
	 * Centres the label on the play head at x = bar x + play width - label width / 2; for example,
	 * 75 + 500 - 60 = 515.
	 */
	public void setSeekbarTime(int playedTime){
		String time = dateFormat(playedTime);
		mSeekbarView.setPlayTime(time);

		AbsoluteLayout.LayoutParams playProgressLayoutParams = (android.widget.AbsoluteLayout.LayoutParams) mPlayProgressBar
				.getLayoutParams();
		AbsoluteLayout.LayoutParams seekbarParams = (android.widget.AbsoluteLayout.LayoutParams)mSeekbarView.getLayoutParams();
		int playx = mPlayProgressBar.getPlayWidth() - seekbarParams.width/2;
		seekbarParams.x = playProgressLayoutParams.x + playx;
		mSeekbarView.setLayoutParams(seekbarParams);
	}

	/**
	 * The bar, total label and Skip are updated only for a non-zero total that differs from the
	 * bar's. A new Skip replaces the old one, so steps follow the new length.
	 */
	public void setTotalTime(int totalTime) {
		mPlayInfo.mTotalTime = totalTime;
		if (mPlayProgressBar.getTotalProgress() != totalTime
				&& totalTime != 0) {
			LogHelper.debugLog("PlayCtrlView.setTotalTime", "set totalTime = "
					+ totalTime);
			mTextTotalTime.setText(dateFormat(totalTime));
			mPlayProgressBar.setTotalProgress(totalTime);
			if (null != mSkip) {
				mSkip.end();
			}
			mSkip = new Skip(mPerform, totalTime);
			mSkip.start();
		}
	}

	/**
	 * Posted 30 s after show and removed by hide(). Its handling is left to the superclass
	 * handleMessage.
	 */
	private static final int MESSAGE_SHOW_VIEW = 10010;

	public void show() {
		PlayUtil.criticalLog("-------show playCtrlView------");
		setVisibility(View.VISIBLE);
		mAnimationRunning = false;
		updateClock();
		sendEmptyMessageDelayed(MESSAGE_SHOW_VIEW, 30 * 1000);
	}

	/**
	 * The Y values for title and clarity keep both rows above the actors line when it is shown,
	 * and drop them 54 px lower when it is hidden.
	 */
	public void showActors(boolean isVisible, String text) {
		if (isVisible) {
			mTextActors.setText(text);
			mTextActors.setVisibility(View.VISIBLE);

			android.widget.AbsoluteLayout.LayoutParams textProgramLayoutParams = (android.widget.AbsoluteLayout.LayoutParams) mTextProgramName
					.getLayoutParams();
			textProgramLayoutParams.y = Util.convertIn(848);
			mTextProgramName.setLayoutParams(textProgramLayoutParams);

			android.widget.AbsoluteLayout.LayoutParams textClarityLayoutParams = (android.widget.AbsoluteLayout.LayoutParams) mTextClarity
					.getLayoutParams();
			textClarityLayoutParams.y = Util.convertIn(784);
			mTextClarity.setLayoutParams(textClarityLayoutParams);

		} else {
			mTextActors.setVisibility(View.GONE);

			android.widget.AbsoluteLayout.LayoutParams textProgramLayoutParams = (android.widget.AbsoluteLayout.LayoutParams) mTextProgramName
					.getLayoutParams();
			textProgramLayoutParams.y = Util.convertIn(902);
			mTextProgramName.setLayoutParams(textProgramLayoutParams);

			android.widget.AbsoluteLayout.LayoutParams textClarityLayoutParams = (android.widget.AbsoluteLayout.LayoutParams) mTextClarity
					.getLayoutParams();
			textClarityLayoutParams.y = Util.convertIn(838);
			mTextClarity.setLayoutParams(textClarityLayoutParams);
		}
	}

	/**
	 * Same as show, but with the centre icon hidden.
	 */
	public void showWithoutControl() {
		PlayUtil.criticalLog("-------show playCtrlView------");
		setVisibility(View.VISIBLE);
		mAnimationRunning = false;
		updateClock();
		sendEmptyMessageDelayed(MESSAGE_SHOW_VIEW, 30 * 1000);
		showPlayControl(false);
	}

	/**
	 * Sets the icon to fast-forward or rewind, creates a Skip sized to the bar total if none
	 * exists, and resumes it.
	 */
	public void startSeek(boolean isForward) {
		mIsForward = isForward;
		if (mIsForward ) {
			setPlayControlType(3);
		} else {
			setPlayControlType(4);
		}
		if (null == mSkip) {
			mSkip = new Skip(mPerform, mPlayProgressBar.getTotalProgress());
			mSkip.start();

		}
		mSkip.resume();
	}

	/**
	 * Pausing the Skip stops new steps; the seek is committed only when the hide message fires
	 * after delayTime.
	 */
	public void stopSeek(int delayTime) {
		showAndHideProgress(delayTime);
		if (null != mSkip) {
			mSkip.pause();
		}
	}

	/**
	 * Turns each Skip step into a handler message, so seeking always runs in handleMessage.
	 */
	private Skip.IPerform mPerform = new Skip.IPerform() {
		@Override
		public void perform( long step ) {
			Message mMessage = new Message();
			mMessage.what = MESSAGE_SEEKING;
			mMessage.obj = (int) step;
			sendMessage(mMessage);
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		if (super.handleMessage(msg)) {
			return true;
		}

		PlayUtil.criticalLog("handlemsg what:" + msg.what + " obj:" + msg.obj);
		switch (msg.what) {
			case MESSAGE_SEEKING:
				int step = (Integer) msg.obj;
				seeking(step);
				break;
			// Ends the Skip, hides the view unless paused, reports the target and distance while a
			// target is set, then commits with seekTo().
			case MESSAGE_PROGRESS_HIDE:
				if (null != mSkip) {
					mSkip.end();
					mSkip = null;
				}
				if (!mPause) hide();
				if(mListener!=null){
					String log = "mNextTime:" + mNextTime + " seek distance:" + seekDistance;
					if(mNextTime>=0){
						mListener.onSeekTo(mNextTime, seekDistance);
					}
					PlayUtil.criticalLog(log);
				}
				seekTo();
				break;

			case MESSAGE_REDUCE:
				startReduceAnimation();
				break;
			default:
				return false;
		}

		return true;
	}

}
