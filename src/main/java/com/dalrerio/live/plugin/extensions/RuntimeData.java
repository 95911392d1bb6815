/*
 * Keeps shared playback state as a lazily created singleton: the current play mode and whether the
 * menu and channel list are visible. The setters only store values; NotificationManagerEx reads
 * the play mode to pick its behaviour.
 */
package com.dalrerio.live.plugin.extensions;

public class RuntimeData {

	private static RuntimeData sInstance = null;

    public static final int MODE_DEFAULT = -1;
    public static final int MODE_STOPED = -2; //停止状态

    /**
     * Starts at MODE_DEFAULT; setPlayMode stores any int, including values outside the named
     * constants.
     */
    private int mPlayMode = MODE_DEFAULT;

    private boolean mIsMenuVisiable = false;
    
    private boolean mIsChannelListVisiable = false;

    private RuntimeData(){
    	
    }
    
	public static RuntimeData getInstance(){
		if (sInstance == null){
			sInstance = new RuntimeData();
		}
		return sInstance;
	}
	
	public int getPlayMode(){
		return mPlayMode;
	}
	
	public boolean isChannelListVisiable(){
		return mIsChannelListVisiable;
	}
	
	public boolean isMenuVisiable(){
		return mIsMenuVisiable;
	}
	
	public void setChannelListVisiable(boolean flag){
		mIsChannelListVisiable = flag;
	}
	
	public void setMenuVisiable(boolean flag){
		mIsMenuVisiable = flag;
	}
	
	public void setPlayMode(int mode){
		mPlayMode = mode;
	}
}
