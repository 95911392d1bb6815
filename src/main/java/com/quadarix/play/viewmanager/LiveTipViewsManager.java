/*
 * Shows the live player's tips over a full-screen picture and lets them go on timers. The timers
 * are delayed messages that handleMessage turns into hides or into playing a typed channel number.
 * Digit keys build the number in mChannelNo, and every digit restarts its wait. A full number, or
 * a pause, hands the number to the TipsListener. Leaving full screen clears all tips and any
 * half-typed number.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;

/**
 * The tips of the live player, over the video in full screen: the channel number typed on the
 * remote's digit keys (reported to the listener once typing stops), the code and name of the
 * channel the controller tunes to (SHOW_CHANNEL_CODE), the mode tip of review and look-first
 * playback, and the key guide. The guide stays until a key is pressed, which it takes; the other
 * tips go by themselves.
 */
public class LiveTipViewsManager extends PlayViewManager {
    /** Longest channel number (numbers show as "%03d"). */
    private static final int MAX_CHANNEL_NO_LENGTH = 3;
    /** Typing pause after which the number typed is played, ms. */
    private static final long CHANNEL_NO_INPUT_TIME = 2000;
    /**
     * How long a tip or a typed number stays, in ms.
     */
    private static final long TIP_SHOW_TIME = 3000;

    /**
     * Message codes for the delayed steps, sent with the inherited sendEmptyMessageDelayed and
     * removed with removeMessages.
     */
    private static final int MSG_CHANNEL_NO_INPUT_END = 1;
    private static final int MSG_HIDE_CHANNEL_NO = 2;
    private static final int MSG_HIDE_TIP = 3;

    private final MTextView mChannelNoView;
    private final MTextView mTipView;
    private final View mGuideView;
    private TipsListener mTipsListener;
    /**
     * Digits typed so far; empty means nothing is being typed.
     */
    private final StringBuilder mChannelNo = new StringBuilder();
    /**
     * Starts as full screen until onScaleChanged says otherwise.
     */
    private boolean mIsFullScreen = true;

    public LiveTipViewsManager(MAbsoluteLayout root) {
        super(root);
        mChannelNoView = (MTextView) root.findViewById(R.id.live_tip_channel_no);
        mTipView = (MTextView) root.findViewById(R.id.live_tip_text);
        mGuideView = root.findViewById(R.id.live_tip_guide);
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    /**
     * Takes every key while the guide shows (a press hides it), and the digit keys in full
     * screen, which make up a channel number.
     */
    public boolean interceptKeyEvent(KeyEvent event) {
        if (mGuideView.getVisibility() == View.VISIBLE) {
            // The guide hides on the down only, so the up of the same press goes through the
            // checks below.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mGuideView.setVisibility(View.GONE);
            }
            // Both actions are taken, so the key that hides the guide does nothing else.
            return true;
        }
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);
        if (!mIsFullScreen || keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, KEYCODE_7 adds the digit 7.
            inputChannelNo(keyCode - KeyEvent.KEYCODE_0);
        }
        // The up of a digit is taken too but adds nothing.
        return true;
    }

    /** Tips show in full screen only: leaving it hides them. */
    public void onScaleChanged(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (!isFullScreen) {
            // Any pending play is dropped, so a number half typed when the picture shrinks is
            // never reported.
            hideAll();
        }
    }

    public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        switch (event) {
            case SHOW_LIVE_GUAID:
                // true shows the guide (the menu's guide entry), false takes it away.
                mGuideView.setVisibility(mIsFullScreen && (Boolean) value ? View.VISIBLE : View.GONE);
                break;
            case SHOW_CHANNEL_CODE:
                // A number being typed keeps the place.
                if (mIsFullScreen && mChannelNo.length() == 0) {
                    showFor(mChannelNoView, (String) value, MSG_HIDE_CHANNEL_NO);
                }
                break;
            case SHOW_LIVE_TIPS:
                if (mIsFullScreen) {
                    showFor(mTipView, (String) value, MSG_HIDE_TIP);
                }
                break;
            case HIDE_ALL_VIEW:
                hideAll();
                break;
            case RELEASE_ALL_VIEW:
                release();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHANNEL_NO_INPUT_END:
                // No digit came within the wait, so the digits typed so far are played.
                playChannelNo();
                break;
            case MSG_HIDE_CHANNEL_NO:
                mChannelNoView.setVisibility(View.GONE);
                break;
            case MSG_HIDE_TIP:
                mTipView.setVisibility(View.GONE);
                break;
            default:
                // Messages not listed here go to the base class.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Adds a digit to the number being typed and shows it; the number is played when it is full
     * or when no digit follows within CHANNEL_NO_INPUT_TIME.
     */
    private void inputChannelNo(int digit) {
        mChannelNo.append(digit);
        // A hide pending from an earlier number must not remove the number being typed.
        removeMessages(MSG_HIDE_CHANNEL_NO);
        mChannelNoView.setText(mChannelNo);
        mChannelNoView.setVisibility(View.VISIBLE);
        // Each digit restarts the wait. After "1" and "2", "12" is played 2 s after the "2". After
        // "0", "1" and "2", "012" is played at once.
        removeMessages(MSG_CHANNEL_NO_INPUT_END);
        if (mChannelNo.length() >= MAX_CHANNEL_NO_LENGTH) {
            playChannelNo();
        } else {
            sendEmptyMessageDelayed(MSG_CHANNEL_NO_INPUT_END, CHANNEL_NO_INPUT_TIME);
        }
    }

    private void playChannelNo() {
        removeMessages(MSG_CHANNEL_NO_INPUT_END);
        String channelNo = mChannelNo.toString();
        // Cleared before the listener is told, so a following SHOW_CHANNEL_CODE can use the view
        // again.
        mChannelNo.setLength(0);
        // The typed number stays on screen for 3 s, then hides.
        sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_NO, TIP_SHOW_TIME);
        if (mTipsListener != null) {
            mTipsListener.onGetLiveNum(channelNo);
        }
    }

    private void showFor(MTextView view, String text, int hideMessage) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        // A newer tip replaces the pending hide, so it gets the full 3 s.
        removeMessages(hideMessage);
        sendEmptyMessageDelayed(hideMessage, TIP_SHOW_TIME);
    }

    private void hideAll() {
        // Pending hide messages stay, but they only hide views that are already gone.
        removeMessages(MSG_CHANNEL_NO_INPUT_END);
        mChannelNo.setLength(0);
        mChannelNoView.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
        mGuideView.setVisibility(View.GONE);
    }

    /** What the tips report. */
    public interface TipsListener {
        /** A channel number was typed, as typed (e.g. "012"). */
        void onGetLiveNum(String channelNum);
    }
}
