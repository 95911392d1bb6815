/*
 * Holds an exit callback and otherwise stays inert: both data setters are empty, so the view keeps
 * nothing to show. Its behaviour is limited to hide, which reports onHide when the view goes from
 * visible to gone, and release, which drops the callback.
 */
package com.quadarix.play.function.videoexit;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.play.PlayDefine;

/**
 * The exit view of the live players (LiveBasicViewManager): a panel over the video that would
 * offer leaving (button 0), staying, or a recommended programme. Nothing brings it up: a second
 * BACK leaves the player instead (see LiveBasicViewManager.exit), so it stays hidden and its exit
 * data has nothing to show.
 */
public class VideoExitView extends MAbsoluteLayout {
    private VideoExitCallback mCallback;

    public VideoExitView(Context context) {
        super(context);
    }

    public VideoExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(VideoExitCallback callback) {
        mCallback = callback;
    }

    /** The programme being left; nothing of it is shown while the view stays hidden. */
    public void setData(PlayDefine.PLAY_DATA data, boolean isPlayEnd) {
    }

    /** The channels recommended on leaving; the bean carries none yet, so there is nothing to show. */
    public void setLiveExitData(LiveDefine.INFO_CHANNELRECOMMEND recommend) {
    }

    /**
     * Hides the view; when it was showing, the callback hears onHide (the player resumes).
     */
    public void hide() {
        // onHide is reported only on a change from VISIBLE, so repeated hide calls, or one made
        // while the view is already hidden, report nothing.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (mCallback != null) {
                mCallback.onHide();
            }
        }
    }

    public void release() {
        // After release, hide still makes the view gone but tells no one.
        mCallback = null;
    }

    /** What the exit view reports. */
    public interface VideoExitCallback {
        /** A button was pressed: 0 leaves the player, any other one stays. */
        void clickButton(int position);

        /** A recommended programme was chosen. */
        void clickPoster(CommonDefine.INFO_BASEITEM info);

        /** The view was hidden. */
        void onHide();
    }
}
