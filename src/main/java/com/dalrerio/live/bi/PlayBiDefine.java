/*
 * Tracks one playback session as a series of timed stages: info, parser, start, buffer and end.
 * Each start method records a time and raises an in-record flag. Each end method clears the flag,
 * records the end time, and uploads a record for that stage. Every record carries the same page
 * properties and playSessionId, and the start, buffer and end records also carry the most recent
 * parserSessionId. Buffering and the end record are accepted only after playBeginBiStart.
 * playBiEnd first closes any stage still open and then uploads the end record. finish forces that
 * end when the session was never closed.
 */
package com.dalrerio.live.bi;

import android.text.TextUtils;

import com.dalrerio.live.data.AppDataInfo;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;

import java.util.UUID;

public class PlayBiDefine {
    private static final String TAG = "PlayBiDefine";


    public static final String PAGE_PROP_CONTENTTYPE = "contentType";
    public static final String PAGE_PROP_SUBCONTENTTYPE = "subContentType";
    public static final String PAGE_PROP_LIVECHANNELSID = "liveChannelSid";
    public static final String PAGE_PROP_LIVECHANELNAME = "liveChannelName";


    public static final String PLAY_CONTENTTYPE_LIVE="telecaste";
    public static final String PLAY_CONTENTTYPE_BACK="replay";
    public static final String PLAY_CONTENTTYPE_SHORTPLAY="carousel";

    public static final String PLAY_CONTENTTYPE_WEBCAST="webcast";

    public static final String PLAY_PAGEID="live";


    public static final String STATUS_FALSE = "failure";
    public static final String STATUS_LOCAL="local";
    public static final String STATUS_SUCCESS ="success";

    public static final String PLAY_EXIT_TYPE_USER_EXIT = "userexit";
    public static final String PLAY_EXIT_TYPE_PLAY_END = "playend";
    public static final String PLAY_EXIT_TYPE_PLAY_ERROR="playerror";

    public static final String PLAY_BUFFER_STATUS_SUCCESS = "success";
    public static final String PLAY_BUFFER_STATUS_CANCLE = "cancel";
    public static final String PLAY_BUFFER_STATUS_OVERTIME = "overtime";

    /**
     * These are the page properties copied into every stage record this instance uploads.
     */
    private String contentType;
    private String subContentType;
    private String liveChannelSid;
    private  String liveChanelName;



    /**
     * Holds the ISP text taken from app data. It is refreshed each time a start stage ends and
     * keeps its last value when the lookup returns null.
     */
    private String netIsp = "";

    //控制开关
    private boolean infoBiInRecord = false;
    /**
     * Each in-record flag is true between a stage's start and end calls; uploadRecordBi reads
     * these flags to close stages that are still open.
     */
    private boolean parserBiInRecord = false;
    private boolean startBiInRecord = false;
    private boolean bufferBiInRecord = false;


    /**
     * Becomes false as soon as any stage starts and true once playBiEnd uploads; finish checks it,
     * and it also stops a second end record.
     */
    private boolean lastRecordIsEnd = true;
    /**
     * True from playBeginBiStart until playBiEnd; bufferBiStart and playBiEnd do nothing outside
     * this window.
     */
    private boolean playerStart = false;


    /**
     * One random UUID per instance; attached to every stage record so that the records of a single
     * playback can be grouped.
     */
    private String playSessionId;


    //录入信息节点
    private long infoStartTime;
    private long infoEndTime;
    private String infoStatus;
    private String infoErrorCode;
    private String infoSourceList;
    //~录入信息节点


    //录入解析阶段埋点
    private String parserSource;
    private String parserLuascrip;
    /**
     * Replaced on each parserBiStart and null until the first one; later start, buffer and end
     * records report whichever parse ran last.
     */
    private String parserSessionId;
    private long parserStartTime;
    private long parserEndTime;
    private String parserStatus;
    private String parserErrorCode;
    private String parserSourceUrl;
    private int parserSourceIndex;



    //录入开始播放阶段埋点
    private String start_playerType;
    private String start_definition;
    /**
     * The switch flags are stored as 1 or 0.
     */
    private int start_userSwitch;
    private int start_autoSwitch;
    private int start_retryTimes;
    private int start_maxRetryTimes;
    private String start_playUrl;
    private String start_status;
    private String start_errorCode;
    private String start_source;
    private long start_startTime;
    private long start_endTime;

