/*
 * Base control layer for the player overlay. The constructor inflates a shared layout over the
 * given MAbsoluteLayout and keeps its loading view. dispatchKeyEvent turns remote-control keys
 * into protected hooks that subclasses override. Up and down presses are delayed through the
 * inherited message handler so that a second press within 500 ms becomes a double-press hook
 * instead. An OK press becomes keyOK only if it is released before 1000 ms; a longer hold is
 * replayed as a MENU key. setCommonEvent applies display-size, hide and release commands.
 */
package com.quadarix.play.viewmanager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.playcontrol.LoadingView;

public class BaseViewManager extends PlayViewManager {
	private final static String TAG = "BaseViewManager";
    // 控制层base层,负责loadingview等, 及加载公共view.
	protected ViewGroup mCommonLayout;
	private LoadingView mLoadingView;
	protected Context mContext; // 本Activity的context

	// 执行handler的key down消息
	private static final int INVOKE_KEY_DOWN = 1;
	private static final int INVOKE_KEY_UP = 2;
	// 两击事件触发间隔时间
	private static final int DOUBLE_CLICK_INTERVAL = 500;
	/**
	 * Down time of the last single DPAD_DOWN or DPAD_UP press. A double press does not update it,
	 * so the 500 ms window stays anchored to the first press.
	 */
	private long mLastDownEventTime;
	private long mLastUpEventTime;

	public interface BaseControlCallback {
		/**
		 * 设置视频缩放
		 * 
		 * @param scale
		 * @param flag
		 */
		void setVideoScale(int scale, boolean flag);

		/**
		 * 获取当前的sid
		 * 
		 * @return 当前的sid
		 */
		String getCurrentSid();

		/**
		 * 获取player是否支持缩放
		 * 
		 * @return player是否支持缩放
		 */
		boolean isScaleAble();

		boolean isPlaying();

		/**
		 * 改变清晰度
		 * 
		 * @param curDefinition
		 */
		void changeDifinition(String curDefinition);

		/**
		 * 切换选集
		 */
		void changeSource(int index);

		/**
		 * 切换播放器
		 * 
		 * @param isSystemPlayer
		 */
		void changePlayer(boolean isSystemPlayer);

		/**
		 * 收藏或取消
		 * 
		 */
		void collect(boolean id);

		/**
		 * 拖动时间
		 * 
		 * @param all
		 * @param current
		 */
		void seekTime(int all, int current, boolean isTouchSeek);

		// 是否直播
		boolean isLive();

		// 显示或隐藏view
		void onShowView(boolean show, View view, PlayDefine.PLAYVIEWID viewId);

		// 回调退出
		void exit(PlayDefine.EXITTYPE type);

		boolean canCatchEvent();

		// 是否在准备中
		boolean isInPrepare();

		// 播放暂停
		void setPlayPause(boolean b);

		boolean isFullScreen();
		
		void exitLargeMode();

		/**
		 * 改变log日志等级
		 */
		void changeLogType(int type);

		// 重启推流或resume
		void restartOrResume(boolean restart);

	}

	public BaseViewManager(MAbsoluteLayout layout) {
		super(layout);
		mContext = layout.getContext();
		mCommonLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.view_play_baseviews, null);
		// Added at offset 0,0 with MATCH_PARENT so the common views cover the whole host layout
		// until SET_DISPLAY_SIZE replaces the params.
		layout.addView(mCommonLayout, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		mLoadingView = (LoadingView) mCommonLayout.findViewById(R.id.loading);
	}

