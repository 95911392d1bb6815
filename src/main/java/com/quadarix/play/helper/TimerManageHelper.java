/*
 * Repeating progress timer shared through a lazily created singleton. startProgressTimer schedules
 * one delayed message; each delivery calls the listener's timeToUpdateProgress and schedules the
 * next, until stopProgressTimer or release breaks the chain.
 */
package com.quadarix.play.helper;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.DelayedMessageHandler;

/**
 * 播放器定时管理类
 */
public class TimerManageHelper implements Handler.Callback {
	private PlayTimerListener mPlayTimerListener;
	private final static int UPDATE_PROGRESS_MSG = 1021;
	//定时器间隔
	private int PROGRESSTIMER_INTERVAL = 1000;
	private DelayedMessageHandler mHandler;

	private static TimerManageHelper mTimerManageHelper;
	public static TimerManageHelper getInstance(){
		if (mTimerManageHelper == null){
			mTimerManageHelper = new TimerManageHelper();
		}
		return mTimerManageHelper;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch(msg.what) {
			case UPDATE_PROGRESS_MSG:
				if(mPlayTimerListener != null){
					mPlayTimerListener.timeToUpdateProgress();
					// The next tick is scheduled only when a listener is set, so the repetition
					// ends once the listener is cleared and the pending tick arrives.
					startProgressTimer();
				}
				result = true;
				break;
		}
		return result;
	}

	public void release(){
		stopProgressTimer();
		mPlayTimerListener = null;
	}

	/**
	 * 设置进度条定时器回调
	 */
	public void setPlayTimerListener(PlayTimerListener mPlayTimerListener){
		this.mPlayTimerListener = mPlayTimerListener;
	}
	
	/**
	 * 设置定时时间
	 */
	public void setTimeInterval(int interval){
		// The interval is in seconds with a floor of 1: 0 or a negative value becomes 1000 ms and
		// 5 becomes 5000 ms. It takes effect at the next scheduling.
		if(interval<1){
			interval = 1;
		}
		PROGRESSTIMER_INTERVAL = interval * 1000;
	}
	
	/**
	 * 进度条定时器接口
	 */
	public interface PlayTimerListener{
		public void timeToUpdateProgress();
	}

	/**
	 * 开启更新进度条任务
	 */
	public void startProgressTimer(){
		// Stopping first drops any pending message. A fresh handler is then created, because
		// stopProgressTimer sets mHandler to null.
		stopProgressTimer();
		if (null == mHandler) {
			mHandler = new DelayedMessageHandler(this);
		}
		mHandler.sendDelayed(UPDATE_PROGRESS_MSG, PROGRESSTIMER_INTERVAL);
	}
	/**
	 * 停止进度条任务
	 */
	public void stopProgressTimer(){
		if (null != mHandler) {
			mHandler.removeMessage(UPDATE_PROGRESS_MSG);
			mHandler.setPayload(null);
		}
		mHandler = null;
	}
}