    //录入结束阶段埋点
    private String end_playerType;
    private String end_definition;
    /**
     * Besides going into the end record, the exit type chooses the buffer status when
     * uploadRecordBi closes an open buffer.
     */
    private String end_exitType;
    private String end_errorCode;
    private String end_source;
    private long end_videoTime;
    private long end_startTime;
    private long end_endTime;
    private String end_luascript;
    private String end_status;

    //录入缓存阶段埋点
    private String buffer_playerType;
    private String buffer_definition;
    private String buffer_status;
    private String buffer_bufferType;
    private long   buffer_videoTime;
    private String buffer_source;
    private long buffer_startTime;
    private long buffer_endTime;

    /**
     * Set by recordSought and cleared by the next bufferBiStart that has to work out its own
     * buffer type.
     */
    private boolean sought = false;


    public PlayBiDefine(String contentType,String subContentType,String liveChannelSid,String liveChanelName){
        LogHelper.debugLog(TAG, String.format("create PlayBi by %s %s %s %s",contentType,subContentType,liveChannelSid,liveChanelName));
        this.contentType = contentType;
        this.subContentType = subContentType;
        this.liveChannelSid = liveChannelSid;
        this.liveChanelName = liveChanelName;
        // The session id is fixed for the object's lifetime, so a new playback needs a new
        // PlayBiDefine.
        this.playSessionId = UUID.randomUUID().toString();
    }

    //1、 录入信息节点
    public void infoBiStart(){
        LogHelper.debugLog(TAG, "infoBi 00000");
        infoStartTime = System.currentTimeMillis();
        infoBiInRecord = true;
        // Any started stage marks the session as unfinished, so finish will later force an end
        // record.
        lastRecordIsEnd = false;
    }
    /**
     * The upload happens without checking infoBiInRecord, so calling this without infoBiStart
     * reports a start time of 0.
     */
    public void infoBiEnd(String status,String errorCode,String sourceList){
        LogHelper.debugLog(TAG,String.format("infoBi ----- by %s %s %s ", status,errorCode,sourceList));
        infoBiInRecord = false;
        this.infoStatus = status;
        this.infoErrorCode = errorCode;
        this.infoSourceList = sourceList;
        infoEndTime = System.currentTimeMillis();
        PlayInfoBi playInfoBi = new PlayInfoBi();
        playInfoBi.setPageProp(contentType,subContentType,liveChannelSid,liveChanelName);
        playInfoBi.setEvenetProp(this.infoStatus,this.infoErrorCode,this.infoSourceList,this.infoStartTime,this.infoEndTime,this.playSessionId);
        playInfoBi.upload();
    }


    //2、 录入解析断


    // 0: system player, 1: third-party player
    private String getPlayTypeStrByTypeCode(int typecode){
        // Codes other than 0 and 1 give an empty string; for example, 2 gives "".
        String playerType = "";

        if (typecode == 0)
            playerType = "system";
        if(typecode == 1)
            playerType = "third";

        return playerType;
    }


    public void parserBiStart(String luaScript,String source,String sourceUrl,int sourceIndex){
        LogHelper.debugLog(TAG, String.format("parserBi 00000 by: %s , %s",luaScript,source));
        // Like infoBiEnd, parserBiEnd does not check its flag, so it uploads whether or not a
        // parse was started.
        lastRecordIsEnd = false;

        parserBiInRecord = true;
        parserSource = source;
        parserLuascrip = luaScript;
        // A fresh parser session per parse attempt lets start, buffer and end records point to the
        // parse that produced the URL being played.
        parserSessionId = UUID.randomUUID().toString();
        parserStartTime = System.currentTimeMillis();
        parserSourceUrl = sourceUrl;
        parserSourceIndex = sourceIndex;
    }
    public void parserBiEnd(String status,String errrorCode){
        LogHelper.debugLog(TAG,String.format("parserBi ----- by: %s , %s",status,errrorCode));

        parserBiInRecord = false;
        parserStatus = status;
        parserErrorCode =errrorCode;
        parserEndTime =System.currentTimeMillis();

        PlayParserBi bi = new PlayParserBi();
        bi.setPageProp(contentType,subContentType,liveChannelSid,liveChanelName);
        bi.setEvenetProp(parserLuascrip,parserStatus,parserErrorCode,parserSource,parserSourceUrl,parserSourceIndex,
                parserStartTime,parserEndTime,playSessionId,parserSessionId);
        bi.upload();
    }


