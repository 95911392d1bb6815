/*
 * Groups the value types and enums that the play layer passes between pages, the play manager,
 * controllers and view managers. It has no behaviour beyond LIVE_TYPE's index and log name and
 * DIFINITION_ITEM's ordering. A page fills PLAY_DATA and, if it wants, a PLAY_CONFIGURATION.
 * Controllers exchange COMMONEVENT, COMMONINFO and PLAY_STATUS keys with their views and pages,
 * and the EXITTYPE, FINISHTYPE and STOPTYPE values describe how playback ends.
 */
package com.quadarix.play;

import android.view.KeyEvent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.play.helper.shortvideo.SVAbstractPlayListHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Definitions of the player: what a page hands the player (PLAY_DATA, PLAY_CONFIGURATION), the
 * events and queries between controllers and view managers, and the ways playback ends.
 */
public class PlayDefine {

    /** What to play and where it was opened from. */
    public static class PLAY_DATA {
        /** Which controller plays it: 0 vod, 1 live, 5/7 push, 6 net live, 8 h5 vod, 99 h5 full screen. */
        public int playMode;
        /**
         * Id of the programme; ScalePlayView stores it as the sid of the collect entry.
         */
        public String sid;
        public String title;
        /**
         * PlayUtil.getPlayListType picks a short-video list for "hot", "mv", "xiqu" and "sports",
         * and an episode list for any other non-null value.
         */
        public String contentType;
        public String tagCode;
        public int tagType;
        public int linkType;
        /**
         * The H5 players find their programme by this value together with tagType.
         */
        public String linkValue;
        public int playingIndex;
        /** How the play page was entered (2 adds the channel to the live history, 4 loads the net list on demand). */
        public int entryType;
        public boolean showList;
        /** Review entry: "MM-dd". */
        public String playDate;
        /** Review entry: "HH:mm". */
        public String playTimeStart;
        /**
         * Same "HH:mm" form as playTimeStart; PlayUtil.calculateDuration takes two times of this
         * form and counts an end before the start as falling on the next day.
         */
        public String playTimeEnd;
        public String sourcePage;
        /** Background colour of the scaled-down player; -1 for none. */
        public int scaleColor;
        public boolean hasDanmu;
        public JUMPCODE jumpCode;
        /** The list id of an MV list (rank code, singer ...). */
        public String pid;
        public String year;
        public String week;
        /** False plays an MV once instead of repeating it. */
        public boolean MusicSingleCyle;
        public DetailDefine.INFO_DETAIL detailInfo;
        /** A pushed URL, played as it is. */
        public String playUrl;
        /** The short-video list to play through. */
        public SVAbstractPlayListHelper sVPlayListHelper;

        /**
         * These three fields start as empty strings, so the getters return "" rather than null
         * until a setter stores something else.
         */
        private String subTagType = "";
        private String channelSid = "";
        private String channelName = "";

        public String getSubTagType() {
            return subTagType;
        }

        public void setSubTagType(String subTagType) {
            this.subTagType = subTagType;
        }

        public String getChannelSid() {
            return channelSid;
        }

        public void setChannelSid(String channelSid) {
            this.channelSid = channelSid;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }

    /** Where a play request comes from when it is not a plain programme. */
    public enum JUMPCODE {
        danmu,
        mvTopRank,
        mvSinger,
        mvSubject,
        recommend
    }

    /** How the player goes on when a video ends. */
    public static class PLAY_CONFIGURATION {
        /**
         * Defaults to leaving the player at the end; ScalePlayView switches it to playEnd_next so
         * that its list keeps playing.
         */
        public PLAYCONFIG playCompleteMode = PLAYCONFIG.playEnd_exit;
    }

    /** The values of PLAY_CONFIGURATION.playCompleteMode. */
    public enum PLAYCONFIG {
        /** Leave the player. */
        playEnd_exit,
        /** Play the next item. */
        playEnd_next,
        /** Play the same item again. */
        playEnd_singleCycle,
        /** Stay after the current item, whatever follows. */
        playCurrentEnd_exit
    }

    /** What the live player plays: the channel, a past programme, or a programme ahead of time. */
    public enum LIVE_TYPE {
        LIVE_CHANEL(0, "live"),
        LIVE_PROGRAM(1, "review"),
        LIVE_LOOKFIRST(2, "lookfirst");

        private final int index;
        private final String logName;

        LIVE_TYPE(int index, String name) {
            this.index = index;
            this.logName = name;
        }

        public int getIndex() {
            // The fixed number given to each constant; for the three constants as declared it
            // matches ordinal(), and reordering them would break that match.
            return index;
        }

        /** The name the play logs use. */
        public String getName() {
            // Not the same as name(): LIVE_CHANEL.getName() is "live", while LIVE_CHANEL.name() is
            // "LIVE_CHANEL".
            return logName;
        }
    }

