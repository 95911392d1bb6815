/*
 * Shows floating notification views over other windows and turns a confirm-key press on one of
 * them into a channel jump. initWindow must run first: it fetches the WindowManager and builds the
 * shared LayoutParams, and until then showNotification adds nothing. showNotification filters each
 * message, attaches a new view, records it in mNotificationList and wires the shared callback.
 * That callback removes a view when it hides; a confirm key removes the pressed view and then
 * every other shown view. A jump is sent either as an event or as a page jump, chosen by the play
 * mode held in RuntimeData.
 */
package com.dalrerio.live.plugin.extensions;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.PlayBiHelper;
import com.dalrerio.live.util.SystemUtil;
import com.dalrerio.live.plugin.extensions.CommonDefineEx.InfoNotificationEx;
import com.dalrerio.live.plugin.extensions.view.NotificationViewEx;
import com.dalrerio.live.plugin.extensions.view.NotificationViewEx.NotificationCallBack;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.EventMessage;
import com.quadarix.module.event.core.EventPayload;
import com.quadarix.module.event.core.EventType;
import com.quadarix.play.function.episode.live.LiveChannelListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationManagerEx {
	
	private String TAG = "NotificationManagerEx";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static NotificationManagerEx sNotificationManager = null;
	
	/**
	 * Cap on views held in mNotificationList at once; showNotification refuses new messages while
	 * the list is at this size.
	 */
	private final static int MAX_NOTIFICATION_COUNT = 10;
	
	/**
	 * Null until initWindow runs; every notification view is added with the same mParams object.
	 */
	private WindowManager mWindowManager = null;
	
	private LayoutParams mParams = null;
	
	/**
	 * Views currently attached to the window, in the order they were added; removal goes through
	 * the callback's removeNotificationView.
	 */
	private ArrayList<NotificationViewEx> mNotificationList = new ArrayList<NotificationViewEx>();
	
	public static NotificationManagerEx getInstance(){
		if (sNotificationManager == null){
			sNotificationManager = new NotificationManagerEx();
		}
		return sNotificationManager;
	}
	
	/**
	 * Only message types 21 and 22 lead to a live channel jump; any other type does nothing here.
	 */
	private void handleNotificationAction(InfoNotificationEx info){
		
		if (info.msgType == 22 || info.msgType == 21){
			jumpLiveChannel(info.channelCode);
		}
	}
	
	/**
	 * Each notification is sized to its content and pinned to the top edge at full opacity, with y
	 * offset 0.
	 */
	public void initWindow() {
		mWindowManager = (WindowManager) StaticFunction.getContext().getSystemService(Context.WINDOW_SERVICE);
		mParams = new LayoutParams();
		mParams.width = LayoutParams.WRAP_CONTENT;
		mParams.height = LayoutParams.WRAP_CONTENT;
		
		// API level 19 and above use the toast window type; lower levels use the system alert
		// window type.
		if (SystemUtil.getSdkVersion() >= 19){
			mParams.type = LayoutParams.TYPE_TOAST;
		}else{
			mParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		mParams.format = PixelFormat.RGBA_8888; // 设置图片格式
		
		mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mParams.gravity = Gravity.TOP;
		mParams.y = 0;
		mParams.alpha = 1.0f;
	}
	
	/**
	 * One callback instance is shared by every notification view, so its removal helper works on
	 * the manager's window and list.
	 */
	private NotificationCallBack mNotificationCallBack = new NotificationCallBack() {
		
		// Clears the view's callback, detaches it from the window, then drops it from the list and
		// logs the remaining count.
		private void removeNotificationView(NotificationViewEx view){
			view.setCallBack(null);
			mWindowManager.removeView(view);
			synchronized (this) {
				mNotificationList.remove(view);
			}
			LogHelper.releaseLog(TAG, "mNotificationCount: " + mNotificationList.size());
		}
		
		@Override
		public void onHide(NotificationViewEx view) {
			// When initWindow never ran there is no WindowManager to remove from, so the hide is
			// ignored.
			if (NotificationManagerEx.this.mWindowManager != null){
				LogHelper.releaseLog(TAG, "onHide");
				removeNotificationView(view);
			}
			
		}
		
		@Override
		public boolean onKeyEvent(KeyEvent event, NotificationViewEx view) {
			LogHelper.debugLog(TAG, "onKeyEvent:" + event.toString() + " " + view.getInfo().title);
			// Only key-down events act; key-up events and other key codes fall through to return
			// false.
			if (event.getAction() == KeyEvent.ACTION_DOWN){
				switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER: //点击消息
				case KeyEvent.KEYCODE_NUMPAD_ENTER:
					InfoNotificationEx info = view.getInfo();
					if(info != null){
						// A listener that returns true has taken the click, which skips the
						// default jump; with no listener the jump always runs.
						boolean handle = true;
						if (info.listener != null){
							handle = !info.listener.handleClick(info);
						}
						if (handle){
							LogHelper.releaseLog(TAG, "clicked:" + info.channelCode);
							handleNotificationAction(info);
						}

						// The click statistic is sent whether or not the listener took the click.
						PlayBiHelper.getInstance().uploadMessageClickBi("", "","click", LiveDefineEx.getMessageType(info.msgType));
					}
					removeNotificationView(view);

					// Iterates a copy because removeNotificationView removes from
					// mNotificationList, and looping over the live list while removing would throw
					// ConcurrentModificationException. With three views shown, pressing one
					// removes it, then the two-item copy drives removal of the rest, leaving the
					// list empty.
					ArrayList<NotificationViewEx> tempList = (ArrayList<NotificationViewEx>) mNotificationList.clone();
					if(tempList.size() > 0){
						for(NotificationViewEx v : tempList){
							removeNotificationView(v);
						}
					}
					break;
					
				default:
					break;
				}
			}
			// Returns false in every case, including after a click was handled.
			return false;
		}
	};
	
	/**
	 * Nothing happens unless notifications are globally enabled; a null info or a missing
	 * WindowManager skips the display but still logs.
	 */
	public void showNotification(InfoNotificationEx info){
		
		if(Common.getGlobalData().isNotificationEnabled())
		{

			if (info != null && mWindowManager != null){

				INFO_CHANNELITEM playingChannel = LiveChannelListViewModel.getInstance().getmCurPlayingChannel();
				// A message about the channel already playing is dropped, but only while the play
				// mode is 1.
				if (playingChannel != null && info.channelCode != null && info.channelCode.equals(playingChannel.channelCode)
						&& RuntimeData.getInstance().getPlayMode() == 1){
					LogHelper.releaseLog(TAG, "skip notify playing channel:" + info.channelCode);
					return;
				}

				boolean tooManyNotification = false;
				synchronized (this) {
					// With 10 views already shown, the eleventh call is rejected and logged as an
					// error.
					if (mNotificationList.size() >= MAX_NOTIFICATION_COUNT){
						tooManyNotification = true;
					}
				}

				if (tooManyNotification){
					LogHelper.releaseError(TAG, "too much notifications");
					return;
				}

				// The view is attached with the shared params before its callback and data are
				// set.
				NotificationViewEx view = new NotificationViewEx(StaticFunction.getContext());
				mWindowManager.addView(view, mParams);
				mNotificationList.add(view);
				view.setCallBack(mNotificationCallBack);
				view.setData(info);

				// Records a pop statistic for the message type that was just shown.
				PlayBiHelper.getInstance().uploadMessageClickBi("", "","pop", LiveDefineEx.getMessageType(info.msgType));
			}

			LogHelper.releaseLog(TAG, "showNotification");
		}
	}
	
	/**
	 * Lets a message carry its own click handling; returning true stops the default channel jump.
	 */
	public interface OnClickListener {
	    boolean handleClick(InfoNotificationEx info);
	}
	
	//直播跳转
	private void jumpLiveChannel(String channelCode) {

        // In play mode 1 the jump is posted as a LIVE_CHANNEL_JUMP event carrying the channel
        // code, and no page jump happens.
        if(RuntimeData.getInstance().getPlayMode() == 1)
        {
        	EventBus.post(new EventMessage(EventType.LIVE_CHANNEL_JUMP, this, ((EventPayload.Data) null).extra, -1, channelCode));
            return;
        }

        // In any other mode the play page is opened in live mode, with the channel code passed as
        // its sid.
        Map<String, String> map = new HashMap<String, String>();
        map.put(CommonDefine.EXTRA_JUMPER_MODEL.LIVE_MODE, "live");
        map.put(CommonDefine.EXTRA_JUMPER_MODEL.SID, channelCode);
        HomeJumpManager.getInstance().homeJumpToAnotherPage(R.string.page_id_play,map);
    }
}