    public void playBeginBiStart(int playerType, String definition, boolean autoSwitch,
                                 boolean userSwitch,int retryTimes,int maxRetryTimes,
                                 String playUrl,String source){
        LogHelper.debugLog(TAG,String.format("startBi  00000 by: %s , %s, %s, %s, %s, %s, %s, %s",
                playerType,definition,autoSwitch,userSwitch,retryTimes,maxRetryTimes,playUrl,source));

        startBiInRecord = true;
        lastRecordIsEnd = false;
        // Opens the window in which buffering and the end record are accepted.
        playerStart = true;

        this.start_startTime = System.currentTimeMillis();
        this.start_playerType = getPlayTypeStrByTypeCode(playerType);
        this.start_definition = definition;
        // Booleans become 1 or 0; for example, autoSwitch true gives 1.
        this.start_autoSwitch = autoSwitch?1:0;
        this.start_userSwitch = userSwitch?1:0;
        this.start_retryTimes = retryTimes;
        this.start_maxRetryTimes = maxRetryTimes;
        this.start_playUrl = playUrl;
        this.start_source = source;
    }

    public void playBeginBiEnd(String status,String errorCode){
        // Returns when no start stage is open, so a repeated call uploads nothing; this is also
        // why uploadRecordBi can call it with placeholder values.
        if(false == startBiInRecord)
            return;

        LogHelper.debugLog(TAG,String.format("startBi ----- by: %s, %s",status,errorCode));
        startBiInRecord = false;
        this.start_status = status;
        this.start_errorCode = errorCode;
        this.start_endTime = System.currentTimeMillis();

        // Reads the ISP from the shared app data store; the cast expects the value stored under
        // this key to be an IspInfo.
        AppDataInfo.IspInfo isp = (AppDataInfo.IspInfo) StaticFunction.getGeneralData().getAppData(SpecialDefine.KEY_APPDATA.KEY_ISP_INFO);

        if(null != isp) {
            netIsp = isp.isp;
        }

        PlayStartBi bi = new PlayStartBi();
        bi.setPageProp(contentType,subContentType,liveChannelSid,liveChanelName);
        bi.setEvenetProp(start_playerType,start_definition,start_userSwitch,start_autoSwitch,
                start_retryTimes,start_maxRetryTimes,start_playUrl,this.start_status,this.start_errorCode,
                start_source,start_startTime,start_endTime,playSessionId,parserSessionId,netIsp);
        bi.upload();
    }

    /**
     * Closes every stage still open, in the order info, start, parser, buffer. status is the end
     * error code: if it is empty the start stage closes with empty values, and otherwise it closes
     * as "failure" with that code, so an error code of "5001" gives
     * playBeginBiEnd("failure","5001").
     */
    private void uploadRecordBi(String status){

        if(infoBiInRecord)
            infoBiEnd("","","");

        if(startBiInRecord){
            if(TextUtils.isEmpty(status))
                playBeginBiEnd("","");
            else
                playBeginBiEnd(STATUS_FALSE,status);
        }

        if(parserBiInRecord)
            parserBiEnd("","");

        // Exit types map to buffer statuses: playerror gives overtime, playend gives success and
        // userexit gives cancel. Any other exit type leaves the buffer stage open.
        if(bufferBiInRecord){
            if(PLAY_EXIT_TYPE_PLAY_ERROR.equals(end_exitType))
                bufferBiEnd(PLAY_BUFFER_STATUS_OVERTIME);
            else if(PLAY_EXIT_TYPE_PLAY_END.equals(end_exitType))
                bufferBiEnd(PLAY_BUFFER_STATUS_SUCCESS);
            else if(PLAY_EXIT_TYPE_USER_EXIT.equals(end_exitType))
                bufferBiEnd(PLAY_BUFFER_STATUS_CANCLE);
        }
    }

