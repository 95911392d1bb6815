/*
 * Lazily builds one playback controller, choosing its class from the play mode of the first
 * startPlay call, and then forwards nearly every call to it. Most forwarding methods return null,
 * false, an empty string or a new empty collection while no controller exists. The configuration
 * and event listener are stored here and handed to the controller only when it is created.
 * finishPlay sets a one-way flag that makes later startPlay and changePlay calls return early, and
 * then drops the controller. The inner push listener turns push callbacks into changePlay calls
 * posted through StaticFunction.getHandler().
 */
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.dalrerio.live.push.PushListener;
import com.dalrerio.live.push.a;
import com.dalrerio.live.push.c;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.controller.BasePlayController;
import com.quadarix.play.controller.H5FullPlayController;
import com.quadarix.play.controller.H5VodPlayController;
import com.quadarix.play.controller.LivePlayController;
import com.quadarix.play.controller.NetPlayController;
import com.quadarix.play.controller.PushPlayController;
import com.quadarix.play.controller.VodPlayController;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayManager implements PlayControllerIF {
	private BasePlayController mPlayController;
	/**
	 * Applied to a controller only when it is created, so calling setPlayConfig afterwards changes
	 * this field but not the running controller; startPlay may also overwrite its
	 * playCompleteMode.
	 */
	private PlayDefine.PLAY_CONFIGURATION mConfiguration;
	private PlayEventListener mPlayEventListener;
	/**
	 * Never reset once finishPlay sets it; the posted push runnables read it again when they run.
	 */
	private boolean mHasFinish;

	public PlayManager(PlayDefine.PLAY_CONFIGURATION cfg) {
		mConfiguration = cfg;
	}

	public void changePlay(PlayDefine.PLAY_DATA playData) {
		if(mHasFinish) {
			PlayUtil.criticalLog("has finish player,not changeplay return");
			return;
		}
		if(mPlayController!=null)
			mPlayController.changePlay(playData);
	}

	public boolean dispatchKeyEvent(KeyEvent e) {
		if(mPlayController!=null)
			return mPlayController.dispatchKeyEvent(e);
		else
			return false;
	}

	public String execVoiceEvent(
			int eventId,Object info) {
		if(mPlayController!=null)
			return mPlayController.execVoiceEvent(eventId,info);
		else
			return "";
	}

	public void execVoiceOperation(String command) {
		if(mPlayController!=null)
			mPlayController.execVoiceOperation(command);

	}

	/**
	 * The flag is set before the null check, so finishing before any start still blocks every
	 * later startPlay and changePlay.
	 */
	public void finishPlay(PlayDefine.FINISHTYPE t) {
		mHasFinish=true;
		if(mPlayController!=null){
			mPlayController.finishPlay(t);
			c.a().a(null);
			// Clearing the reference sends every later forwarding call to its no-controller
			// default.
			mPlayController = null;
		}
	}


	public Map<String,Object> getBackValues() {
		if(mPlayController == null)
			return null;
		return mPlayController.getBackValues();
	}

	public Object getCommonParams(PlayDefine.COMMONEVENT e) {
		if(mPlayController!=null)
			return mPlayController.getCommonParams(e);
		return null;
	}

	public PlayDefine.PLAY_CONFIGURATION getPlayConfig() {
		if(mPlayController!=null)
			return mPlayController.getPlayConfig();
		else
			return null;
	}

	public Object getPlayStatus(PlayDefine.PLAY_STATUS s) {
		if(mPlayController!=null)
			return mPlayController.getPlayStatus(s);
		else
			return null;
	}
	public Map<String,String> getPlayerBIParams() {
		if(mPlayController!=null) 
			return mPlayController.getPlayerBIParams();
		// A new empty map rather than null, so the result can be iterated without a null check.
		return new HashMap<String, String>();
	}


	public ArrayList<String> getVoiceParams() {
		if(mPlayController!=null)
			return mPlayController.getVoiceParams();
		return new ArrayList<String>();
	}


	public boolean isInPrepare() {
		if(mPlayController!=null)
			return mPlayController.isInPrepare();
		return false;
	}

	public boolean isLive() {
		// Returns true only when the controller reports a Boolean true; a missing controller, a
		// null status or a non-Boolean value all give false.
		Object value = getPlayStatus(PlayDefine.PLAY_STATUS.get_isLive);
		if(value!=null && value instanceof Boolean)
			return (Boolean)value;
		return false;
	}

	public void onActivityResume() {
		if(mPlayController!=null)
			mPlayController.onActivityResume();

	}

	public void onActivityStop(boolean b) {
		if(mPlayController!=null)
			mPlayController.onActivityStop(b);
	}


	public void saveBackValue(String tag, Object value) {
		if(mPlayController!=null)
			mPlayController.saveBackValue(tag, value);

	}

	public void setCommonEvent(PlayDefine.COMMONEVENT t, Object value) {
		mPlayController.setCommonEvent(t,value);
	}

	public void setDetailInfo(DetailDefine.INFO_DETAIL res) {
		mPlayController.setDetailInfo(res);
	}

	public void setOnGetDanmuListener(OnGetDanmuListener listener) {
		if(mPlayController!=null)
			mPlayController.setOnGetDanmuListener(listener);

	}

	public void setPlayConfig(PlayDefine.PLAY_CONFIGURATION cfg) {
		mConfiguration = cfg;
	}
	public void setPlayEventListener(PlayEventListener playEventListener) {
		mPlayEventListener = playEventListener;

	}

	public void setPlayStatus(PlayDefine.PLAY_STATUS type, Object info) {
		if(mPlayController!=null)
			mPlayController.setPlayStatus(type, info);
	}

	public void setSeek(int i) {
		mPlayController.setSeek(i);
	}

	public void startPlay(Context context,
					   MAbsoluteLayout abslayout,Rect rect, PlayDefine.PLAY_DATA continueData) {
		if(mHasFinish) {
			PlayUtil.criticalLog("has finish player,not start,return");
			return;
		}
		// This overwrites the shared configuration before the controller is built, so a new
		// controller receives single-cycle completion mode; nothing in this class sets it back.
		if(continueData.MusicSingleCyle)
			mConfiguration.playCompleteMode = PlayDefine.PLAYCONFIG.playEnd_singleCycle;
		// Mode mapping: 1 gives live, 5 and 7 give push (each also passes a new MyPushPlaySupport
		// to c.a().a), 6 gives net, 0 gives vod, 8 gives H5 vod and 99 gives H5 full; for example,
		// playMode 7 yields a PushPlayController.
		if(mPlayController==null){
			// choose the controller by play mode
			if(continueData.playMode==1){
				mPlayController=new LivePlayController();
			}else if(continueData.playMode==5){
				mPlayController=new PushPlayController();
				c.a().a(new MyPushPlaySupport());
			}else if(continueData.playMode==7) {
				mPlayController=new PushPlayController();
				c.a().a(new MyPushPlaySupport());
			} else if (continueData.playMode == 6){
				mPlayController=new NetPlayController();
            }
			else if(continueData.playMode==0){
				mPlayController=new VodPlayController();
			}else if(continueData.playMode==8){
				PlayUtil.criticalLog(" play_mode ==> mode web ==> h5 vod play controller");
				mPlayController=new H5VodPlayController();
			}else if(continueData.playMode==99){
				PlayUtil.criticalLog(" play_mode ==> mode web ==> h5 vod play controller");
				mPlayController=new H5FullPlayController();
			}
			// Config and listener are set before startPlay, so the controller already has them
			// when playback begins.
			mPlayController.setPlayConfig(mConfiguration);
			mPlayController.setPlayEventListener(mPlayEventListener);
			mPlayController.startPlay(context, abslayout, rect, continueData);
		} else {
			// With a controller already present, startPlay acts as changePlay; a mode-5 request is
			// dropped unless the current controller is a push controller, so an existing
			// VodPlayController given playMode 5 returns with nothing changed.
			if(continueData.playMode == 5 && !((mPlayController instanceof PushPlayController))){
				return;
			}
			mPlayController.changePlay(continueData);
		}
	}
	public void stopPlay(PlayDefine.STOPTYPE t) {
		if(mPlayController!=null)
			mPlayController.stopPlay(t);
	}
	
	/**
	 * Reads the outer mPlayController and mHasFinish fields directly, so it sees whatever state
	 * finishPlay has left behind.
	 */
	class MyPushPlaySupport implements PushListener {
		@Override
		public void pushPushInfo(a info) {
			if(StaticFunction.getDialog().b()){
				StaticFunction.getDialog().a(false);
			}
			// Only a push controller reacts. The change is posted through
			// StaticFunction.getHandler(), and the finished flag and controller are checked again
			// inside run because finishPlay may run before the post executes.
			if(mPlayController instanceof PushPlayController){
				StaticFunction.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(!mHasFinish && mPlayController!=null){
							// A fresh PLAY_DATA carries only playMode 7; no field of info is
							// copied into it.
							PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
							data.playMode = 7;
							mPlayController.changePlay(data);
						}else{
							PlayUtil.criticalLog("has finish: "+mHasFinish+" play controller:"+mPlayController);
						}
					}
				});
			}
		}
		
		@Override
		public void pushUrl(final String url) {
			if(StaticFunction.getDialog().b()){
				StaticFunction.getDialog().a(false);
			}
			if(mPlayController instanceof PushPlayController){
				StaticFunction.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(!mHasFinish && mPlayController!=null){
							PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
							// The url is captured as a final value for the runnable and sent with
							// playMode 5, the same mode startPlay maps to a push controller.
							data.playUrl=url;
							data.playMode = 5;
							mPlayController.changePlay(data);
						}else{
							PlayUtil.criticalLog("has finish: "+mHasFinish+" play controller:"+mPlayController);
						}	
					}
				});
			}
		}
	}
}
