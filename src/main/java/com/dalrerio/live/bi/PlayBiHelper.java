/*
 * Holds one shared instance that remembers the channel and start time of the current list-page
 * playback. It also offers thin wrappers that each build one record type and send it. Start and
 * end actions for channel-list playback are paired through mPlayChannelCode and mStartDuration, so
 * the end record carries the elapsed seconds it measures itself. The other methods build their
 * record and send it immediately.
 */
package com.dalrerio.live.bi;

public class PlayBiHelper {


    private static PlayBiHelper mSelf;
    private String  mPlayChannelCode;
    private long mStartDuration;


    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static PlayBiHelper getInstance(){
        if(mSelf == null){
            mSelf = new PlayBiHelper();
        }

        return  mSelf;
    }

    public void uploadLiveChannelListPlayClick(String sourcePage,String liveType,String typeName,String liveChannelSid,String liveChanelName,
                                               String actionType,long duration,String contentType,
                                               String pageId, String pageName,String video_sid,String video_name){


        // A "startplay" action remembers the channel and the current time, then sends the caller's
        // duration unchanged.
        if(actionType.equals("startplay")){

            mPlayChannelCode = liveChannelSid;
            mStartDuration =   System.currentTimeMillis();

            LiveChannelListPlayBiLog bi=new LiveChannelListPlayBiLog(sourcePage,liveType,typeName,liveChannelSid,liveChanelName,
                    actionType,duration,contentType,
                    pageId, pageName,video_sid,video_name);
            bi.uploadMap();
        }
        if(actionType.equals("endplay")) {
            // An "endplay" action is recorded only for the channel remembered at start and only
            // while a start time is held; otherwise nothing is sent.
            if (liveChannelSid.equals(mPlayChannelCode)) {

                if (mStartDuration != 0) {

                    // elapsed time rounded to whole seconds
                    long duarationNow = System.currentTimeMillis()-mStartDuration+500;

                    duarationNow = duarationNow/1000;
                    LiveChannelListPlayBiLog bi=new LiveChannelListPlayBiLog(sourcePage,liveType,typeName,liveChannelSid,liveChanelName,
                            actionType,duarationNow,contentType,
                            pageId, pageName,video_sid,video_name);

                    bi.uploadMap();


                    // Clearing both values means a second "endplay" for the same channel sends
                    // nothing until the next "startplay".
                    mStartDuration = 0;
                    mPlayChannelCode = "";

                }

            }

        }

    }

    /**
     * 频道list菜单打开/关闭
     * @param liveSid
     * @param liveName
     * @param contentType
     * @param menuInfo
     * @param state
     */
    public void uploadMenuClick(String liveSid,String liveName,String contentType,String menuInfo,String state){
        MenuBilog bilog =  new MenuBilog(liveSid,liveName,contentType,menuInfo,state);
        bilog.upload();
    }

    public void uploadProgramListClick(String liveType,String typeName,String contentType,String liveChannelSid,String liveChannelName,
                                       String videoSid,String videoName,String startTime,String playDate){
        ProgramListClickBiLog biLog = new ProgramListClickBiLog(liveType,typeName,contentType,liveChannelSid,liveChannelName,videoSid,videoName,startTime,playDate);

        biLog.uploadMap();

    }

    public void uploadShortPlayClick(String sourcePage,String albumSid,String videoSid,String videoName,String controlType,
                                     long duration,String endType,String startType){
        VideoPlayBiLog biLog = new VideoPlayBiLog(sourcePage,albumSid,videoSid,videoName,controlType,duration,endType,startType);

        biLog.upload();
    }

    public void uploadPushLiveClick(int from,String msgId){
        PushLiveBiLog playLog=new PushLiveBiLog(from,msgId);
        playLog.upload();
    }

    public void uploadMessageClickBi(String pageId,String pageName,String action,
                                     String messageType){

        MessageClickBiLog biLog = new MessageClickBiLog(pageId,pageName,action,messageType);

        // The message record keeps its fields in eventMap, so it is sent with uploadMap.
        biLog.uploadMap();
    }
}