    public void playBiEnd(String exitType,String errorCode,long videoTime){
        // Does nothing after the session has already ended, or if playBeginBiStart was never
        // called.
        if(lastRecordIsEnd ||false == playerStart)
            return;
        LogHelper.debugLog(TAG,String.format("endBi ----- by: %s ,%s ,%s ",exitType,errorCode,videoTime));
        // Clearing playerStart first means that later bufferBiStart calls are ignored.
        playerStart = false;

        // The exit type must be stored before uploadRecordBi, because the buffer status mapping
        // reads it.
        this.end_exitType = exitType;
        this.end_errorCode = errorCode;
        this.end_videoTime = videoTime;
        this.end_endTime = System.currentTimeMillis();
        // If the start stage is still open it is closed here, and that sets start_endTime, which
        // the end record below uses as its start time.
        uploadRecordBi(this.end_errorCode);
        // Once the session is marked ended, a repeated playBiEnd or finish returns without
        // uploading.
        lastRecordIsEnd = true;
        PlayEndBi bi = new PlayEndBi();
        bi.setPageProp(contentType,subContentType,liveChannelSid,liveChanelName);
        // The end record reuses the player type, definition and source of the start stage, and
        // covers the span from the end of the start stage to now.
        bi.setEvenetProp(start_playerType,start_definition,end_exitType,end_errorCode,
                start_source,this.end_videoTime,start_endTime,end_endTime,playSessionId,parserSessionId);
        bi.upload();
    }


    public void bufferBiStart(int playerType, String definition,String bufferType,String source,long videoTime){

        // Buffering before playBeginBiStart or after playBiEnd is not recorded.
        if(false == playerStart)
            return;

        LogHelper.debugLog(TAG,String.format("bufferBi 00000 by: %s ,%s ,%s ,%s ,%s",playerType,definition,bufferType,source,videoTime));
        // A second start while a buffer is already open overwrites these fields, so only one
        // buffer record is uploaded for both.
        bufferBiInRecord = true;
        lastRecordIsEnd = false;

        this.buffer_playerType = getPlayTypeStrByTypeCode(playerType);
        this.buffer_definition = definition;

        // An empty type is worked out from state: "startPlay" while the start stage is open,
        // otherwise "seek" once after recordSought, otherwise "play". For example, with the start
        // stage closed and sought true, the type is "seek" and sought is reset.
        if(TextUtils.isEmpty(bufferType)) {
            if (startBiInRecord)
                this.buffer_bufferType = "startPlay";
            else if (sought) {
                sought = false;
                this.buffer_bufferType = "seek";
            } else
                this.buffer_bufferType = "play";
        } else
            this.buffer_bufferType = bufferType;
        this.buffer_videoTime = videoTime;
        this.buffer_source = source;
        this.buffer_startTime = System.currentTimeMillis();
    }

    public void bufferBiEnd(String status){
        // An end without an open buffer is only logged.
        if(false == bufferBiInRecord){
            LogHelper.debugLog(TAG,String.format("bufferBi ----- by: %s ; but not started",status));
            return;
        }

        bufferBiInRecord=false;
        LogHelper.debugLog(TAG,String.format("bufferBi ----- by: %s ",status));
        this.buffer_status = status;
        this.buffer_endTime = System.currentTimeMillis();

        PlayBufferBi bi = new PlayBufferBi();
        bi.setPageProp(contentType,subContentType,liveChannelSid,liveChanelName);
        bi.setEvenetProp(buffer_playerType,buffer_definition,this.buffer_status,
                buffer_bufferType,buffer_videoTime,buffer_source,buffer_startTime,
                buffer_endTime,playSessionId,parserSessionId);
        bi.upload();
    }

    /**
     * Only marks the next buffer start as a seek; it uploads nothing itself.
     */
    public void recordSought(){
        this.sought = true;
    }
    /**
     * Forces an end record as a play error with an empty code and video time 0. playBiEnd still
     * returns if the player never started, so a session that stopped at the info or parser stage
     * uploads nothing here and those stages stay open.
     */
    public void finish(){
        if(false == lastRecordIsEnd)
            playBiEnd(PLAY_EXIT_TYPE_PLAY_ERROR,"",0);
    }

    public String getContentType(){
        return this.contentType;
    }
    public String getLiveChannelSid(){
        return  this.liveChannelSid;
    }

    public String getLiveChannelName(){return this.liveChanelName;}



}
