/*
 * Tracks which live program is playing and emits paired start and end playback logs through
 * LiveChannelListPlayBiLog. programStart remembers the channel details, program title and start
 * time, then sends a "startplay" entry. programEnd sends an "endplay" entry with the elapsed
 * seconds, but only if the same channel and title are still current, and it clears the current
 * title every time. programStart skips a title equal to the current one. So calling programEnd
 * between two starts of the same program is what lets the second start be logged.
 */
package com.dalrerio.live.bi;

import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;

public class ProgramTimeBiDefine {
    private static final String TAG = "ProgramTimeBiDefine";
    private static ProgramTimeBiDefine mSelf = null;
    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static ProgramTimeBiDefine getInstance(){
        if(mSelf==null){
            mSelf=new ProgramTimeBiDefine();
        }
        return mSelf;
    }
    private String mLiveType;
    private String mTypeName;
    private String mContentType;
    private String mLiveChannelCode;
    private String mLiveChanelName;
    private String mSourcePage;
    private String mProgramName;
    private long mProgramStartTime;
    private long mProgramDuration;
    private String mCurrentProgramName;
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurChannel;
    private String mVideoSid;
    private String mVideoName;
    private String mType;
    /**
     * Returns the item title only when the type is 2 and the item exists; otherwise it returns an
     * empty string.
     */
    public static String getProgramName(int mPlayUrlType,LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem mCurProgramItem) {
        String result = "";
        if (mPlayUrlType == 2)
            if (mCurProgramItem != null)
                result = mCurProgramItem.title;

        return result;
    }
    /**
     * Follows the same rule as getProgramName, but returns the sid.
     */
    public static String getProgramSid(int mPlayUrlType,LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem mCurProgramItem) {
        String result = "";
        if (mPlayUrlType == 2)
            if (mCurProgramItem != null)
                result = mCurProgramItem.sid;
        return result;
    }
    private String mNextPageId;
    private String mCurrentPageId;
    public String getCurrentProgramName() {
        return mCurrentProgramName;
    }
    /**
     * 发送bi日志直播播放结束
     after play on program ,empty program name
     */
    public void programEnd(LiveDefine.INFO_CHANNEL_PLAYITEM mCurProgramItem, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurChannel){
        String mProgramName="";
        if(mCurProgramItem!=null){
            mProgramName=mCurProgramItem.title;
        }
        // Compares the channel sid and title with those saved by programStart, so an end for a
        // different program sends nothing.
        if (mCurChannel != null&&mCurChannel.sid.equals(mLiveChannelCode)&&mProgramName.equals(this.mProgramName)) {
            // A zero start time means programStart has not set one yet, so no duration is sent.
            if(mProgramStartTime!=0){
                // Rounds the elapsed milliseconds to the nearest second: 12,499 ms gives 12, and
                // 12,500 ms gives 13.
                mProgramDuration = (long) ((System.currentTimeMillis()-mProgramStartTime+500)/1000);
                LiveChannelListPlayBiLog programendevent=new LiveChannelListPlayBiLog(mSourcePage, mLiveType, mTypeName, mLiveChannelCode, mLiveChanelName, "endplay", mProgramDuration, mContentType,"live","live","",mProgramName);
                programendevent.send();
            }
        }
        // This runs whether or not an entry was sent, so the next programStart for any title, even
        // the same one, is logged.
        ProgramTimeBiDefine.getInstance().setProgramName(null);
    }

    /**
     * 发送bi直播播放开始
     */
    public void programStart(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurChannel, LiveDefine.INFO_CHANNEL_PLAYITEM mCurProgramItem, PlayDefine.PLAY_DATA mCurPlayData, PlayDefine.LIVE_TYPE type) {
        String mProgramName = "";
        if (mCurProgramItem != null) {
            mProgramName = mCurProgramItem.title;
        }

        // mCurPlayData and type are read only inside this branch, and they must then be non-null.
        if (mCurChannel != null && (getCurrentProgramName() == null || !getCurrentProgramName().equals(mProgramName))) {
            mProgramStartTime = System.currentTimeMillis();
            this.mCurChannel = mCurChannel;
            mSourcePage = mCurPlayData.sourcePage;
            mLiveType = PlayUtil.getChannelType(mCurChannel.type);
            mTypeName = mCurChannel.tagCode;
            mLiveChannelCode = mCurChannel.sid;
            mLiveChanelName = mCurChannel.channelName;
            mContentType = type.getName();
            this.mProgramName = mProgramName;
            setProgramName(this.mProgramName);

            LiveChannelListPlayBiLog programstartevent=new LiveChannelListPlayBiLog(mSourcePage, mLiveType, mTypeName, mLiveChannelCode, mLiveChanelName, "startplay", 0, mContentType,"live","live","", this.mProgramName);
            programstartevent.send();
        }
    }
    public void setProgramName(String mProgramName){
        this.mCurrentProgramName=mProgramName;
    }
}