	public boolean dispatchKeyEvent(KeyEvent keyevent) {
		// Runs before the action check so an ENTER release can cancel a pending long press and
		// fire keyOK; its result is ignored and the event still continues below.
		fixHoldKeyOk(keyevent);
		if (KeyEvent.ACTION_UP == keyevent.getAction()) {
			// 抬起事件交由keyUpEvent处理,不再分发到keyUp方法中.
			mTriggerDoubleClick = true;
			return keyUpEvent();
		} else if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {

			switch (CommonDefine.KeyCode.getKeyCode(keyevent)) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return keyRight(keyevent);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return keyLeft(keyevent);
			case KeyEvent.KEYCODE_DPAD_UP:
				// Auto-repeats from holding the key are consumed without scheduling anything.
				if (keyevent.getRepeatCount() > 0)
					return true;
				// Example: with mLastUpEventTime at 0, a press at 1000 ms gives 1000 ≥ 500, so it
				// is stored and queued; a second press at 1300 ms gives 300 < 500, so the queued
				// single press is removed and keyDoubleUp runs instead.
				if (keyevent.getDownTime() - mLastUpEventTime < DOUBLE_CLICK_INTERVAL) {
					removeMessages(INVOKE_KEY_UP);
					if (mTriggerDoubleClick) {
						mTriggerDoubleClick = false;
						keyDoubleUp();
					}
					return true;
				}

				// 延时设置点击事件
				mLastUpEventTime = keyevent.getDownTime();
				Message mMsgUp = Message.obtain();
				mMsgUp.what = INVOKE_KEY_UP;
				mMsgUp.obj = keyevent;
				sendMessageDelayed(mMsgUp, DOUBLE_CLICK_INTERVAL);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (keyevent.getRepeatCount() > 0)
					return true;
				if (keyevent.getDownTime() - mLastDownEventTime < DOUBLE_CLICK_INTERVAL) {
					removeMessages(INVOKE_KEY_DOWN);
					if (mTriggerDoubleClick) {
						mTriggerDoubleClick = false;
						keyDoubleDown();
					}
					return true;
				}

				// 延时设置点击事件
				mLastDownEventTime = keyevent.getDownTime();
				Message msgDown = Message.obtain();
				msgDown.what = INVOKE_KEY_DOWN;
				msgDown.obj = keyevent;
				sendMessageDelayed(msgDown, DOUBLE_CLICK_INTERVAL);
				return true;
			case KeyEvent.KEYCODE_ENTER:
				return onKeyOk(keyevent);
			case KeyEvent.KEYCODE_MENU:
				return keyMenu();
			case KeyEvent.KEYCODE_BACK:
				// Only the first BACK down reaches keyBack.
				if (keyevent.getRepeatCount() == 0)
					return keyBack();
				return true;
			}
		}
		return false;
	}

	protected boolean keyUpEvent() {
		return true;
	}

	protected boolean keyDown(KeyEvent event) {
		return true;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// 是否能接收到事件如果不能就直接return.. 
		if(!canCatchEvent()) {
			PlayUtil.criticalLog("get key event but playview can not hode this event,return");
			return true;
		}
		switch (msg.what) {
			case INVOKE_KEY_UP:
				keyUp((KeyEvent) msg.obj);
				break;
			case INVOKE_KEY_DOWN:
				keyDown((KeyEvent) msg.obj);
				break;
			case INVOKE_KEY_OK_LONG:
				removeMessages(INVOKE_KEY_OK_LONG);
				// A hold past LONG_CLICK_INTERVAL is replayed as a MENU DOWN then UP through
				// dispatchKeyEvent, so it reaches keyMenu and the UP path re-arms double presses
				// like a real key.
				KeyEvent e = new KeyEvent(System.currentTimeMillis(),
						System.currentTimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0);
				dispatchKeyEvent(e);
				e = KeyEvent.changeAction(e, KeyEvent.ACTION_UP);
				dispatchKeyEvent(e);
				break;
				default:
					return super.handleMessage(msg);
		}
		return true;
	}

	protected boolean keyOK(KeyEvent keyEvent) {
		return true;
	}

	protected boolean keyMenu() {
		return true;
	}

	protected boolean keyBack() {
		return true;
	}

	protected boolean keyRight(KeyEvent rightKeyEvent) {
		return true;
	}

	protected boolean keyLeft(KeyEvent leftKeyEvent) {
		return true;
	}

	protected boolean keyUp(KeyEvent upKeyEvent) {
		return true;
	}

    private boolean mTriggerDoubleClick;
	protected void keyDoubleUp() {
	}

	protected void keyDoubleDown() {
	}

	/**
	 * 抬起OK键时,若长按消息尚未触发,则作为一次OK键处理.
	 * 
	 * @param event
	 */
	protected boolean fixHoldKeyOk(KeyEvent event) {
		// Releasing ENTER while INVOKE_KEY_OK_LONG is still queued means the hold was shorter than
		// 1000 ms. In that case the long press is dropped and keyOK runs with a DOWN copy of the
		// event. Any other release also drops a pending long press.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			if(CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER && hasMessage(INVOKE_KEY_OK_LONG)) {
				removeMessages(INVOKE_KEY_OK_LONG);
				event = KeyEvent.changeAction(event, KeyEvent.ACTION_DOWN);
				keyOK(event);
				return true;
			}
			removeMessages(INVOKE_KEY_OK_LONG);
		}
		return false;
	}

	protected boolean keyOKDown(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN && CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}
	protected boolean keyBackDown(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN && CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	private static final int INVOKE_KEY_OK_LONG = 3;
	private static final int LONG_CLICK_INTERVAL = 1000;

	protected boolean onKeyOk(KeyEvent keyevent) {
		// Only the first DOWN schedules the long press, so the 1000 ms counts from the initial
		// press; the press itself triggers nothing until release (see fixHoldKeyOk).
		if(keyevent.getRepeatCount() == 0) {
			Message msg = Message.obtain();
			msg.what = INVOKE_KEY_OK_LONG;
			sendMessageDelayed(msg, LONG_CLICK_INTERVAL);
		}
		return true;
	}

	protected void hideAllView() {
	}

	protected void onScaleChanged(boolean isFullScreen) {
	}
	@Override
	protected void release() {
		mContext = null;
		super.release();
	}
	public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
		switch (event) {
			case SET_DISPLAY_SIZE:
				mCommonLayout.setLayoutParams((AbsoluteLayout.LayoutParams) value);
				// Full screen means both width and height are MATCH_PARENT. For example, a
				// MATCH_PARENT width with a fixed height reports onScaleChanged(false) and hides
				// the loading tips.
				if (((AbsoluteLayout.LayoutParams)value).width == AbsoluteLayout.LayoutParams.MATCH_PARENT && ((AbsoluteLayout.LayoutParams)value).height == AbsoluteLayout.LayoutParams.MATCH_PARENT) {
					onScaleChanged(true);
					mLoadingView.showTips();
				} else {
					onScaleChanged(false);
					mLoadingView.hideTips();
				}
				break;
			case HIDE_ALL_VIEW:
				hideAllView();
				break;
			case RELEASE_ALL_VIEW:
				release();
				break;
		}
	}

	public Object getCommonInfo(PlayDefine.COMMONINFO info){
		return null;
	}

	private AudioManager audioManager;
	protected boolean hasNoVoiceKey() {
		return Common.getGlobalData().isNoVoiceKey();
	}
	private void voiceDown() {
		if(audioManager == null && mContext!= null) {
			audioManager=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		if(audioManager!=null) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER , AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}

	private void voiceUp() {
		if(audioManager == null && mContext!= null) {
			audioManager=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		if(audioManager!=null) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE , AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}


	protected boolean needHoldOkFirst = false;
	/**
	 * 防止底层view获取到事件.
	 * 
	 * @return 能否接收事件,默认可以接收
	 */
	protected boolean canCatchEvent() {
		return true;
	}

}
