/*
 * Turns the remote's keys and focus on the edit row into three listener calls: OK opens the
 * editor, left goes back to the groups, and gaining focus selects the My Channels group. Its own
 * look is only the text colour, which brightens with focus. Without a listener, every key goes to
 * MTextView's own handling.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;

/**
 * The "编辑我的频道" row under the My Channels title of the live channel list. OK opens the
 * My Channels editor, left goes back to the groups, and the focus on it selects the My Channels
 * group.
 */
public class LiveChannelEditView extends MTextView {
    private LiveEditClickListener mLiveEditClickListener;

    public LiveChannelEditView(Context context) {
        super(context);
        setText(R.string.live_channel_edit);
        setMTextSize(32);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.convertIn(40), 0, 0, 0);
        setTextColor(getResources().getColor(R.color.white_60));
    }

    public void setLiveEditClickListener(LiveEditClickListener listener) {
        mLiveEditClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events with a listener set are handled here. Any other event, or any other
        // key, falls through to MTextView's handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mLiveEditClickListener != null) {
            int keyCode = CommonDefine.KeyCode.getKeyCode(event);
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                mLiveEditClickListener.onClickLiveEdit();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mLiveEditClickListener.onLiveEditOperationLEFT();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setMFocus(boolean focus) {
        // The listener is told before the colour changes and before super.setMFocus runs. Losing
        // focus reports nothing.
        if (focus && mLiveEditClickListener != null) {
            mLiveEditClickListener.onFocusMyChannel();
        }
        // Focus brightens the text from white_60 to white_80.
        setTextColor(getResources().getColor(focus ? R.color.white_80 : R.color.white_60));
        super.setMFocus(focus);
    }

    public interface LiveEditClickListener {
        void onClickLiveEdit();

        void onLiveEditOperationLEFT();

        /** The row got the focus: the My Channels group is the selected one. */
        void onFocusMyChannel();
    }
}
