/*
 * Shows a channel group's tag and reports two events to the list that owns it. Gaining focus calls
 * onFocusListener, so the channel list can follow. Right or OK calls onSelectedSecondLevel to
 * enter the group. Both need setData and a listener to have been set first.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.live.LiveDefine;

/**
 * A channel group row of the group list. The focus on it reports the group (the channel list
 * follows it); right or OK enters the group's channels.
 */
public class LiveMenuTextItemView extends MTextView {
    private LiveDefine.INFO_LIVECHANNEL mItemData;
    private SecondLevelListener mSecondLevelListener;

    public LiveMenuTextItemView(Context context) {
        super(context);
        setMTextSize(34);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.white_60));
    }

    public void setData(LiveDefine.INFO_LIVECHANNEL itemData) {
        mItemData = itemData;
        // The row shows channelTag. The whole item is kept so both listener calls can pass it on.
        setText(itemData.channelTag);
    }

    public void setSecondLevelListener(SecondLevelListener listener) {
        mSecondLevelListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a listener, every key goes to MTextView's handling. Left, up and down always do.
        if (event.getAction() == KeyEvent.ACTION_DOWN && mSecondLevelListener != null) {
            int keyCode = CommonDefine.KeyCode.getKeyCode(event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER) {
                mSecondLevelListener.onSelectedSecondLevel(mItemData);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setMFocus(boolean focus) {
        // Before setData, mItemData is null, so gaining focus reports nothing. Losing focus never
        // reports.
        if (focus && mSecondLevelListener != null && mItemData != null) {
            mSecondLevelListener.onFocusListener(mItemData);
        }
        // Focus brightens the text from white_60 to white_80.
        setTextColor(getResources().getColor(focus ? R.color.white_80 : R.color.white_60));
        super.setMFocus(focus);
    }

    public interface SecondLevelListener {
        /** The group row got the focus. */
        void onFocusListener(LiveDefine.INFO_LIVECHANNEL itemData);

        /** The group was entered (right or OK). */
        void onSelectedSecondLevel(LiveDefine.INFO_LIVECHANNEL itemData);
    }
}
