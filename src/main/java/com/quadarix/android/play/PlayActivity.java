/*
 * Builds one PLAY_DATA from the values the page was opened with, stores its play mode in
 * RuntimeData, and hands the data and the root layout to a PlayManager that does all the playing.
 * The activity forwards every key and lifecycle step to that manager. When the manager reports an
 * exit, the page finishes with the manager's back values. RuntimeData holds the play mode set in
 * onCreate for the page's whole life, and onDestroy puts MODE_DEFAULT back.
 */
package com.quadarix.android.play;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.base.R;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayManager;
import com.quadarix.play.playevent.AbstractPlayEventListener;

import java.util.Map;

/**
 * The play page (page_id_play): plays what it was opened with in full screen through a
 * PlayManager. It is opened with a "playData" value (a PLAY_DATA, from the program list and
 * filter pages) or with the string values of a live link ("mode" "live", "sid" or
 * "channelCode", "tagCode", "linkType", "showList"; "playDate" "MM-dd", "playTimeStart" and
 * "playTimeEnd" "HH:mm" name a past programme to play), of the player of phone pushes ("mode"
 * "push": it plays what the push service hands it) or of another player ("mode" its play mode
 * number, "sid", "tagCode", "linkValue", "tagType", "entryType", "contentType"). Leaving hands
 * the player's back values to the page below.
 */
public class PlayActivity extends BaseActivity {
    /**
     * Set once in onCreate; the key and lifecycle overrides below use it without a null check.
     */
    private PlayManager mPlayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Converted first so RuntimeData has the play mode before the manager is built and
        // playback starts.
        PlayDefine.PLAY_DATA data = toPlayData(StaticFunction.getJumpHelper().getPageData().forwardValues);
        RuntimeData.getInstance().setPlayMode(data.playMode);
        PlayDefine.PLAY_CONFIGURATION configuration = new PlayDefine.PLAY_CONFIGURATION();
        // A video plays on through its play list; the H5 players set their own end.
        configuration.playCompleteMode = PlayDefine.PLAYCONFIG.playEnd_next;
        mPlayManager = new PlayManager(configuration);
        mPlayManager.setPlayEventListener(new AbstractPlayEventListener() {
            @Override
            public void exit(PlayDefine.EXITTYPE exitType) {
                // Finishing through the jump helper hands the manager's back values to the page
                // below; onDestroy then ends the play itself.
                StaticFunction.getJumpHelper().finish(mPlayManager.getBackValues());
            }
        });
        // The root of activity_play must be an MAbsoluteLayout, or this cast throws
        // ClassCastException.
        mPlayManager.startPlay(getContext(), (MAbsoluteLayout) findView(R.id.activity_play_root), null, data);
    }

    /** The play data of the page's values. */
    static PlayDefine.PLAY_DATA toPlayData(Map<String, Object> values) {
        // A ready PLAY_DATA wins: it is returned as is, and every other value in the map is
        // ignored.
        Object playData = values.get("playData");
        if (playData instanceof PlayDefine.PLAY_DATA) {
            return (PlayDefine.PLAY_DATA) playData;
        }
        PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
        // Example: mode "live" with channelCode "c01" and no sid gives playMode 1, contentType
        // "live" and sid "c01".
        if ("live".equals(values.get("mode"))) {
            data.playMode = 1;
            data.contentType = "live";
        } else if ("push".equals(values.get("mode"))) {
            data.playMode = 5;
        } else if (values.get("mode") != null) {
            // The other players come by their play mode number (6 webcast, 8 and 99 H5); an
            // unknown content type is taken from the play information.
            data.playMode = Integer.parseInt(values.get("mode").toString());
            // A missing contentType becomes an empty string, not null, unlike the fields filled
            // through text().
            data.contentType = values.get("contentType") == null ? "" : values.get("contentType").toString();
            // This linkValue is overwritten by the tag code further down when linkType is 2.
            data.linkValue = text(values.get("linkValue"));
            data.tagType = values.get("tagType") == null ? 0 : Integer.parseInt(values.get("tagType").toString());
            data.entryType = values.get("entryType") == null ? 0 : Integer.parseInt(values.get("entryType").toString());
        }
        // sid wins over channelCode when both are given; with neither, sid stays null.
        data.sid = text(values.get("sid") != null ? values.get("sid") : values.get("channelCode"));
        data.title = text(values.get("channelName"));
        data.tagCode = text(values.get("tagCode"));
        data.linkType = values.get("linkType") == null ? 0 : Integer.parseInt(values.get("linkType").toString());
        // For link type 2 the tag code serves as the link value, whatever linkValue held before.
        if (data.linkType == 2) {
            data.linkValue = data.tagCode;
        }
        // Kept as the strings given; their date and time formats are not checked here.
        data.playDate = text(values.get("playDate"));
        data.playTimeStart = text(values.get("playTimeStart"));
        data.playTimeEnd = text(values.get("playTimeEnd"));
        Object showList = values.get("showList");
        // Any value except "0" or "false" turns the list on, e.g. "1", "true" or Boolean.TRUE; a
        // missing value turns it off.
        data.showList = showList != null && !"0".equals(showList.toString()) && !"false".equals(showList.toString());
        return data;
    }

    private static String text(Object value) {
        // Null stays null instead of becoming the string "null".
        return value == null ? null : value.toString();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Every key goes to the player; its answer tells whether the key was used.
        return mPlayManager.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player picks up again after the base class has finished resuming the page.
        mPlayManager.onActivityResume();
    }

    @Override
    protected void onStop() {
        // The player is stopped before the base class runs its own stop handling.
        mPlayManager.onActivityStop(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Playback is finished first, then the play mode is reset, and only then is the page torn
        // down.
        mPlayManager.finishPlay(PlayDefine.FINISHTYPE.PLAY_FINISH);
        RuntimeData.getInstance().setPlayMode(RuntimeData.MODE_DEFAULT);
        super.onDestroy();
    }
}