    /** Kinds of play list. */
    public enum PLAYLIST_TYPE {
        /**
         * PlayUtil.getPlayListType returns none when either the data or the content type is null.
         */
        none,
        longVideo,
        shortVideo
    }

    /** The views of the player, as view managers report them shown or hidden. */
    public enum PLAYVIEWID {
        commonMenu,
        kidsClockView,
        liveCustomer,
        livePlayCtrlView,
        liveReviewView,
        mvTopRankList,
        playQRCodeForDanmuView,
        vodPlayCtrlView
    }

    /** Events a controller sends its view manager (and views send back). */
    public enum COMMONEVENT {
        /**
         * The enum fixes no value type: each constant's value is passed as Object, as in
         * getCommonParams and setCommonEvent.
         */
        ADD_MENU_CHANNEL,
        ADD_MENU_DIFINITIONLIST,
        ADD_MENU_GUIDE,
        ADD_MENU_LOG_EPORT,
        ADD_MENU_PLAYER,
        ADD_MENU_REVERSE,
        ADD_MENU_SOURCELIST,
        ADD_MENU_VIDEOSCALE,
        /**
         * ScalePlayView uses this key with getCommonParams to ask whether one of the player's
         * views is open and should take the keys; an answer of Boolean.TRUE means yes.
         */
        CATCH_KEY_EVENT,
        CLEAR_DANMU_DATA,
        CLEAR_MENU_ALL,
        CLEAR_PROGRESS_INFO,
        COVER_AD_SCREEN,
        DANMU_PAUSE,
        DANMU_PLAY,
        GET_MENU_VIDEOSCALE,
        HIDE_ALL_VIEW,
        HIDE_BUFFER_LOADING,
        HIDE_DANMU,
        HIDE_ENTERVIEW,
        HIDE_PLAYLIST,
        HIDE_PROGRESS_VIEW,
        HIDE_SINGLECYCLE,
        NOTICE_PAUSE,
        PLAYEVENT_CUR_PLAYTIME,
        PLAYEVENT_SCREEN_LARGE,
        PLAYEVENT_TOTAL_PLAYTIME,
        PLAY_CHANNEL_TYPE,
        PLAY_NEXT,
        PLAY_NEXT_CHANNEL,
        PLAY_PAUSE_STATUS,
        PLAY_PRE_CHANNEL,
        PLAY_REVIEW_NEXT,
        PLAY_REVIEW_PREVIOUS,
        REFRESH_CURRENTPLAYINFO,
        REFRESH_PLAYINFO,
        REFRESH_PLAYLIST_DATA,
        RELEASE_ALL_VIEW,
        SET_DANMU_DATA,
        SET_DISPLAY_SIZE,
        SET_ENTERVIEW_DATA,
        SET_ENTERVIEW_DIFINITION,
        SET_ENTERVIEW_SOURCE,
        SET_ENTERVIEW_SPEED,
        SET_EXITPLAY_DATA,
        SET_EXITPLAY_LIVE_DATA,
        SET_LIVE_PLAY_NO,
        SET_LIVE_TYPE,
        SET_PLAYCTRL_INFO,
        SET_PLAYCTRL_PROGRESSINFO,
        SET_PLAYINFO,
        SET_PLAYLIST_DATA,
        SET_PLAYLIST_INDEX,
        SET_PROGRESS_DATA,
        SET_PROGRESS_DIFINITION,
        SET_PROGRESS_PRELOADING,
        SET_PROGRESS_TIME,
        SHOW_BUFFER_LOADING,
        SHOW_CHANNEL_CODE,
        SHOW_DANMU,
        SHOW_ENTERVIEW,
        SHOW_EXITPLAY_VIEW,
        SHOW_LIVE_GUAID,
        SHOW_LIVE_TIPS,
        SHOW_MENU,
        SHOW_MSG_LOADING,
        SHOW_PLAYINFO,
        SHOW_PLAYLIST,
        SHOW_PLAY_SOURCETIPS,
        SHOW_PROGRESS_VIEW,
        SHOW_QRCODE,
        SHOW_SINGLECYLE,
        SWITCH_NEXT,
        SWITCH_PREVIOUS,
        VOICE_EXCUTE_CMD,
        VOICE_HIDE_PROGRESS,
        VOICE_SEEK_PROGRESS,
        VOICE_SHOW_EXIT,
        VOICE_SHOW_PROGRESS
    }

    /** Values a view manager asks its controller for (and the other way round). */
    public enum COMMONINFO {
        /**
         * A separate enum from COMMONEVENT even where names match, so COMMONINFO.CATCH_KEY_EVENT
         * and COMMONEVENT.CATCH_KEY_EVENT are different keys.
         */
        CATCH_KEY_EVENT,
        GET_LIST_SIZE,
        GET_LIVE_PLAY_TAGCODE,
        GET_MENU_VIDEOSCALE,
        HAS_NEXT,
        PLAY_INDEX
    }

