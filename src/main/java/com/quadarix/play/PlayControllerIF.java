/*
 * Declares the calls a play page makes on its player: starting, changing, stopping and finishing
 * playback, and handling keys and voice commands. Generic get and set hooks keyed by the
 * PlayDefine enums let pages and view managers exchange values without knowing which controller
 * type they hold.
 */
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;

import java.util.ArrayList;
import java.util.Map;

/** What a player (the play manager and each controller) offers its page. */
public interface PlayControllerIF {
    void startPlay(Context context, MAbsoluteLayout rootLayout, Rect rect, PlayDefine.PLAY_DATA data);

    void changePlay(PlayDefine.PLAY_DATA data);

    void stopPlay(PlayDefine.STOPTYPE type);

    void finishPlay(PlayDefine.FINISHTYPE type);

    /**
     * Returns whether the player consumed the key; ScalePlayView returns this as its own dispatch
     * result.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    String execVoiceEvent(int eventId, Object info);

    void execVoiceOperation(String command);

    ArrayList<String> getVoiceParams();

    Map<String, Object> getBackValues();

    void saveBackValue(String key, Object value);

    /**
     * Values come back as Object; ScalePlayView reads CATCH_KEY_EVENT and treats anything but
     * Boolean.TRUE as false.
     */
    Object getCommonParams(PlayDefine.COMMONEVENT event);

    void setCommonEvent(PlayDefine.COMMONEVENT event, Object value);

    PlayDefine.PLAY_CONFIGURATION getPlayConfig();

    void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config);

    Object getPlayStatus(PlayDefine.PLAY_STATUS status);

    void setPlayStatus(PlayDefine.PLAY_STATUS status, Object value);

    Map<String, String> getPlayerBIParams();

    boolean isInPrepare();

    void onActivityResume();

    void onActivityStop(boolean isFinish);

    void setDetailInfo(DetailDefine.INFO_DETAIL detail);

    void setOnGetDanmuListener(OnGetDanmuListener listener);

    void setPlayEventListener(PlayEventListener listener);

    void setSeek(int time);
}
