/*
 * Shows the current time as HH:mm in a text view and keeps it fresh with a message that
 * reschedules itself. Sending MSG_UPDATETIME once starts the loop. Each time it is handled, the
 * text is refreshed from TimeServer and the next update is queued 30 seconds later, until
 * removeMessages(MSG_UPDATETIME) stops it. The send methods create the handler if initHandler has
 * not been called.
 */
package com.quadarix.play.function.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.helper.DelayedMessageHandler;
import com.quadarix.helper.TimeServer;

import java.text.SimpleDateFormat;

public class PlayClockView extends MAbsoluteLayout implements Handler.Callback {
	protected static final int MSG_UPDATETIME          = 10010;
	protected TextView             mClockTextView ;

	protected SimpleDateFormat     mDataFormat         = new SimpleDateFormat("HH:mm");
	protected DelayedMessageHandler mHandler            = null;

	public PlayClockView(Context context) {
		super(context);
	}

	public PlayClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 处理Message
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only MSG_UPDATETIME is consumed; every other id returns false so it counts as unhandled.
		boolean ret = false;
		switch (msg.what) {
			case MSG_UPDATETIME: {
				ret = true;
				this.updateClock();
				if(null != mHandler) {
					mHandler.sendEmptyMessageDelayed(MSG_UPDATETIME, 30 * 1000);
				}
			}
			break;
			default:
				break;
		}

		return ret;
	}

	/**
	 * 初始化Handler
	 */
	public void initHandler() {
		mHandler = new DelayedMessageHandler(this);
	}


	/**
	 * 删除Message
	 */
	public void removeMessages(int message) {
		if (null != mHandler) {
			mHandler.removeMessages(message);
		}
	}

	/**
	 * 发送Message
	 */
	public void sendEmptyMessageDelayed(int message, long delayTime) {
		if (null == mHandler) {
			initHandler();
		}
		mHandler.sendEmptyMessageDelayed(message, delayTime);
	}

	/**
	 * 发送Message
	 */
	public void sendMessage(Message msg) {
		if (null == mHandler) {
			initHandler();
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 更新时间显示
	 */
	public void updateClock() {
		// mClockTextView must be set before the first update runs, because it is dereferenced
		// here.
		mClockTextView.setText(mDataFormat.format(TimeServer.getTimeDate()));
	}

}