    /** Player state a page reads or sets through the controller. */
    public enum PLAY_STATUS {
        /**
         * get_ keys are read with getPlayStatus and set_ keys are written with setPlayStatus.
         * ScalePlayView passes a Boolean for set_playPause (true plays) and set_scaleMode (true is
         * large), and reads get_playStatus and get_scaleMode as Boolean.
         */
        get_isLive,
        get_playStatus,
        get_scaleMode,
        set_bounds,
        set_onresume,
        set_playPause,
        set_rect,
        set_scaleMode
    }

    /** Events a controller reports to the page. */
    public enum PLAYEVENT {
        PLAY_PAUSE,
        PLAY_ERROR
    }

    /** Why playback failed. */
    public enum ERRORTYPE {
        infoError,
        infoExpiredError,
        netWorkError,
        playerError
    }

    /** Why the player is left. */
    public enum EXITTYPE {
        noneExit,
        userExit,
        playEndExit,
        /**
         * A different constant from PLAYCONFIG.playEnd_singleCycle, which has the same name; the
         * two belong to different types and never compare equal.
         */
        playEnd_singleCycle,
        errorExit,
        expiredExit,
        netErrorExit,
        backToKidsExit
    }

    /** How the player is finished. */
    public enum FINISHTYPE {
        /** The player ends itself (leaving by the user, play end, error). */
        PLAY_FINISH,
        /** The page is being destroyed and finishes the player. */
        PAGE_KILL_FINISH
    }

    /** Who stops playback. */
    public enum STOPTYPE {
        /**
         * USERSTOP makes BasePlaySupport.stop mark the stop as the user's; PLAYERSTOP stops
         * without touching that mark.
         */
        PLAYERSTOP,
        USERSTOP
    }

    /** What the "my channel" menu entry does for the current channel. */
    public enum ADD_MY_CHANNEL_PARAM {
        PARAM_TO_ADD,
        PARAM_TO_DELETE,
        PARAM_TO_HIDE
    }

    /** A definition (resolution) the current video is offered in; sorted by ascending num. */
    public static class DIFINITION_ITEM implements Comparable<DIFINITION_ITEM> {
        /**
         * The definition code; PlayUtil knows "SD", "HD", "SHD", "BD" and "XD".
         */
        public String code;
        public String name;
        /** The rank of the definition. */
        public int num;

        /**
         * Integer.compare gives ascending num without the overflow a subtraction could hit. Equal
         * num compares as 0, so a stable sort such as Collections.sort keeps those items in their
         * existing order.
         */
        @Override
        public int compareTo(DIFINITION_ITEM another) {
            return Integer.compare(num, another.num);
        }
    }

    /**
     * The URLs a page URL was resolved to, one element per definition; filled by the URL parser.
     * The two getters return the same list.
     */
    public interface PARSED_URL_INFO<E> {
        ArrayList<E> getUrlElements();

        ArrayList<E> getUrlList();
    }

    /** The result of resolving a page URL into playable URLs. */
    public static class INFO_PARSERESULT {
        /** The parser's status value (SUCCESS or a failure). */
        public Object result;
        /** The parser's result code, logged on failure. */
        public Object resultCode;
        public String pageUrl;
        /** Null when the page URL plays as it is. */
        @SuppressWarnings("rawtypes")
        public PARSED_URL_INFO parsedResultInfo;
    }

    /** What the play controls show. Times in seconds. */
    public static class INFO_PLAY {
        public String mProgramName;
        public String mDirector;
        public String mClarity;
        public int mTotalTime;
        public int mPlayedTime;
        public int mBufferingTime;
    }

    /** What the loading view shows before a video starts. */
    public static class INFO_VIDEOLOADING {
        public String mTitle;
        public String mVideoSource;
        public boolean mAlreadPlayed;
    }

    /** A year or week of the MV top rank. */
    public static class INFO_MVRANKTIME {
        public String code;
        public String name;
    }

    /** The years of the MV top rank and the weeks of each year (by year code). */
    public static class INFO_MVTOPRANK {
        public String code;
        public ArrayList<INFO_MVRANKTIME> yearList;
        public HashMap<String, ArrayList<INFO_MVRANKTIME>> weekMap;
    }

    /** A play list view of the vod player (episodes, short videos, net channels). */
    public interface VideoPlaylistIF {
        void show();

        void hide();

        boolean isShowing();

        boolean dispatchKeyEvent(KeyEvent event);

        int getListSize();

        int getPlayingIndex();

        boolean hasNext();

        boolean playNextEpisode();

        boolean playPreEpisode();

        boolean playTarget(String target);

        void setCurPlayIndex(int index);

        void realse();
    }

    /** The channel list view of the live player. */
    public interface LivePlaylistIF {
        /**
         * Tells whether the channel, a past programme or a programme ahead of time is playing;
         * PlayUtil.isReviewOrLookFirst is true for the last two.
         */
        LIVE_TYPE getLiveType();

        void setCurPlayChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);

        void realse();
    }
}
